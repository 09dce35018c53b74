/*
 * Lets AreYouSureFragment's confirm and text-change handlers be passed where a Kotlin one-argument
 * function is expected. Selector 0 takes a Unit signal, and any other value takes a CharSequence;
 * the handler's result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AreYouSureCallback implements Function1 {
    public final AreYouSureFragment fragment;
    public final int selector;

    public AreYouSureCallback(AreYouSureFragment areYouSureFragment, int i) {
        this.selector = i;
        this.fragment = areYouSureFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return AreYouSureFragment.onConfirmed(this.fragment, (Unit) obj);
            default:
                return AreYouSureFragment.onConfirmTextChanged(this.fragment, (CharSequence) obj);
        }
    }
}
