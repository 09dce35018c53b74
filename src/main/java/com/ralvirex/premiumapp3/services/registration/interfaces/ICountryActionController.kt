/*
 * Adds country picking on top of IBaseActionController. Each default getter resolves
 * SettingsController from Koin when it is read. A selection writes userCountryID and pops the back
 * stack. userCountryEntry then looks up the entry for that id.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import org.koin.core.component.KoinComponent
import java.util.Locale

interface ICountryActionController : IBaseActionController, KoinComponent {

    val countryCodesReady: SingleObserverConsumableLiveData<Unit>

    /**
     * Null until SettingsController reports its country codes ready.
     */
    val defaultCountryID: String?
        get() {
            val service: SettingsController = getKoin().get()

            if (service.countryCodesReady) {
                // Prefers the device locale's country when it is in the applicable list.
                val countryCode: String? =
                    service.applicableCountryCodesList.firstOrNull { it == Locale.getDefault().country }
                val index: String =
                    countryCode ?: service.applicableCountryCodesList.first()
                return service.getCountryID(index)
            }

            return null
        }
    val isDialingCode: Boolean

    val userCountryEntry: CountryEntry?
        get() = getKoin().get<SettingsController>().getCountryEntry(this.userCountryID)

    fun onCountryBackClicked(presentationController: PresentationController) {
        presentationController.popBackStack()
    }

    fun onCountryEntrySelected(countryId: String, presentationController: PresentationController) {
        // The id is stored before popping, so the previous screen reads the new value.
        this.userCountryID = countryId
        presentationController.popBackStack()
    }

    /**
     * Implementers supply the storage; the default getter and selection handler above read and
     * write it.
     */
    var userCountryID: String?
}
