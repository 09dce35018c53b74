/*
 * Routes view-model updates for the edit-favourite screen to the matching fragment handler through
 * a single Kotlin one-argument function type. The kind set at construction selects one of eight
 * handlers. The argument is cast to that handler's type, and the handler's return value is passed
 * back to the caller.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EditFavouriteCallback implements Function1 {
    // Selects which callback this instance forwards to.
    public final int kind;
    public final EditFavouriteFragment fragment;

    public EditFavouriteCallback(EditFavouriteFragment editFavouriteFragment, int i) {
        this.kind = i;
        this.fragment = editFavouriteFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return EditFavouriteFragment.handlePairUpdate(this.fragment, (Pair) obj);
            case 1:
                return EditFavouriteFragment.handleNameText(this.fragment, (String) obj);
            case 2:
                return EditFavouriteFragment.handleSaveEvent(this.fragment, (Unit) obj);
            case 3:
                return EditFavouriteFragment.handleAddressText(this.fragment, (String) obj);
            case 4:
                return EditFavouriteFragment.handleTitleText(this.fragment, (String) obj);
            case 5:
                return EditFavouriteFragment.handleTintList(this.fragment, (ColorStateList) obj);
            case 6:
                return EditFavouriteFragment.handleColourUpdate(this.fragment, (Integer) obj);
            // Kind 7 and every unlisted value reach the save-enabled handler, which expects a
            // Boolean.
            default:
                return EditFavouriteFragment.handleSaveEnabled(this.fragment, (Boolean) obj);
        }
    }
}
