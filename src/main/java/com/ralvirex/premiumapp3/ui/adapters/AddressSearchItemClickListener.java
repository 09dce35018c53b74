/*
 * Click listener for address search rows that carries a holder, an extra object and the AppAddress
 * shown, and routes clicks by selector. Selectors 0 to 2 treat holder and extra as the address
 * view holder and its adapter and call one of three AddressViewHolder handlers. Any other selector
 * treats them as a CurrentLocationFragment and an AddressSearchListItemBinding. Because both are
 * stored as Object, any pairing is accepted at construction and a wrong one only fails on click.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

public final class AddressSearchItemClickListener implements View.OnClickListener {
    public final int selector;
    public final Object holder;
    /**
     * Holds the AddressSearchAdapter for selectors 0 to 2 and the row binding for every other
     * selector.
     */
    public final Object extra;
    public final AppAddress address;

    public AddressSearchItemClickListener(Object holder, Object extra, AppAddress address, int selector) {
        this.selector = selector;
        this.holder = holder;
        this.extra = extra;
        this.address = address;
    }

    /**
     * Typed constructor that fixes selector 2, so the row-click handler runs and argument types
     * are checked at compile time instead of at click time.
     */
    public AddressSearchItemClickListener(AppAddress address, AddressSearchAdapter.AddressViewHolder holder, AddressSearchAdapter extra) {
        this.selector = 2;
        this.address = address;
        this.holder = holder;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 0:
                AddressSearchAdapter.AddressViewHolder.onAddressClick((AddressSearchAdapter.AddressViewHolder) holder, (AddressSearchAdapter) extra, address, view);
                break;
            case 1:
                AddressSearchAdapter.AddressViewHolder.onAddressActionClick((AddressSearchAdapter.AddressViewHolder) holder, (AddressSearchAdapter) extra, address, view);
                break;
            case 2:
                AddressSearchAdapter.AddressViewHolder.onAddressRowClick((AddressSearchAdapter.AddressViewHolder) holder, (AddressSearchAdapter) extra, address, view);
                break;
            default:
                CurrentLocationFragment.handleAddressClick((CurrentLocationFragment) holder, (AddressSearchListItemBinding) extra, address, view);
                break;
        }
    }
}
