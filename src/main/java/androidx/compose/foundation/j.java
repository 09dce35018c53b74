/*
 * Adapts a two-argument callback receiving a Composer and an int into one of four static
 * composable calls. Each call is given three captured objects, a captured boolean, a captured
 * function and a captured int. Both constructors fill the same fields and take the selector as an
 * explicit argument; they differ only in parameter order and declared types. invoke casts each
 * field to its branch's parameter types, so a mismatch between selector and stored objects appears
 * as a ClassCastException when invoke runs.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.window.PopupPositionProvider;

import com.ralvirex.premiumapp3.composable.contents.booking.BookingVehicleRowKt;
import com.ralvirex.premiumapp3.composable.contents.booking.BookingVehiclesListKt;
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel;
import com.stripe.android.link.LinkConfiguration;
import com.stripe.android.link.LinkConfigurationCoordinator;
import com.stripe.android.link.ui.inline.LinkElementKt;
import com.stripe.android.link.ui.inline.LinkSignupMode;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class j implements Function2 {
    /**
     * Values 0 to 2 pick a named case; 3 and any other value reach LinkElementKt.b.
     */
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Declared as the common kotlin.Function type so it can hold a Function2 for branches 0 to 2
     * or a Function1 for the default branch.
     */
    public final Function callback;
    public final boolean flag;
    public final int changedFlags;

    public j(
            final Object first,
            final Object second,
            final Object third,
            boolean flag,
            final Function callback,
            int changedFlags,
            final int selector) {
        // Order is first, second, third, flag, callback, changedFlags, selector; branch 0 and the
        // default consume the fields in this order.
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    /** Constructor for the vehicle row and list variants */
    public j(
            final Object first,
            boolean flag,
            final Function1 second,
            final Function1 third,
            final Function2 callback,
            int changedFlags,
            final int selector) {
        // Here flag comes second, matching branches 1 and 2, which pass first, flag, second,
        // third, callback. The selector is still an argument, so the caller must supply 1 or 2 for
        // this order to line up with the call.
        this.selector = selector;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object composer, final Object changed) {
        // Every branch ends with changedFlags, the Composer and the unboxed int from invoke; the
        // int cast throws on null or on a non-Integer.
        switch (selector) {
            case 0:
                return BasicTooltipKt.d(
                        (PopupPositionProvider) this.first,
                        (BasicTooltipState) this.second,
                        (CoroutineScope) this.third,
                        this.flag,
                        (Function2) this.callback,
                        this.changedFlags,
                        (Composer) composer,
                        (int) changed);

            case 1:
                return BookingVehicleRowKt.renderVehicleContent(
                        (BookingViewModel.UiVehicleSpecState) this.first,
                        this.flag,
                        (Function1) this.second,
                        (Function1) this.third,
                        (Function2) this.callback,
                        this.changedFlags,
                        (Composer) composer,
                        (int) changed);

            case 2:
                return BookingVehiclesListKt.renderVehiclesList(
                        (List) this.first,
                        this.flag,
                        (Function1) this.second,
                        (Function1) this.third,
                        (Function2) this.callback,
                        this.changedFlags,
                        (Composer) composer,
                        (int) changed);

            default:
                return LinkElementKt.b(
                        (LinkConfigurationCoordinator) this.first,
                        (LinkConfiguration) this.second,
                        (LinkSignupMode) this.third,
                        this.flag,
                        (Function1) this.callback,
                        this.changedFlags,
                        (Composer) composer,
                        (int) changed);
        }
    }
}
