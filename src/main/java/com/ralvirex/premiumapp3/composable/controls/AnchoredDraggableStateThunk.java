/*
 * Wraps one AnchoredDraggableState as a zero-argument Function0 whose result is picked by mode:
 * anchors through one of two helpers, the target value, the closest value or the progress. The
 * chosen reader runs each time invoke is called, not when the thunk is built.
 */
package com.ralvirex.premiumapp3.composable.controls;

import kotlin.jvm.functions.Function0;

// Zero-arg lambdas reading drag-state values.
public final class AnchoredDraggableStateThunk implements Function0<Object> {
    public final int mode;
    public final AnchoredDraggableState state;

    public AnchoredDraggableStateThunk(AnchoredDraggableState x0, int i) {
        this.mode = i;
        this.state = x0;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                return AnchoredDraggableState$anchoredDrag$2.readAnchors(this.state);
            }
            case 1: {
                return AnchoredDraggableState$anchoredDrag$4.readAnchors(this.state);
            }
            case 2: {
                return AnchoredDraggableState.readTargetValue(this.state);
            }
            case 3: {
                return AnchoredDraggableState.readClosestValue(this.state);
            }
            // Mode 4 and any unlisted mode value read progress.
            default: {
                return AnchoredDraggableState.readProgress(this.state);
            }
        }
    }
}
