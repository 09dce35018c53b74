/*
 * Edits one saved favourite, chosen by the FAVOURITE_ID, CATEGORY and POP_TO_TAG values in the
 * saved state. The favourite is looked up from AddressController on every read, and the title,
 * name and address are posted once in init. Editing the name enables save. Saving and deleting
 * both go through AddressController: a save ends when onSaveFavourite emits, which closes the
 * screen back to popToTag, and a delete closes it from its callback. Changing the address is
 * handed to the add-favourite screen.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Editing a saved favourite: its name (custom ones) and its address (picked on another screen). */
class EditFavouriteViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "EditFavouriteFragment"

    private val favouriteId: Long? get() = saveStateHandle["FAVOURITE_ID"]
    private val category: FavouriteAddress.Category? get() = saveStateHandle["CATEGORY"]
    /**
     * Falls back to this screen's class name when no tag was passed.
     */
    private val popToTag: String get() = saveStateHandle["POP_TO_TAG"] ?: className
    /**
     * Read again from AddressController on every access: null when no id was passed, otherwise
     * whatever getFavourite returns for that id at that moment.
     */
    private val favourite: FavouriteAddress? get() = favouriteId?.let { addressController.getFavourite(it) }

    val titleText = MutableLiveData<String>()
    val nameText = MutableLiveData<String>()
    val addressText = MutableLiveData<String>()
    val saveEnabled = MutableLiveData(false)
    val saveEvent = MutableLiveData<Unit>()
    val tintList = MutableLiveData(ColorStateList.valueOf(settingsController.primaryColour))
    val colourUpdate = MutableLiveData(settingsController.primaryContrastColour)
    /** Whether the name is edited (home and work are named by their category, as the title is), and the address. */
    val pairUpdate = MutableLiveData(Pair(category != FavouriteAddress.Category.Home && category != FavouriteAddress.Category.Work, favouriteId != null))

    /**
     * Home and Work take their category's string as the title, and every other category takes the
     * favourite's name; for example, a custom favourite named Gym is titled Gym.
     */
    init {
        post(titleText, when (category) {
            FavouriteAddress.Category.Home -> getString(R.string.favourite_home)
            FavouriteAddress.Category.Work -> getString(R.string.favourite_work)
            else -> favourite?.name.orEmpty()
        })
        post(nameText, favourite?.name.orEmpty())
        post(addressText, favourite?.addressText.orEmpty())
        // Every emission is treated as a finished save, whatever it carries, and each one posts
        // saveEvent and pops the stack.
        viewModelScope.launch {
            addressController.onSaveFavourite.collectLatest {
                post(saveEvent)
                presentationController.popBackStack(popToTag)
            }
        }
    }

    fun onNameChanged(text: String) {
        post(nameText, text)
        // Save needs a name that is not blank and, once trimmed, differs from the stored one; for
        // example, a stored "Gym" and a typed " Gym " leave save disabled.
        post(saveEnabled, text.isNotBlank() && text.trim() != favourite?.name)
    }

    /** The address is changed on the add-favourite screen, which saves it. */
    fun onAddressLayoutClicked() {
        logAction("EditAddress")
        // Custom favourites open the picker with the custom use case, and every other category,
        // including a null one, opens it with the home/work use case.
        presentationController.showAddFavouriteAddressFragment(category, favouriteId, popToTag, false,
            if (category == FavouriteAddress.Category.Custom) PresentationController.UseCase.EditCustomFavourite
            else PresentationController.UseCase.EditWorkHomeFavourite)
    }

    /** Saves a changed name; the address stays. */
    fun onSaveClicked() {
        // Nothing happens if the favourite cannot be found or if the trimmed name is empty.
        val current = favourite ?: return
        val name = nameText.value?.trim().orEmpty()
        if (name.isEmpty()) return
        logAction("Save")
        post(hideKeyboardLiveData)
        viewModelScope.launch {
            // The current address and category are sent back unchanged, together with the new
            // name.
            addressController.saveFavourite(current.favouriteId, AppAddress(current), current.category, name,
                SaveFavourite.Action.UpdateAddress)
        }
    }

    /** Deletes the favourite on the server; the screen then closes to the one it was opened from. */
    fun onDeleteClicked() {
        val id = favourite?.favouriteId ?: return
        logAction("Delete")
        post(hideKeyboardLiveData)
        // The pop waits for deleteFavourite to call back.
        addressController.deleteFavourite(id) { presentationController.popBackStack(popToTag) }
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    companion object {
        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.FAVOURITES

        @JvmStatic
        fun defaultScreenName(): String = "EditFavourite"
    }
}
