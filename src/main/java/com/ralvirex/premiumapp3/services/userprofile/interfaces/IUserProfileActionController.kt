/*
 * Declares one callback for each profile row or action, plus the marketing checkbox state as
 * MutableLiveData that the screen can both observe and set.
 */
package com.ralvirex.premiumapp3.services.userprofile.interfaces

import androidx.lifecycle.MutableLiveData
import com.ralvirex.premiumapp3.services.registration.interfaces.IBaseActionController

/** Contract for the user-profile screen. */
interface IUserProfileActionController : IBaseActionController {
    val marketingChecked: MutableLiveData<Boolean>

    fun onDeleteProfileClicked()

    fun onEmailClicked()

    fun onForgotPasswordClicked()

    fun onMarketingChecked(isChecked: Boolean)

    fun onNameClicked()

    fun onPasswordClicked()

    fun onPhoneClicked()

    fun onUserProfileBackClicked()
}
