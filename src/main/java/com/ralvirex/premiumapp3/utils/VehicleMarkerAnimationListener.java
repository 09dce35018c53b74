/*
 * Routes each frame of a ValueAnimator to one of four VehicleMarker methods, for position,
 * rotation, alpha or scale, chosen by the selector given at construction. Each animator therefore
 * needs its own instance, even over the same marker.
 */
package com.ralvirex.premiumapp3.utils;

import android.animation.ValueAnimator;

public final class VehicleMarkerAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final VehicleMarker marker;
    public final int selector;

    public VehicleMarkerAnimationListener(VehicleMarker vehicleMarker, int i) {
        this.selector = i;
        this.marker = vehicleMarker;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // 0 returns early after position, and 1 and 2 are matched next; 3 and every other value,
        // negatives included, animate scale.
        int i = this.selector;
        if (i == 0) {
            VehicleMarker.animateMarkerPosition(this.marker, valueAnimator);
            return;
        }
        if (i == 1) {
            VehicleMarker.animateMarkerRotation(this.marker, valueAnimator);
        } else if (i == 2) {
            VehicleMarker.animateMarkerAlpha(this.marker, valueAnimator);
        } else {
            VehicleMarker.animateMarkerScale(this.marker, valueAnimator);
        }
    }
}
