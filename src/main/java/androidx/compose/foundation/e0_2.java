/*
 * Adapts a one-argument callback into one of seven static calls. Each takes a captured object, the
 * captured int index, a second captured object and the invoke argument, in that order. The
 * selector fixed at construction picks the target, and invoke casts the captured objects and the
 * argument to that target's types. A mismatch therefore shows up as a ClassCastException only when
 * invoke runs, and the target's result is returned as is.
 */
package androidx.compose.foundation;

import android.content.ContentValues;

import androidx.collection.MutableObjectIntMap;
import androidx.compose.foundation.lazy.LazyListMeasureResult;
import androidx.compose.foundation.lazy.LazyListState$prefetchScope$1;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;
import androidx.compose.runtime.Composition;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.IntSize;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ralvirex.premiumapp3.composable.contents.booking.BookingVehicleRowKt;
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.services.HailToAppController;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class e0_2 implements Function1 {
    /**
     * Goes to every target as the int between the two captured objects; it plays no part in
     * choosing the branch.
     */
    public final int index;
    public final Object target;
    public final Object extra;
    /**
     * Values 0 to 5 pick a named case; any other value falls to HailToAppController.onCv2Entered.
     */
    public final int selector;

    /**
     * Argument order is idx, selector, target, extra, unlike the field order, so swapping idx and
     * selector still compiles without complaint.
     */
    public e0_2(final int idx, final int selector, final Object target, final Object extra) {
        this.selector = selector;
        this.target = target;
        this.extra = extra;
        this.index = idx;
    }

    /** Constructor for the ImeEditCommand variant */
    public e0_2(final int idx, final String target, final List extra) {
        // Fixes selector 2 and takes String and List types, so the casts of target and extra in
        // branch 2 cannot fail for objects built this way.
        this.selector = 2;
        this.target = target;
        this.extra = extra;
        this.index = idx;
    }

    @Override
    public final Object invoke(final Object arg0) {
        switch (selector) {
            case 0:
                // For example, new e0_2(3, 0, node, placeable) calls ScrollNode.d(node, 3,
                // placeable, scope), with the placement scope passed to invoke.
                return ScrollNode.d((ScrollNode) target, index, (Placeable) extra, (Placeable.PlacementScope) arg0);
            case 1:
                return LazyListState$prefetchScope$1.a(
                        (Function1) target,
                        index,
                        (LazyListMeasureResult) extra,
                        (LazyLayoutPrefetchState.PrefetchResultScope) arg0);
            case 2:
                return ImeEditCommand_androidKt.a((String) target, (List) extra, index, (TextFieldBuffer) arg0);
            case 3:
                return RecomposeScopeImpl.a(
                        (RecomposeScopeImpl) target,
                        index,
                        (MutableObjectIntMap<Object>) extra,
                        (Composition) arg0);
            case 4:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.b(
                        (String) target,
                        index,
                        (ContentValues) extra,
                        (SupportSQLiteDatabase) arg0);
            case 5:
                return BookingVehicleRowKt.onVendorLoadingSizeChanged(
                        (Function2) target,
                        index,
                        (MutableFloatState) extra,
                        (IntSize) arg0);
            default:
                return HailToAppController.onCv2Entered(
                        (HailToAppController) target,
                        index,
                        (GetPaymentMethodsContent) extra,
                        (String) arg0);
        }
    }
}
