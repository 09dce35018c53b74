/*
 * Turns eight ReasonForLeavingFragment handlers into a single Kotlin one-argument function. The
 * selector from construction picks the handler, and the incoming value is cast to a String, Pair,
 * CharSequence, Unit or Boolean to match it. The handler's result is returned unchanged, so
 * observers of several values on the leaving screen can each be given an instance of this one
 * class.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReasonForLeavingValueCallback implements Function1 {
    public final ReasonForLeavingFragment fragment;
    public final int selector;

    public ReasonForLeavingValueCallback(ReasonForLeavingFragment reasonForLeavingFragment, int i) {
        this.selector = i;
        this.fragment = reasonForLeavingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 5 and 6 and the default all accept a Boolean, so only the selector keeps the
        // other-reason toggle, the delete-button state and the card alpha apart. Selectors outside
        // 0 to 6 reach setCardOtherEnabledAlpha.
        switch (this.selector) {
            case 0:
                return ReasonForLeavingFragment.setOtherReasonText(this.fragment, (String) obj);
            case 1:
                return ReasonForLeavingFragment.dimNonSelectedReasons(this.fragment, (String) obj);
            case 2:
                return ReasonForLeavingFragment.updateReasonAlphas(this.fragment, (Pair) obj);
            case 3:
                return ReasonForLeavingFragment.onOtherReasonTextChanged(this.fragment, (CharSequence) obj);
            case 4:
                return ReasonForLeavingFragment.onHideKeyboardRequested(this.fragment, (Unit) obj);
            case 5:
                return ReasonForLeavingFragment.toggleOtherFromState(this.fragment, (Boolean) obj);
            case 6:
                return ReasonForLeavingFragment.updateDeleteButtonState(this.fragment, (Boolean) obj);
            default:
                return ReasonForLeavingFragment.setCardOtherEnabledAlpha(this.fragment, (Boolean) obj);
        }
    }
}
