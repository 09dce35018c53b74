/*
 * Screen for editing one favourite. Taps, text changes and the keyboard's Done action go to
 * EditFavouriteViewModel, and its observed values come back through the companion handlers, which
 * take the fragment as an argument and write to the binding. The view model is added as an
 * observer of the fragment's lifecycle in onCreateView. Then onViewCreated wires the listeners,
 * and the observers are tied to the view's lifecycle, so they stop with the view.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import com.ralvirex.premiumapp3.databinding.EditFavouriteScreenBinding
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.EditFavouriteViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Edits a favourite's name and address, then saves it; or deletes it. */
class EditFavouriteFragment : BaseBindingFragment<EditFavouriteScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "EditFavouriteFragment"

        /** first: the name entry is shown (custom favourites), second: the address can be changed. */
        @JvmStatic
        fun handlePairUpdate(fragment: EditFavouriteFragment, pair: Pair<Boolean, Boolean>): Any = fragment.binding.run {
            // GONE, unlike INVISIBLE, also frees the entry's space in the layout.
            editFavouriteName.visibility = if (pair.first) View.VISIBLE else View.GONE
            // A disabled view does not run its click listener, so the tap set in onViewCreated
            // then never reaches onAddressLayoutClicked.
            editFavouriteAddress.isEnabled = pair.second
        }

        @JvmStatic
        fun handleNameText(fragment: EditFavouriteFragment, text: String): Any = fragment.binding.editFavouriteName.run {
            // Writing the same text back would fire the onAfterTextChanged listener again and
            // report it to onNameChanged. Comparing first lets the view model echo the user's
            // typing without a loop and without resetting the text being typed.
            if (this.text.toString() != text) setText(text)
        }

        @JvmStatic
        fun handleSaveEvent(fragment: EditFavouriteFragment, unit: Unit): Any = fragment.run {
            // The keyboard is closed while the view is still attached, before popBackStack starts
            // taking the screen away.
            binding.editFavouriteName.hideKeyboard()
            presentationController.popBackStack()
        }

        @JvmStatic
        fun handleAddressText(fragment: EditFavouriteFragment, text: String): Any = fragment.binding.run { editFavouriteAddress.text = text }

        @JvmStatic
        fun handleTitleText(fragment: EditFavouriteFragment, text: String): Any = fragment.binding.run { editFavouriteTitle.text = text }

        @JvmStatic
        fun handleTintList(fragment: EditFavouriteFragment, tint: ColorStateList): Any = fragment.binding.run {
            ImageViewCompat.setImageTintList(editFavouriteIcon, tint)
            // The icon and the save card share one tint.
            editFavouriteSave.setCardBackgroundColor(tint)
        }

        @JvmStatic
        fun handleColourUpdate(fragment: EditFavouriteFragment, colour: Int): Any = fragment.binding.editFavouriteSaveText.setTextColor(colour)

        @JvmStatic
        fun handleSaveEnabled(fragment: EditFavouriteFragment, enabled: Boolean): Any = fragment.binding.run {
            editFavouriteSave.isEnabled = enabled
            // Disabled shows at half opacity: false gives alpha 0.5, and true restores 1.
            editFavouriteSave.alpha = if (enabled) 1f else 0.5f
        }

        @JvmStatic
        fun handleEditorAction(fragment: EditFavouriteFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Returning false for any other action leaves it to the default handling; only Done is
            // consumed.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false
            view.hideKeyboard()
            // Done saves through the same onSaveClicked call as the save card.
            fragment.viewModel.onSaveClicked()
            return true
        }
    }

    /**
     * Koin's lazy delegate, which resolves the view model on first use.
     */
    private val viewModel: EditFavouriteViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // isVisible tells the view model whether this screen was showing when back was pressed.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EditFavouriteScreenBinding.inflate(inflater, container, false)
        // Adding the same observer again, as when the view is recreated, has no effect on a
        // Lifecycle.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            editFavouriteName.setOnEditorActionListener(EditorActionDispatcher(this@EditFavouriteFragment, 3))
            // Each edit goes to the view model, which may answer through nameText; handleNameText
            // keeps that echo from writing the text back.
            editFavouriteName.onAfterTextChanged { viewModel.onNameChanged(it.toString()) }
            editFavouriteAddress.setOnClickListener { viewModel.onAddressLayoutClicked() }
            editFavouriteSave.setOnClickListener { viewModel.onSaveClicked() }
            editFavouriteDelete.setOnClickListener { viewModel.onDeleteClicked() }
        }
        with(viewModel) {
            // Each observer is registered against viewLifecycleOwner, so it is dropped with the
            // view and registered afresh when the view is recreated.
            pairUpdate.observeWith(viewLifecycleOwner, EditFavouriteCallback(this@EditFavouriteFragment, 0))
            nameText.observeWith(viewLifecycleOwner, EditFavouriteCallback(this@EditFavouriteFragment, 1))
            saveEvent.observeWith(viewLifecycleOwner, EditFavouriteCallback(this@EditFavouriteFragment, 2))
            addressText.observeWith(viewLifecycleOwner, EditFavouriteCallback(this@EditFavouriteFragment, 3))
            titleText.observeWith(viewLifecycleOwner, EditFavouriteCallback(this@EditFavouriteFragment, 4))
            tintList.observeWith(viewLifecycleOwner, EditFavouriteCallback(this@EditFavouriteFragment, 5))
            colourUpdate.observeWith(viewLifecycleOwner, EditFavouriteCallback(this@EditFavouriteFragment, 6))
            saveEnabled.observeWith(viewLifecycleOwner, EditFavouriteCallback(this@EditFavouriteFragment, 7))
        }
    }
}
