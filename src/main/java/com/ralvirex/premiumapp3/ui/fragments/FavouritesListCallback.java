/*
 * Adapts four favourites-list fragment handlers to one Kotlin one-argument function. The fixed
 * kind picks the handler, the argument is cast to that handler's expected type, and the handler's
 * result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FavouritesListCallback implements Function1 {
    // Selects which callback this instance forwards to.
    public final int kind;
    public final FavouritesListFragment fragment;

    public FavouritesListCallback(FavouritesListFragment favouritesListFragment, int i) {
        this.kind = i;
        this.fragment = favouritesListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return FavouritesListFragment.handleFavourites(this.fragment, (List) obj);
            case 1:
                return FavouritesListFragment.handleEmptyState(this.fragment, (Boolean) obj);
            case 2:
                return FavouritesListFragment.handleTintList(this.fragment, (ColorStateList) obj);
            // Covers kind 3 and any code above or below the listed ones, and expects an Integer.
            default:
                return FavouritesListFragment.handleColourUpdate(this.fragment, (Integer) obj);
        }
    }
}
