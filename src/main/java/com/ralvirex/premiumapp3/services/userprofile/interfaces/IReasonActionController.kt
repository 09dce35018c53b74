/*
 * Declares a back callback and a reason callback that receives the chosen reasons as one string.
 */
package com.ralvirex.premiumapp3.services.userprofile.interfaces

import com.ralvirex.premiumapp3.services.registration.interfaces.IBaseActionController

/** Contract for the reason-for-leaving screen. */
interface IReasonActionController : IBaseActionController {
    fun onReasonBackClicked()

    fun onReasonClicked(reasons: String)
}
