/*
 * Adds the telephone number, its error event, and confirm and back callbacks to the
 * country-selection contract.
 */
package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/** Contract for the telephone-entry screen. */
interface IPhoneActionController : ICountryActionController {
    var userPhoneNumberWithoutDialCode: String?
    val telephoneError: SingleObserverConsumableLiveData<Unit>

    fun onConfirmTelephoneClicked(telephone: String?)

    fun onTelephoneBackClicked()
}
