/*
 * Forwards a TextLayoutResult, together with a stored color and three MutableState holders, to one
 * of four text-layout helpers chosen by kind. The three states are references shared with whoever
 * built this object, so any writes the helpers make to them are visible to that code.
 */
package com.ralvirex.premiumapp3.composable.contents.favourites;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextLayoutResult;

import com.ralvirex.premiumapp3.composable.controls.ShrinkingTextKt;

import kotlin.jvm.functions.Function1;

public final class FavouriteTextLayoutLambda implements Function1 {
    public final long color;
    public final MutableState isShrunk;
    public final int kind;
    public final MutableState lineCount;
    public final MutableState maxLines;

    public FavouriteTextLayoutLambda(long color, MutableState maxLines, MutableState lineCount, MutableState isShrunk, int kind) {
        this.kind = kind;
        this.color = color;
        this.maxLines = maxLines;
        this.lineCount = lineCount;
        this.isShrunk = isShrunk;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        TextLayoutResult textLayoutResult = (TextLayoutResult) value;
        MutableState mutableState = this.isShrunk;
        // Kinds 0 and 1 go to ConfirmFavouriteComposableKt, while 2 and the default go to
        // ShrinkingTextKt. All four take the same five arguments in the same order, and a
        // non-TextLayoutResult argument has already failed the cast above.
        switch (this.kind) {
            case 0:
                return ConfirmFavouriteComposableKt.i(this.color, this.maxLines, this.lineCount, mutableState, textLayoutResult);
            case 1:
                return ConfirmFavouriteComposableKt.f(this.color, this.maxLines, this.lineCount, mutableState, textLayoutResult);
            case 2:
                return ShrinkingTextKt.e(this.color, this.maxLines, this.lineCount, mutableState, textLayoutResult);
            default:
                return ShrinkingTextKt.c(this.color, this.maxLines, this.lineCount, mutableState, textLayoutResult);
        }
    }
}
