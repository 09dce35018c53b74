/*
 * Implements both a Lottie value callback and an AndroidX accessibility command, each forwarding
 * the stored target and kind to a static method. Here kind is passed through as an argument rather
 * than switched on.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class LoadingLottieCommand implements SimpleLottieValueCallback, AccessibilityViewCommand {
    public final int kind;
    /**
     * getValue needs a LoadingFragment and perform needs a SideSheetBehavior, so an instance works
     * in only one of the two roles and throws ClassCastException in the other.
     */
    public final Object target;

    public LoadingLottieCommand(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public Object getValue(LottieFrameInfo lottieFrameInfo) {
        return LoadingFragment.getLayerColour((LoadingFragment) this.target, this.kind, lottieFrameInfo);
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return SideSheetBehavior.a((SideSheetBehavior) this.target, this.kind, view, commandArguments);
    }
}
