/*
 * Wraps three location-picker fragment handlers as one Kotlin one-argument function. Kind 0 takes
 * a Triple location update, kind 1 the animator when the pin lift ends, and any other kind the
 * animator when the pin drop ends. The handler's result is returned unchanged.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;

public final class LocationPickerCallback implements Function1 {
    // Selects which callback this instance forwards to.
    public final int kind;
    public final LocationPickerFragment fragment;

    public LocationPickerCallback(LocationPickerFragment locationPickerFragment, int i) {
        this.kind = i;
        this.fragment = locationPickerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return LocationPickerFragment.handleLocationUpdate(this.fragment, (Triple) obj);
            case 1:
                return LocationPickerFragment.onPinLiftEnd(this.fragment, (Animator) obj);
            default:
                return LocationPickerFragment.onPinDropEnd(this.fragment, (Animator) obj);
        }
    }
}
