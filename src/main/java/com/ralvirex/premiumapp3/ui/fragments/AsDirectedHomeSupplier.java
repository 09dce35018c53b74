/*
 * Wraps one of three no-argument fragment actions as a Kotlin Function0, so it can be passed where
 * a lambda is expected. The kind fixed at construction chooses the action, and invoke returns
 * whatever that action returns.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class AsDirectedHomeSupplier implements Function0 {
    // Selects which action this instance forwards to.
    public final int kind;
    public final AsDirectedHomeFragment fragment;

    public AsDirectedHomeSupplier(AsDirectedHomeFragment asDirectedHomeFragment, int i) {
        this.kind = i;
        this.fragment = asDirectedHomeFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AsDirectedHomeFragment.runFooterFadeOut(this.fragment);
            case 1:
                return AsDirectedHomeFragment.onViaHighlightDismissed(this.fragment);
            // Kind 2 and every unlisted value land here.
            default:
                return AsDirectedHomeFragment.dismissViaHighlight(this.fragment);
        }
    }
}
