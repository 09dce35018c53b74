/*
 * Wraps four PromoChoiceFragment static methods as Kotlin Function1 callbacks picked by a
 * constructor index; invoke casts its argument, calls the method with the fragment and returns its
 * result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.drawable.GradientDrawable;

import kotlin.jvm.functions.Function1;

public final class PromoChoiceFunctionHandler implements Function1 {
    public final int caseIndex;
    public final PromoChoiceFragment fragment;

    public PromoChoiceFunctionHandler(PromoChoiceFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Three cases take an Integer and case 2 a GradientDrawable; index 3 and any unmatched
        // index run the stroke colour method.
        switch (caseIndex) {
            case 0:
                return PromoChoiceFragment.applyPromoTextColour(fragment, (Integer) obj);
            case 1:
                return PromoChoiceFragment.applyPromoIconColour(fragment, (Integer) obj);
            case 2:
                return PromoChoiceFragment.applyPromoBackground(fragment, (GradientDrawable) obj);
            default:
                return PromoChoiceFragment.applyPromoStrokeColour(fragment, (Integer) obj);
        }
    }
}
