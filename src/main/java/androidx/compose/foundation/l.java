/*
 * Captures the ten arguments of a tooltip composable. When invoked with a Composer and an int, it
 * calls one of two targets with those arguments in the same order, chosen by a.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;

import kotlin.jvm.functions.Function2;

public final class l implements Function2 {

    // Selects which composable invoke() calls.
    public final int a;
    public final PopupPositionProvider b;
    public final Function2 c;
    public final BasicTooltipState d;
    public final Modifier e;
    public final boolean f;
    public final boolean g;
    public final Function2 h;
    public final int i;
    public final int j;

    /**
     * Every field comes straight from a parameter, so the caller picks the variant: 0 selects
     * BasicTooltipKt.a, and any other value selects BasicTooltip_androidKt.a.
     */
    public l(PopupPositionProvider popupPositionProvider, Function2 content, BasicTooltipState state, Modifier modifier, boolean flagOne, boolean flagTwo, Function2 tooltip, int changed, int changedFlags, int variant) {
        this.a = variant;
        this.b = popupPositionProvider;
        this.c = content;
        this.d = state;
        this.e = modifier;
        this.f = flagOne;
        this.g = flagTwo;
        this.h = tooltip;
        this.i = changed;
        this.j = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The unboxed int goes after the Composer, while the stored ints i and j come before it.
        int intValue = (Integer) changedArg;
        switch (a) {
            case 0:
                return BasicTooltipKt.a(this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, this.j, composer, intValue);
            default:
                return BasicTooltip_androidKt.a(this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, this.j, composer, intValue);
        }
    }
}
