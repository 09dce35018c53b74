/*
 * Adapts a one-argument callback into one of five static calls, each taking two captured ints, a
 * captured object and the invoke argument. The selector chosen at construction picks the call.
 * invoke casts the captured object and the argument to that call's types and returns its result.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommandScope;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphInfo;
import androidx.compose.ui.unit.IntSize;

import com.ralvirex.premiumapp3.composable.contents.booking.BookingComposableKt;
import com.ralvirex.premiumapp3.composable.contents.booking.BookingHeaderKt;

import kotlin.jvm.functions.Function1;

public final class f0_2 implements Function1 {
    public final int firstArg;
    public final int secondArg;
    public final Object receiver;
    public final int selector;

    /**
     * Argument order is firstArg, secondArg, selector, receiver. The selector sits between the
     * ints and the object, so swapping secondArg and selector changes the branch.
     */
    public f0_2(final int firstArg, final int secondArg, final int selector, final Object receiver) {
        this.selector = selector;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /** Constructor for the measured-height variant */
    public f0_2(final int firstArg, final int secondArg, final MutableIntState receiver) {
        // Fixes selector 3 with a MutableIntState, so branch 3's cast of receiver holds for
        // objects built this way.
        this.selector = 3;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(final Object target) {
        switch (selector) {
            case 0:
                // Unlike the other branches, receiver sits between the two ints here: firstArg,
                // receiver, secondArg, then the scope.
                return ScrollNode.b(firstArg, (Placeable) receiver, secondArg, (Placeable.PlacementScope) target);
            case 1:
                return ImeEditCommand_androidKt.b(
                        (ImeEditCommandScope) receiver,
                        firstArg,
                        secondArg,
                        (TextFieldBuffer) target);
            case 2:
                return MultiParagraph.b((Path) receiver, firstArg, secondArg, (ParagraphInfo) target);
            case 3:
                return BookingComposableKt.storeMeasuredHeight(
                        firstArg,
                        secondArg,
                        (MutableIntState) receiver,
                        (IntSize) target);
            default:
                // Reached by selector 4 and by any other value not listed.
                return BookingHeaderKt.onBookingHeaderSizeChanged(
                        (Function1) receiver,
                        firstArg,
                        secondArg,
                        (IntSize) target);
        }
    }
}
