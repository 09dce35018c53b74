/*
 * Click listener for favourite-address rows that sends selector 0 to the favourite click handler
 * and any other value to the action click handler. Both get the same Function2 and
 * FavouriteAddress, so the two taps differ only in which handler runs, and the address is fixed
 * for the life of each listener.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;

import kotlin.jvm.functions.Function2;

public final class FavouritesItemClickListener implements View.OnClickListener {
    public final int selector;
    public final Function2 function;
    public final FavouriteAddress address;

    public FavouritesItemClickListener(Function2 function, FavouriteAddress address, int selector) {
        this.selector = selector;
        this.function = function;
        this.address = address;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 0:
                FavouritesListRecyclerAdapter.ViewHolder.onFavouriteClick(function, address, view);
                break;
            default:
                FavouritesListRecyclerAdapter.ViewHolder.onFavouriteActionClick(function, address, view);
                break;
        }
    }
}
