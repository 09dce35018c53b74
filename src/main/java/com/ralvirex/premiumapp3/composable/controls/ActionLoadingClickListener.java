/*
 * Adapts a Function0 click action to an Android View.OnClickListener, choosing by mode which
 * ActionLoadingButtonKt helper gets the action together with the clicked view.
 */
package com.ralvirex.premiumapp3.composable.controls;

import android.view.View;

import kotlin.jvm.functions.Function0;

// OnClickListener forwarding clicks to the button's Function0 Action.
public final class ActionLoadingClickListener implements View.OnClickListener {
    public final int mode;
    public final Function0 onClick;

    public ActionLoadingClickListener(Function0 x0, int i) {
        this.mode = i;
        this.onClick = x0;
    }

    @Override
    public final void onClick(View p1) {
        // Mode 0 goes to invokeClickIfSet; any other mode value, negatives included, falls to
        // invokeClick.
        switch (this.mode) {
            case 0: {
                ActionLoadingButtonKt.invokeClickIfSet(this.onClick, p1);
                return;
            }
            default: {
                ActionLoadingButtonKt.invokeClick(this.onClick, p1);
                return;
            }
        }
    }
}
