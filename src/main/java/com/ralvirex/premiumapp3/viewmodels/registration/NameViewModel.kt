/*
 * Backs the name step with two editable fields seeded from the names the controller already holds,
 * while the error text for each field comes straight from the controller's LiveData. Confirm logs
 * a tick, asks the view to hide the keyboard and hands both trimmed names to the controller, which
 * decides what happens next. Back runs through the companion helper, and only when the screen is
 * visible.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.registration.interfaces.INameActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.koin.core.component.inject

/** The first- and last-name step; the controller checks the names and reports errors per field. */
class NameViewModel(savedStateHandle: SavedStateHandle) : ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val controller: INameActionController by inject()

    override val flowName: () -> AnalyticsController.FLOW = { controller.flowName() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "NameFragment"

    /**
     * Seeded once at construction; a name the controller has not set starts as empty text rather
     * than null.
     */
    val firstName = MutableLiveData(controller.userFirstName.orEmpty())
    val lastName = MutableLiveData(controller.userLastName.orEmpty())
    val firstNameError: LiveData<String?> get() = controller.setFirstNameErrorLiveData
    val lastNameError: LiveData<String?> get() = controller.setLastNameErrorLiveData

    fun onFirstNameChanged(text: String) = post(firstName, text)
    fun onLastNameChanged(text: String) = post(lastName, text)

    fun onConfirmClicked() {
        logAction(AnalyticsController.ACTION.TICK)
        post(hideKeyboardLiveData)
        // Trimming here means the controller gets "  Ann " as "Ann"; a field whose value was never
        // set is passed as null.
        controller.onNameConfirmed(firstName.value?.trim(), lastName.value?.trim())
    }

    fun onBackClicked(visible: Boolean) {
        // A back press while the screen is not visible is ignored, so nothing is logged and
        // nothing navigates.
        if (visible) runAction(this)
    }

    companion object {
        @JvmStatic
        fun defaultScreenName(): String = "Name"

        @JvmStatic
        fun runAction(model: NameViewModel) {
            model.logAction(AnalyticsController.ACTION.BACK)
            model.controller.onNameBackClicked()
        }
    }
}
