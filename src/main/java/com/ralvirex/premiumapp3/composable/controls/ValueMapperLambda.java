/*
 * Capture-free one-argument lambdas whose mode picks the target: a card text field value change,
 * two acceptValue functions, a positional threshold from a Float, anchor and saved value acceptors
 * on AnchoredDraggableState, ignoring an annotation click range, or building a fade transform for
 * animated content.
 */
package com.ralvirex.premiumapp3.composable.controls;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.jvm.functions.Function1;

// Single-argument lambdas without captured values.
public final class ValueMapperLambda implements Function1<Object, Object> {
    public final int mode;

    public ValueMapperLambda(int i) {
        this.mode = i;
    }

    /**
     * Only modes 0, 2, 6 and the default cast p1; modes 1, 3, 4 and 5 pass it on as a plain
     * Object, so at this layer they take any argument type.
     */
    @Override
    public final Object invoke(Object p1) {
        switch (this.mode) {
            case 0: {
                return ComposableSingletons$CardTextFieldKt$lambda$1576812907$1.onValueChange((TextFieldValue) p1);
            }
            case 1: {
                return ACAnchoredDraggableExtensionKt.acceptValue(p1);
            }
            case 2: {
                return ACBottomSheetDefaultKt.positionalThreshold((Float) p1);
            }
            case 3: {
                return AnchoredDraggableState.acceptValue(p1);
            }
            case 4: {
                return AnchoredDraggableState.acceptAnchorValue(p1);
            }
            case 5: {
                return AnchoredDraggableState.Companion.acceptSavedValue(p1);
            }
            case 6: {
                return ShrinkingTextKt.ignoreAnnotationClick((AnnotatedString.Range) p1);
            }
            default: {
                return VehicleRowComposableKt.createFadeTransform((AnimatedContentTransitionScope) p1);
            }
        }
    }
}
