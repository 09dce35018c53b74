/*
 * Adapts four PickupChoiceFragment static methods to Kotlin Function1: invoke casts its argument
 * to the type the stored index calls for, passes it with the fragment and returns the method's
 * result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;
import android.graphics.Point;

import com.ralvirex.premiumapp3.models.WindowInsets;

import kotlin.jvm.functions.Function1;

public final class PickupChoiceFunctionHandler implements Function1 {
    public final int caseIndex;
    public final PickupChoiceFragment fragment;

    public PickupChoiceFunctionHandler(PickupChoiceFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Index 3 and any unmatched index take a Point; cases 1 and 2 take a ColorStateList and an
        // Integer.
        switch (caseIndex) {
            case 0:
                return PickupChoiceFragment.applyWindowInsets(fragment, (WindowInsets) obj);
            case 1:
                return PickupChoiceFragment.applyTint(fragment, (ColorStateList) obj);
            case 2:
                return PickupChoiceFragment.applyIconColour(fragment, (Integer) obj);
            default:
                return PickupChoiceFragment.applyPopupPosition(fragment, (Point) obj);
        }
    }
}
