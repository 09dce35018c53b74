/*
 * Typed click listener for address view holders: selector 0 sends clicks to onHolderClick and any
 * other value to onHolderActionClick, each receiving the adapter, the holder and the view. The
 * fields are declared with their real types, so a wrong pairing is a compile error rather than a
 * cast failure on click.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

public final class AddressViewHolderClickListener implements View.OnClickListener {
    public final int selector;
    public final AddressSearchAdapter adapter;
    public final AddressSearchAdapter.AddressViewHolder holder;

    public AddressViewHolderClickListener(AddressSearchAdapter adapter, AddressSearchAdapter.AddressViewHolder holder, int selector) {
        this.selector = selector;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 0:
                AddressSearchAdapter.AddressViewHolder.onHolderClick(adapter, holder, view);
                break;
            default:
                AddressSearchAdapter.AddressViewHolder.onHolderActionClick(adapter, holder, view);
                break;
        }
    }
}
