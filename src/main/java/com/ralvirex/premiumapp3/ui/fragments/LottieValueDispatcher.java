/*
 * Supplies per-frame values to Lottie pin animations on four screens: as-directed home, confirm
 * pickup, location picker and pickup choice, in that order. Each screen has a group of three kinds
 * covering the pin header, header text and pin hole, so kind = 3 × screen index + part. For
 * example, the location picker (index 2) pin hole (part 2) is kind 8. The chosen handler receives
 * the stored view together with the frame info Lottie passes in.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class LottieValueDispatcher implements SimpleLottieValueCallback {
    // Selects which value provider this instance forwards to.
    public final int kind;
    public final LottieAnimationView view;

    public LottieValueDispatcher(LottieAnimationView lottieAnimationView, int i) {
        this.kind = i;
        this.view = lottieAnimationView;
    }

    @Override
    public final Object getValue(LottieFrameInfo lottieFrameInfo) {
        switch (this.kind) {
            case 0:
                return AsDirectedHomeFragment.getPinHeaderColour(this.view, lottieFrameInfo);
            case 1:
                return AsDirectedHomeFragment.getHeaderTextColour(this.view, lottieFrameInfo);
            case 2:
                return AsDirectedHomeFragment.getPinHoleColour(this.view, lottieFrameInfo);
            case 3:
                return ConfirmPickupFragment.getPinHeaderColour(this.view, lottieFrameInfo);
            case 4:
                return ConfirmPickupFragment.getHeaderTextColour(this.view, lottieFrameInfo);
            case 5:
                return ConfirmPickupFragment.getPinHoleColour(this.view, lottieFrameInfo);
            case 6:
                return LocationPickerFragment.getPinHeaderColour(this.view, lottieFrameInfo);
            case 7:
                return LocationPickerFragment.getHeaderTextColour(this.view, lottieFrameInfo);
            case 8:
                return LocationPickerFragment.getPinHoleColour(this.view, lottieFrameInfo);
            case 9:
                return PickupChoiceFragment.getPinHeaderColour(this.view, lottieFrameInfo);
            case 10:
                return PickupChoiceFragment.getHeaderTextColour(this.view, lottieFrameInfo);
            // Kind 11 and every unlisted code fall back to the pickup-choice pin-hole handler.
            default:
                return PickupChoiceFragment.getPinHoleColour(this.view, lottieFrameInfo);
        }
    }
}
