package com.ralvirex.premiumapp3.services.registration.interfaces

import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData

/** Contract for the name-entry screen. The error live data carry the field's error text (null clears it). */
interface INameActionController : IBaseActionController {
    var userFirstName: String?
    var userLastName: String?
    val setFirstNameErrorLiveData: SingleObserverConsumableLiveData<String?>
    val setLastNameErrorLiveData: SingleObserverConsumableLiveData<String?>

    fun onNameConfirmed(firstName: String?, lastName: String?)

    fun onNameBackClicked()
}
