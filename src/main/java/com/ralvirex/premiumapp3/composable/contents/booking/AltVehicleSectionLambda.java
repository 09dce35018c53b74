/*
 * Bundles the arguments of an alternative-vehicle section composable so it can be run again later
 * as a two-argument function taking a Composer and a boxed int. The constructor stores every value
 * unchanged. invoke copies the values out, unboxes the int and hands the whole set to one of five
 * functions in AltVehicleComposableKt, chosen by variant. Every field is final, so one instance
 * can be invoked any number of times with the same captured inputs.
 */
package com.ralvirex.premiumapp3.composable.contents.booking;

import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class AltVehicleSectionLambda implements Function2 {
    /**
     * Captured list passed as the first argument of every target; it is never read or copied here.
     */
    public final List items;
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;
    public final int fourthValue;
    public final int fifthValue;
    public final Map itemMap;
    public final Function4 itemContent;
    /**
     * Captured flag word, forwarded just before the Composer; it is separate from the int that
     * arrives through invoke.
     */
    public final int changedFlags;
    // Selects which function invoke() dispatches to.
    public final int variant;

    /**
     * Parameters come in the same order as the target calls, except variant, which comes last and
     * is never forwarded.
     */
    public AltVehicleSectionLambda(List items, int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue, Map itemMap, Function4 itemContent, int changedFlags, int variant) {
        this.variant = variant;
        this.items = items;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.itemMap = itemMap;
        this.itemContent = itemContent;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Object rerunBottomSheetPeakHeight;
        Object restartBottomSheetPeakHeight;
        Object reapplyBottomSheetPeakHeight;
        Object retryBottomSheetPeakHeight;
        Object restartPeakHeightCalculation;
        Composer composer = (Composer) composerObject;
        // Unboxing throws NullPointerException on a null argument and ClassCastException if it is
        // not an Integer; the Composer cast likewise fails for any other type.
        int intValue = ((Integer) changedObject).intValue();
        int changedFlags = this.changedFlags;
        Function4 itemContent = this.itemContent;
        Map itemMap = this.itemMap;
        int fifthValue = this.fifthValue;
        int fourthValue = this.fourthValue;
        int thirdValue = this.thirdValue;
        int secondValue = this.secondValue;
        int firstValue = this.firstValue;
        List items = this.items;
        // Variants 0 to 3 each pick a named target, and every other value, negative ones included,
        // falls to restartPeakHeightCalculation; all five receive the same eleven arguments in the
        // same order.
        switch (this.variant) {
            case 0:
                rerunBottomSheetPeakHeight = AltVehicleComposableKt.rerunBottomSheetPeakHeight(items, firstValue, secondValue, thirdValue, fourthValue, fifthValue, itemMap, itemContent, changedFlags, composer, intValue);
                return rerunBottomSheetPeakHeight;
            case 1:
                restartBottomSheetPeakHeight = AltVehicleComposableKt.restartBottomSheetPeakHeight(items, firstValue, secondValue, thirdValue, fourthValue, fifthValue, itemMap, itemContent, changedFlags, composer, intValue);
                return restartBottomSheetPeakHeight;
            case 2:
                reapplyBottomSheetPeakHeight = AltVehicleComposableKt.reapplyBottomSheetPeakHeight(items, firstValue, secondValue, thirdValue, fourthValue, fifthValue, itemMap, itemContent, changedFlags, composer, intValue);
                return reapplyBottomSheetPeakHeight;
            case 3:
                retryBottomSheetPeakHeight = AltVehicleComposableKt.retryBottomSheetPeakHeight(items, firstValue, secondValue, thirdValue, fourthValue, fifthValue, itemMap, itemContent, changedFlags, composer, intValue);
                return retryBottomSheetPeakHeight;
            default:
                restartPeakHeightCalculation = AltVehicleComposableKt.restartPeakHeightCalculation(items, firstValue, secondValue, thirdValue, fourthValue, fifthValue, itemMap, itemContent, changedFlags, composer, intValue);
                return restartPeakHeightCalculation;
        }
    }
}
