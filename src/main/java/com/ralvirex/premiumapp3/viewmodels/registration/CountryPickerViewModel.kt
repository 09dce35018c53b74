/*
 * Lists the countries from the settings' applicable codes and drops any code with no entry. The
 * list is filtered as the search text changes. A pick or a back press goes to the
 * ICountryActionController together with presentationController, so the controller decides where
 * to go. The controller's isDialingCode picks the title. search holds the raw text, and countries
 * holds the list currently shown.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.registration.interfaces.ICountryActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

/** The country list (with dialling codes when the flow asks for a phone number); a pick goes back. */
class CountryPickerViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: ICountryActionController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { "CountryPicker" }
    override val className: String = "CountryPickerFragment"

    val isDialingCode: Boolean get() = controller.isDialingCode
    val selectedCountryId: String? get() = controller.userCountryID
    val countries = MutableLiveData<List<CountryEntry>>()
    val search = MutableLiveData("")
    val title: String get() = getString(if (isDialingCode) R.string.country_picker_dial_code_title else R.string.country_picker_title)

    init {
        // The full list is posted at construction, so it shows before anything is typed.
        post(countries, settingsController.applicableCountryCodesList.mapNotNull { settingsController.getCountryEntry(it) })
    }

    /** Filters the list by name, id or dialling code. */
    fun onSearchTextChanged(text: String) {
        post(search, text)
        // The list is rebuilt from settings on every change. The filter therefore always runs on
        // the full list, never on the previous result.
        val all = settingsController.applicableCountryCodesList.mapNotNull { settingsController.getCountryEntry(it) }
        // Blank text such as "  " gives the full list. Otherwise a country matches if its name
        // contains the text ignoring case, its id equals the text ignoring case, or its dial code
        // contains the text. For example, "de" matches id "DE" and any name containing "de", and
        // "44" matches dial code "+44".
        post(countries, if (text.isBlank()) all else all.filter {
            it.name?.contains(text, true) == true || it.id.equals(text, true) || it.dialCode?.contains(text) == true
        })
    }

    fun onCountrySelected(country: CountryEntry) {
        // A country with no id is ignored and nothing is logged.
        val id = country.id ?: return
        logAction("CountrySelected")
        controller.onCountryEntrySelected(id, presentationController)
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        runFirstAction(this)
    }

    companion object {
        @JvmStatic
        fun runFirstAction(model: CountryPickerViewModel): Any {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.controller.onCountryBackClicked(model.presentationController)
            // The result is typed Any, so Unit is returned explicitly.
            return Unit
        }

        @JvmStatic
        fun runSecondAction(model: CountryPickerViewModel): Any = model.onSearchTextChanged("")
    }
}
