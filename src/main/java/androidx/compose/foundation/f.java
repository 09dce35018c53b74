/*
 * Adapts a two-argument callback receiving a Composer and an int into one of three static
 * composable calls. Each constructor fixes the selector and fills the same captured fields, but
 * the meaning of the generic fields shifts with the variant. Modifier holds a Modifier or a
 * String, data a float array or an Integer, and callback a function or a String. invoke casts each
 * field back to the type its branch needs and adds the two captured ints and the call arguments.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.stripe.android.paymentsheet.ui.LpmSelectorTextKt;
import com.stripe.android.uicore.elements.SingleChoiceDropdownUIKt;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class f implements Function2 {
    public final int selector;
    public final Object modifier;
    public final boolean flag;
    public final long packedLong;
    /**
     * Typed Serializable so one field can hold either a float[] or an Integer, both of which
     * implement it.
     */
    public final Serializable data;
    public final Object callback;
    public final int changedFlags;
    public final int changedFlags2;

    /** Constructor for the AndroidExternalSurface variant */
    public f(
            final Modifier modifier,
            final boolean flag,
            final long packedLong,
            final float[] data,
            final Function1 callback,
            final int changedFlags,
            final int changedFlags2) {
        // The three constructors differ in parameter order and types, so Java overload resolution
        // picks the variant from the static argument types. This one matches (Modifier, boolean,
        // long, float[], Function1, int, int).
        this.selector = 0;
        this.modifier = modifier;
        this.flag = flag;
        this.packedLong = packedLong;
        this.data = data;
        this.callback = callback;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /** Constructor for the LpmSelectorText variant */
    public f(
            final Integer data,
            final String callback,
            final long packedLong,
            final Modifier modifier,
            final boolean flag,
            final int changedFlags,
            final int changedFlags2) {
        // Here the String lands in callback and the Modifier in modifier, which branch 1 unpacks
        // with matching casts.
        this.selector = 1;
        this.data = data;
        this.callback = callback;
        this.packedLong = packedLong;
        this.modifier = modifier;
        this.flag = flag;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /** Constructor for the SingleChoiceDropdownUI variant */
    public f(
            final String modifier,
            final Integer data,
            final boolean flag,
            final long packedLong,
            final Function0 callback,
            final int changedFlags,
            final int changedFlags2) {
        // Here modifier holds a String, which branch 2 passes first to SingleChoiceDropdownUIKt.c.
        this.selector = 2;
        this.modifier = modifier;
        this.data = data;
        this.flag = flag;
        this.packedLong = packedLong;
        this.callback = callback;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(final Object composer, final Object changed) {
        // Selector is final and set only by the three constructors, to 0, 1 or 2, so only the
        // third variant reaches the default branch.
        switch (selector) {
            case 0:
                return AndroidExternalSurface_androidKt.h(
                        (Modifier) modifier,
                        flag,
                        packedLong,
                        (float[]) data,
                        (Function1) callback,
                        changedFlags,
                        changedFlags2,
                        (Composer) composer,
                        (int) changed);
            case 1:
                return LpmSelectorTextKt.a(
                        (Integer) data,
                        (String) callback,
                        packedLong,
                        (Modifier) modifier,
                        flag,
                        changedFlags,
                        changedFlags2,
                        (Composer) composer,
                        (int) changed);
            default:
                return SingleChoiceDropdownUIKt.c(
                        (String) modifier,
                        (Integer) data,
                        flag,
                        packedLong,
                        (Function0) callback,
                        changedFlags,
                        changedFlags2,
                        (Composer) composer,
                        (int) changed);
        }
    }
}
