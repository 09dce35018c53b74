/*
 * Supplies Lottie property values frame by frame: each instance carries an int argument and a
 * selector that picks which static function computes the value from that argument and the current
 * LottieFrameInfo. Selectors 0 to 2 serve LoadingButton layers, 3 and 4 the home and current
 * location fragments, and 5 onward LoadingFragment layers. Any value above 8 is treated as the
 * background layer.
 */
package com.ralvirex.premiumapp3.ui.controls;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.ralvirex.premiumapp3.ui.fragments.AsDirectedHomeFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoadingFragment;

public final class LottieLoadingValueCallback implements SimpleLottieValueCallback {
    public final int selector;
    /**
     * Passed unchanged to every handler; the callback itself never reads it.
     */
    public final int argument;

    public LottieLoadingValueCallback(int argument, int selector) {
        this.selector = selector;
        this.argument = argument;
    }

    @Override
    public Object getValue(LottieFrameInfo info) {
        return switch (selector) {
            case 0 -> LoadingButton.layer3Outline2Color(argument, info);
            case 1 -> LoadingButton.layer3Color(argument, info);
            case 2 -> LoadingButton.layer2Color(argument, info);
            case 3 -> AsDirectedHomeFragment.createFooterColours(argument, info);
            case 4 -> CurrentLocationFragment.applyLottieColour(argument, info);
            case 5 -> LoadingFragment.primaryLayerColor(argument, info);
            case 6 -> LoadingFragment.secondaryLayerColor(argument, info);
            case 7 -> LoadingFragment.tertiaryLayerColor(argument, info);
            case 8 -> LoadingFragment.outlineLayerColor(argument, info);
            default -> LoadingFragment.backgroundLayerColor(argument, info);
        };
    }
}
