/*
 * Makes PromotionFragment's static methods usable as Kotlin Function1 callbacks: each instance
 * fixes the fragment and an index, and invoke casts its argument to the selected method's
 * parameter type, calls the method with the fragment and returns what it returns.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PromotionFunctionHandler implements Function1 {
    public final int caseIndex;
    public final PromotionFragment fragment;

    public PromotionFunctionHandler(PromotionFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 0, 2, 3, 4 and 5 all take an Integer, so a value sent to the wrong one of them
        // passes the cast and runs the other method instead of failing.
        switch (caseIndex) {
            case 0:
                return PromotionFragment.applyTitleColour(fragment, (Integer) obj);
            case 1:
                return PromotionFragment.applyDescription(fragment, (CharSequence) obj);
            case 2:
                return PromotionFragment.applyBackgroundColour(fragment, (Integer) obj);
            case 3:
                return PromotionFragment.applyIconTint(fragment, (Integer) obj);
            case 4:
                return PromotionFragment.applyImageRes(fragment, (Integer) obj);
            case 5:
                return PromotionFragment.applyButtonColour(fragment, (Integer) obj);
            case 6:
                // Unit carries no data; here the call itself is the signal.
                return PromotionFragment.handleDismissEvent(fragment, (Unit) obj);
            case 7:
                return PromotionFragment.applyCloseVisibility(fragment, (Boolean) obj);
            case 8:
                return PromotionFragment.applyButtonVisibility(fragment, (Boolean) obj);
            case 9:
                return PromotionFragment.applyProgressVisibility(fragment, (Boolean) obj);
            default:
                return PromotionFragment.applyPromoCode(fragment, (String) obj);
        }
    }
}
