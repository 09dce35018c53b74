/*
 * Collects a first and a last name for NameViewModel. Each field reports its edits to the model,
 * and the model sends back both names, the button colours, requests to hide the keyboard and an
 * error for each field. Names, colours and the keyboard request go through NameCallback objects,
 * while the two error streams are observed with NameObserver objects numbered 0 and 1. An error's
 * text and its visibility are set together, so a null or empty error both clears and hides its
 * line.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.NameScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.registration.NameViewModel

/**
 * Registration or profile step: the user's first and last name.
 */
class NameFragment : BaseBindingFragment<NameScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "NameFragment"

        @JvmStatic
        fun onHideKeyboard(fragment: NameFragment, value: Unit): Any {
            fragment._binding.hideKeyboard()
            return Unit
        }

        @JvmStatic
        fun setFirstName(fragment: NameFragment, value: String): Any {
            // Writes the model's first name only when it differs from the field, so an echoed edit
            // neither moves the cursor nor fires the edit listener again.
            fragment._binding?.nameFirst?.let { if (it.text.toString() != value) it.setText(value) }
            return Unit
        }

        @JvmStatic
        fun setLastName(fragment: NameFragment, value: String): Any {
            // Follows the same write-only-on-change rule for the last-name field.
            fragment._binding?.nameLast?.let { if (it.text.toString() != value) it.setText(value) }
            return Unit
        }

        /** The confirm button's colour. */
        @JvmStatic
        fun setButtonColour(fragment: NameFragment, value: Int): Any {
            fragment._binding?.nameConfirm?.setBackgroundColor(value)
            return Unit
        }

        /** The confirm button's text colour. */
        @JvmStatic
        fun setButtonTextColour(fragment: NameFragment, value: Int): Any {
            fragment._binding?.nameConfirm?.setTextColor(value)
            return Unit
        }

        /** Whether the first name's error shows. */
        @JvmStatic
        fun setFirstNameErrorVisible(fragment: NameFragment, value: Boolean): Any {
            // GONE, so a hidden error line takes no room under its field.
            fragment._binding?.nameFirstError?.visibility = if (value) View.VISIBLE else View.GONE
            return Unit
        }

        /** Whether the last name's error shows. */
        @JvmStatic
        fun setLastNameErrorVisible(fragment: NameFragment, value: Boolean): Any {
            fragment._binding?.nameLastError?.visibility = if (value) View.VISIBLE else View.GONE
            return Unit
        }

        /** The first name's error, or none. */
        @JvmStatic
        fun setFirstNameError(fragment: NameFragment, value: String?) {
            // The text goes in before the visibility is set. Null or an empty string hides the
            // line, while "Required" sets that text and shows the line.
            fragment._binding?.nameFirstError?.text = value
            setFirstNameErrorVisible(fragment, !value.isNullOrEmpty())
        }

        /** The last name's error, or none. */
        @JvmStatic
        fun setLastNameError(fragment: NameFragment, value: String?) {
            // Follows the same rule for the last name; each setter checks the binding itself, so
            // both calls do nothing once the view is gone.
            fragment._binding?.nameLastError?.text = value
            setLastNameErrorVisible(fragment, !value.isNullOrEmpty())
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: NameViewModel by getViewModel()

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onBackKeyPressed() {
        // The model gets the press together with whether this screen is currently shown.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NameScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model follows the fragment's lifecycle, while the observers below follow the view's
        // lifecycle and are dropped with it.
        lifecycle.addObserver(viewModel)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)

        val owner = viewLifecycleOwner
        // Insets pad only the top and bottom; left and right padding is set to zero.
        viewModel.windowInsetsLiveData.observe(owner) { insets ->
            binding.nameContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        val hideKeyboard = NameCallback(this, 0)
        val firstName = NameCallback(this, 1)
        val lastName = NameCallback(this, 2)
        val buttonColour = NameCallback(this, 3)
        val buttonText = NameCallback(this, 4)
        // The emitted value carries no data; the emission itself is the request to hide the
        // keyboard.
        viewModel.hideKeyboardLiveData.observe(owner) { hideKeyboard.invoke(it) }
        viewModel.firstName.observe(owner) { firstName.invoke(it) }
        viewModel.lastName.observe(owner) { lastName.invoke(it) }
        viewModel.primaryColourLiveData.observe(owner) { buttonColour.invoke(it) }
        viewModel.primaryContrastColourLiveData.observe(owner) { buttonText.invoke(it) }
        // These two streams take Observer objects directly instead of a lambda wrapping a
        // callback: NameObserver gets 0 for the first name's errors and 1 for the last name's.
        viewModel.firstNameError.observe(owner, NameObserver(this, 0))
        viewModel.lastNameError.observe(owner, NameObserver(this, 1))

        // Each field sends its whole text to the model on every edit.
        binding.nameFirst.onAfterTextChanged { viewModel.onFirstNameChanged(it.toString()) }
        binding.nameLast.onAfterTextChanged { viewModel.onLastNameChanged(it.toString()) }
        // Confirm goes straight to the model, which judges both names.
        binding.nameConfirm.setOnClickListener { viewModel.onConfirmClicked() }
    }
}
