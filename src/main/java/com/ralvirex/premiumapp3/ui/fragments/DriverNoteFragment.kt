/*
 * Edits the note for the driver through a view-binding screen and a DriverNoteViewModel. Typing
 * sends each new text to the view model, and Save or the keyboard's Done action calls
 * onSaveClicked; the view model answers through LiveData for clearing, the save button's state and
 * colours, the text and hint, and a save event that closes the screen. The companion functions
 * apply those values to the views and read binding directly, so they must run only while the view
 * exists.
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
import com.ralvirex.premiumapp3.databinding.DriverNoteScreenBinding
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.DriverNoteViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The note for the driver: type it and save it to the booking. */
class DriverNoteFragment : BaseBindingFragment<DriverNoteScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "DriverNoteFragment"

        @JvmStatic
        fun clearNoteOnEvent(fragment: DriverNoteFragment, unit: Unit): Any = fragment.binding.driverNoteText.text.clear()

        @JvmStatic
        fun applySaveEnabled(fragment: DriverNoteFragment, enabled: Boolean): Any = fragment.binding.run {
            driverNoteSave.isEnabled = enabled
            // A disabled save button is also drawn at half opacity.
            driverNoteSave.alpha = if (enabled) 1f else 0.5f
        }

        @JvmStatic
        fun applyNoteText(fragment: DriverNoteFragment, text: String): Any = fragment.binding.driverNoteText.run {
            // setText runs only when the text differs, so a value that came from typing is not
            // written back, which would reset the cursor and fire the text listener again.
            if (this.text.toString() != text) setText(text)
        }

        @JvmStatic
        fun applyNoteTint(fragment: DriverNoteFragment, tint: ColorStateList): Any =
            fragment.binding.driverNoteSave.setCardBackgroundColor(tint)

        @JvmStatic
        fun applyNoteTextColour(fragment: DriverNoteFragment, colour: Int): Any = fragment.binding.driverNoteSaveText.setTextColor(colour)

        @JvmStatic
        fun handleSaveEvent(fragment: DriverNoteFragment, unit: Unit): Any = fragment.run {
            // The keyboard is hidden before the screen is popped, while the text field is still
            // attached.
            binding.driverNoteText.hideKeyboard()
            presentationController.popBackStack()
        }

        @JvmStatic
        fun applyHint(fragment: DriverNoteFragment, hint: String): Any = fragment.binding.run { driverNoteText.hint = hint }

        @JvmStatic
        fun handleEditorAction(fragment: DriverNoteFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Only the Done action saves and is consumed; any other action returns false so the
            // editor's default handling goes on.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false
            fragment.viewModel.onSaveClicked()
            return true
        }
    }

    private val viewModel: DriverNoteViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DriverNoteScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            driverNoteText.setOnEditorActionListener(EditorActionDispatcher(this@DriverNoteFragment, 2))
            // Every change sends the whole current text, not just the edit.
            driverNoteText.onAfterTextChanged { viewModel.onNoteChanged(it.toString()) }
            driverNoteSave.setOnClickListener { viewModel.onSaveClicked() }
        }
        with(viewModel) {
            // Each LiveData is bound to the view's lifecycle owner, so no handler runs after the
            // view is destroyed.
            clearNote.observeWith(viewLifecycleOwner, DriverNoteFunctionHandler(this@DriverNoteFragment, 0))
            saveEnabled.observeWith(viewLifecycleOwner, DriverNoteFunctionHandler(this@DriverNoteFragment, 1))
            noteText.observeWith(viewLifecycleOwner, DriverNoteFunctionHandler(this@DriverNoteFragment, 2))
            noteTint.observeWith(viewLifecycleOwner, DriverNoteFunctionHandler(this@DriverNoteFragment, 3))
            // The save card takes the primary colour, so its text the primary colour's contrast.
            primaryContrastColourLiveData.observeWith(viewLifecycleOwner, DriverNoteFunctionHandler(this@DriverNoteFragment, 4))
            saveEvent.observeWith(viewLifecycleOwner, DriverNoteFunctionHandler(this@DriverNoteFragment, 5))
            hint.observeWith(viewLifecycleOwner, DriverNoteFunctionHandler(this@DriverNoteFragment, 6))
        }
    }
}
