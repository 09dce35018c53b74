/*
 * Binds one stored object to a one-argument callback, using kind to decide both what that object
 * is and what type the argument must be.
 */
package com.ralvirex.premiumapp3.composable.contents.favourites;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.text.input.TextFieldValue;

import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel;

import kotlin.jvm.functions.Function1;

public final class ConfirmFavouriteDrawLambda implements Function1 {
    public final int kind;
    /**
     * Holds a MutableState for kinds 0 and 1, paired with a ContentDrawScope argument, and a
     * ConfirmFavouriteViewModel for any other kind, paired with a TextFieldValue argument. A
     * mismatch throws ClassCastException in invoke.
     */
    public final Object primary;

    public ConfirmFavouriteDrawLambda(Object primary, int kind) {
        this.kind = kind;
        this.primary = primary;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return ConfirmFavouriteComposableKt.l((MutableState) this.primary, (ContentDrawScope) value);
            case 1:
                return ConfirmFavouriteComposableKt.j((MutableState) this.primary, (ContentDrawScope) value);
            default:
                return ConfirmFavouriteComposableKt.h((ConfirmFavouriteViewModel) this.primary, (TextFieldValue) value);
        }
    }
}
