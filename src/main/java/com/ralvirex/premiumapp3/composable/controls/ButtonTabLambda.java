/*
 * Holds the arguments of one of two composable calls and replays them whenever Compose invokes it
 * with a Composer and a changed-flags Integer. The constructor used fixes the mode and what each
 * shared field means: mode 0 feeds the primary action button recompose helper, mode 1 the payment
 * method tab layout call. All fields are final and set once, so every recomposition repeats the
 * same arguments.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.ButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.stripe.android.paymentsheet.ui.NewPaymentMethodTabLayoutUIKt;
import com.stripe.android.uicore.image.StripeImageLoader;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Composable lambdas for the primary action button and the payment method tab layout.
public final class ButtonTabLambda implements Function2 {
    /**
     * Set only by the constructors, 1 by the List overload and 0 by the boolean-first overload;
     * invoke relies on it to cast the shared Object fields back.
     */
    public final int mode;
    /**
     * Holds the tab List in mode 1 but the button's String in mode 0.
     */
    public final Object items;
    public final int index;
    public final boolean enabled;
    public final Object content;
    public final Object resource;
    public final Modifier modifier;
    /**
     * Holds a LazyListState in mode 1 and the button's Function0 in mode 0.
     */
    public final Object listState;
    public final int minLines;
    public final int maxLines;

    public ButtonTabLambda(List x0, int x1, boolean x2, Function1 x3, StripeImageLoader x4, Modifier x5, LazyListState x6, int x7, int x8) {
        this.mode = 1;
        this.items = x0;
        this.index = x1;
        this.enabled = x2;
        this.content = x3;
        this.resource = x4;
        this.modifier = x5;
        this.listState = x6;
        this.minLines = x7;
        this.maxLines = x8;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0: {
                return PrimaryActionButtonKt.recomposePrimaryActionButton(this.enabled, (String) this.items, this.modifier, (TextStyle) this.content, (ButtonColors) this.resource, this.index, (Function0) this.listState, this.minLines, this.maxLines, (Composer) p1, (Integer) p2);
            }
            default: {
                return NewPaymentMethodTabLayoutUIKt.a((List) this.items, this.index, this.enabled, (Function1) this.content, (StripeImageLoader) this.resource, this.modifier, (LazyListState) this.listState, this.minLines, this.maxLines, (Composer) p1, (Integer) p2);
            }
        }
    }

    public ButtonTabLambda(boolean x0, String x1, Modifier x2, TextStyle x3, ButtonColors x4, int x5, Function0 x6, int x7, int x8) {
        this.mode = 0;
        this.enabled = x0;
        this.items = x1;
        this.modifier = x2;
        this.content = x3;
        this.resource = x4;
        this.index = x5;
        this.listState = x6;
        this.minLines = x7;
        this.maxLines = x8;
    }
}
