/*
 * Adapts four loading-screen handlers to a Kotlin one-argument function. The kind fixed at
 * construction selects the progress-text, colour, finished or loading-state handler. The value is
 * cast to match that handler, and the handler's result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.LoadingViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoadingFragmentCallback implements Function1 {
    // Selects which callback this instance forwards to.
    public final int kind;
    public final LoadingFragment fragment;

    public LoadingFragmentCallback(LoadingFragment loadingFragment, int i) {
        this.kind = i;
        this.fragment = loadingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return LoadingFragment.handleProgressText(this.fragment, (LoadingViewModel.ProgressText) obj);
            case 1:
                return LoadingFragment.handleColourUpdate(this.fragment, (Integer) obj);
            case 2:
                return LoadingFragment.handleFinished(this.fragment, (Unit) obj);
            // Kind 3 and every unlisted code go to the loading-state handler, which expects a
            // Boolean.
            default:
                return LoadingFragment.handleLoadingState(this.fragment, (Boolean) obj);
        }
    }
}
