/*
 * Dispatches a Function1 call to one of five static CountryPickerFragment methods, chosen by the
 * constructor's integer, and casts the argument to the type that method takes: CountryEntry,
 * String, Boolean or List.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import com.ralvirex.premiumapp3.services.data.CountryEntry;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CountryPickerCallback implements Function1 {
    public final int switching_field;
    public final CountryPickerFragment wrapper;

    public CountryPickerCallback(CountryPickerFragment fragment, int i) {
        this.switching_field = i;
        this.wrapper = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.switching_field) {
            case 0:
                return CountryPickerFragment.onCountryClick(this.wrapper, (CountryEntry) it);
            case 1:
                return CountryPickerFragment.setSearch(this.wrapper, (String) it);
            case 2:
                return CountryPickerFragment.setTitle(this.wrapper, (String) it);
            case 3:
                return CountryPickerFragment.setEmptyVisible(this.wrapper, (Boolean) it);
            default:
                // Every selector other than 0 to 3 ends here, so the argument must then be a List;
                // the raw cast does not check the element type.
                return CountryPickerFragment.showCountries(this.wrapper, (List) it);
        }
    }
}
