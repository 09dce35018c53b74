/*
 * Wraps DrawerFragment's static apply methods as Kotlin Function1 callbacks: each instance holds
 * the fragment and an index, and invoke casts the argument for the selected method, calls it with
 * the fragment and returns its result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.text.SpannableString;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.ralvirex.premiumapp3.models.WindowInsets;

import kotlin.jvm.functions.Function1;

public final class DrawerFunctionHandler implements Function1 {
    public final int caseIndex;
    public final DrawerFragment fragment;

    public DrawerFunctionHandler(DrawerFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Case 5 takes a RoundedBitmapDrawable, while 6 and every unlisted index take a Bitmap, so
        // a value of the other type throws ClassCastException.
        switch (caseIndex) {
            case 0:
                return DrawerFragment.applyDrawerOpen(fragment, (Boolean) obj);
            case 1:
                return DrawerFragment.applyWindowInsets(fragment, (WindowInsets) obj);
            case 2:
                return DrawerFragment.applyUserName(fragment, (String) obj);
            case 3:
                return DrawerFragment.applyLoggedInVisibility(fragment, (Boolean) obj);
            case 4:
                return DrawerFragment.applyFooterText(fragment, (SpannableString) obj);
            case 5:
                return DrawerFragment.applyAvatar(fragment, (RoundedBitmapDrawable) obj);
            default:
                return DrawerFragment.applyAvatarBitmap(fragment, (Bitmap) obj);
        }
    }
}
