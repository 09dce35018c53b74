/*
 * Maps one Function1 call onto one of five static DataUsageFragment methods that receive colours,
 * a ColorStateList, a SpannableString or a Boolean. The integer set in the constructor chooses the
 * method.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.content.res.ColorStateList;
import android.text.SpannableString;

import kotlin.jvm.functions.Function1;

public final class DataUsageCallback implements Function1 {
    public final int switching_field;
    public final DataUsageFragment wrapper;

    public DataUsageCallback(DataUsageFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.switching_field) {
            case 0:
                // The Integer stays boxed here, unlike the intValue() call in EmailCallback, so a
                // null argument reaches setButtonColour as null.
                return DataUsageFragment.setButtonColour(this.wrapper, (Integer) it);
            case 1:
                return DataUsageFragment.setButtonTextColours(this.wrapper, (ColorStateList) it);
            case 2:
                return DataUsageFragment.setTitleColour(this.wrapper, (Integer) it);
            case 3:
                return DataUsageFragment.setText(this.wrapper, (SpannableString) it);
            default:
                return DataUsageFragment.setOkVisible(this.wrapper, (Boolean) it);
        }
    }
}
