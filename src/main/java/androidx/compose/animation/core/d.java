/*
 * Single-argument callback whose fixed tag selects which of thirty static functions receives the
 * argument. invoke casts the one argument to the type the chosen target expects, so the tag and
 * the value passed in must agree or a ClassCastException is thrown. Cases 0 to 24 reach animation
 * helpers, and the remaining cases reach drag-and-drop and lazy-list helpers.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.content.internal.ReceiveContentDragAndDropNode_androidKt;
import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback;
import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpOffset;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntSize;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class d implements Function1 {
    /**
     * Selector tag set once by the constructor; no captured data is kept, so the argument is the
     * only input.
     */
    public final int a;

    public d(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // The target's return value is passed back as the callback result.
        switch (a) {
            case 0:
                // Cases 0 and 1 both take an AnimationVector, cases 2 to 4 an AnimationScope.
                return AnimationKt.b((AnimationVector) obj);
            case 1:
                return AnimationKt.a((AnimationVector) obj);
            case 2:
                return SuspendAnimationKt.h((AnimationScope) obj);
            case 3:
                return SuspendAnimationKt.c((AnimationScope) obj);
            case 4:
                return SuspendAnimationKt.e((AnimationScope) obj);
            case 5:
                return TransitionKt.g((SeekableTransitionState) obj);
            case 6:
                return TransitionKt.f((Function0) obj);
            case 7:
                // Cases 7 to 24 each take either a plain value (Float, Integer, Dp, DpOffset,
                // Size, Offset, IntOffset, IntSize, Rect) or an AnimationVector of one, two or
                // four components.
                return VectorConvertersKt.d((Float) obj);
            case 8:
                return VectorConvertersKt.c((Integer) obj);
            case 9:
                return VectorConvertersKt.o((AnimationVector1D) obj);
            case 10:
                return VectorConvertersKt.k((Dp) obj);
            case 11:
                return VectorConvertersKt.i((AnimationVector1D) obj);
            case 12:
                return VectorConvertersKt.l((DpOffset) obj);
            case 13:
                return VectorConvertersKt.g((AnimationVector2D) obj);
            case 14:
                return VectorConvertersKt.h((Size) obj);
            case 15:
                return VectorConvertersKt.j((AnimationVector2D) obj);
            case 16:
                return VectorConvertersKt.b((Offset) obj);
            case 17:
                return VectorConvertersKt.a((AnimationVector2D) obj);
            case 18:
                return VectorConvertersKt.q((IntOffset) obj);
            case 19:
                return VectorConvertersKt.p((AnimationVector2D) obj);
            case 20:
                return VectorConvertersKt.e((IntSize) obj);
            case 21:
                return VectorConvertersKt.r((AnimationVector2D) obj);
            case 22:
                return VectorConvertersKt.f((Rect) obj);
            case 23:
                // The only case that takes a four-component vector, following the Rect case just
                // above it.
                return VectorConvertersKt.n((AnimationVector4D) obj);
            case 24:
                return VectorConvertersKt.m((AnimationVector1D) obj);
            case 25:
                return ReceiveContentDragAndDropNode_androidKt.a((DragAndDropEvent) obj);
            case 26:
                return CacheDrawScopeDragShadowCallback.a((ContentDrawScope) obj);
            case 27:
                return LazyListMeasureKt.a((Placeable.PlacementScope) obj);
            case 28:
                return LazyListScope.q((Integer) obj);
            default:
                // Reached by every tag not listed above; the argument must then be a List.
                return LazyListState.b((List) obj);
        }
    }
}
