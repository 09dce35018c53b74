/*
 * Exposes AboutFragment's static apply methods as Kotlin Function1 values: the index fixed at
 * construction picks the method, the argument is cast to that method's parameter type, and
 * whatever the method returns becomes the result of invoke.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import kotlin.jvm.functions.Function1;

public final class AboutFunctionHandler implements Function1 {
    public final int caseIndex;
    public final AboutFragment fragment;

    public AboutFunctionHandler(AboutFragment aboutFragment, int i) {
        this.caseIndex = i;
        this.fragment = aboutFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 1 to 6 take a Boolean, 7 a ColorStateList and 8 an Integer; index 0 and every
        // unlisted index, such as 9 or -1, expect a String. A value of another type throws
        // ClassCastException before the fragment is touched.
        switch (caseIndex) {
            case 0:
                return AboutFragment.applyVersionText(fragment, (String) obj);
            case 1:
                return AboutFragment.applyPrivacyVisibility(fragment, (Boolean) obj);
            case 2:
                return AboutFragment.applyRateVisibility(fragment, (Boolean) obj);
            case 3:
                return AboutFragment.applyShareVisibility(fragment, (Boolean) obj);
            case 4:
                return AboutFragment.applyContactVisibility(fragment, (Boolean) obj);
            case 5:
                return AboutFragment.applyLicencesVisibility(fragment, (Boolean) obj);
            case 6:
                return AboutFragment.applyDebugVisibility(fragment, (Boolean) obj);
            case 7:
                return AboutFragment.applyTint(fragment, (ColorStateList) obj);
            case 8:
                return AboutFragment.applyTextColour(fragment, (Integer) obj);
            default:
                return AboutFragment.applySubtitle(fragment, (String) obj);
        }
    }
}
