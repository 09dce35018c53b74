/*
 * Zero-argument Kotlin function that produces a value on demand from one of three controls:
 * selector 0 for the web view client, 1 for the card auto-complete field, and anything else for
 * the vehicle tab layout. The target is cast on each invoke, so selector and target type must
 * agree.
 */
package com.ralvirex.premiumapp3.ui.controls;

import kotlin.jvm.functions.Function0;

public final class ControlsSupplier implements Function0 {
    public final int selector;
    public final Object target;

    public ControlsSupplier(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0:
                return CustomPayWebView.CustomPayWebViewClient.supplyValue((CustomPayWebView.CustomPayWebViewClient) target);
            case 1:
                return CardAutoCompleteTextView.supplyValue((CardAutoCompleteTextView) target);
            default:
                return VehicleTabLayout.supplyValue((VehicleTabLayout) target);
        }
    }
}
