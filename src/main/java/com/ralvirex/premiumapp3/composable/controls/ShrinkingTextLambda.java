/*
 * Replays a ShrinkingText call with its captured text, modifier, color, overflow, style and line
 * limits whenever Compose invokes it with a Composer and changed Integer. Mode 0 sends the text as
 * an AnnotatedString, every other mode as a plain String.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;

// Composable wrappers forwarding into the ShrinkingText call boundary.
public final class ShrinkingTextLambda implements Function2 {
    /**
     * Typed as CharSequence so one field serves both overloads; the caller must pass an
     * AnnotatedString for mode 0 and a String otherwise, or the cast in invoke throws.
     */
    public final CharSequence text;
    public final Modifier modifier;
    public final int changed;
    public final long color;
    public final int overflow;
    public final TextStyle textStyle;
    public final int minLines;
    public final int maxLines;
    public final int mode;

    public ShrinkingTextLambda(CharSequence x0, Modifier x1, int x2, long x3, int x4, TextStyle x5, int x6, int x7, int i) {
        this.mode = i;
        this.text = x0;
        this.modifier = x1;
        this.changed = x2;
        this.color = x3;
        this.overflow = x4;
        this.textStyle = x5;
        this.minLines = x6;
        this.maxLines = x7;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0: {
                return ShrinkingTextKt.invokeShrinkingText((AnnotatedString) this.text, this.modifier, this.changed, this.color, this.overflow, this.textStyle, this.minLines, this.maxLines, (Composer) p1, (Integer) p2);
            }
            default: {
                return ShrinkingTextKt.invokeShrinkingStringText((String) this.text, this.modifier, this.changed, this.color, this.overflow, this.textStyle, this.minLines, this.maxLines, (Composer) p1, (Integer) p2);
            }
        }
    }
}
