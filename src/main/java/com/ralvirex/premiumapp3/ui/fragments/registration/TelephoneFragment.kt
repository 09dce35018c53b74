/*
 * Takes the user's phone number, shown after their country's dial code, and wires the screen to
 * TelephoneViewModel. Button, button-text, dial-code and title colours, the country, the number,
 * keyboard hiding and the error all follow LiveData observed with the view's lifecycle owner, each
 * passed to its own TelephoneCallback. Whether the dial code is used is read once from
 * isDialingCode. Edits go back through onTelephoneChanged, and the confirm and dial-code buttons
 * reach the view model through TelephoneClickHandler. For the Email use case the fragment also
 * watches a CaptchaViewModel and shows its captcha whenever one is required.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.TelephoneScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.registration.CaptchaViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.TelephoneViewModel

/**
 * Sign-in or registration step: the user's phone number, after the dial code of their country.
 */
class TelephoneFragment : BaseBindingFragment<TelephoneScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "TelephoneFragment"

        /** Whether the number can be confirmed. */
        @JvmStatic
        fun setConfirmEnabled(fragment: TelephoneFragment, enabled: Boolean): Any {
            fragment._binding?.telephoneConfirm?.isEnabled = enabled
            return Unit
        }

        @JvmStatic
        fun setCountry(fragment: TelephoneFragment, country: CountryEntry): Any {
            // A country whose dialCode is null leaves the shown code as it was instead of blanking
            // it.
            country.dialCode?.let { fragment._binding?.telephoneDialCode?.text = it }
            return Unit
        }

        /** The confirm button's colour. */
        @JvmStatic
        fun setButtonColour(fragment: TelephoneFragment, colour: Int): Any {
            fragment._binding?.telephoneConfirm?.setBackgroundColor(colour)
            return Unit
        }

        /** The number was refused. */
        @JvmStatic
        fun onTelephoneRefused(fragment: TelephoneFragment, unit: Unit): Any = setErrorVisible(fragment, true)

        /** The confirm button's text colour. */
        @JvmStatic
        fun setButtonTextColour(fragment: TelephoneFragment, colour: Int): Any {
            fragment._binding?.telephoneConfirm?.setTextColor(colour)
            return Unit
        }

        /** The dial code's colour. */
        @JvmStatic
        fun setDialCodeColour(fragment: TelephoneFragment, colour: Int): Any {
            fragment._binding?.telephoneDialCode?.setTextColor(colour)
            return Unit
        }

        @JvmStatic
        fun setDialCode(fragment: TelephoneFragment, dialCode: String): Any {
            fragment._binding?.telephoneDialCode?.text = dialCode
            return Unit
        }

        @JvmStatic
        fun onHideKeyboard(fragment: TelephoneFragment, unit: Unit): Any {
            fragment._binding.hideKeyboard()
            return Unit
        }

        /** The title's colour. */
        @JvmStatic
        fun setTitleColour(fragment: TelephoneFragment, colour: Int): Any {
            fragment._binding?.telephoneTitle?.setTextColor(colour)
            return Unit
        }

        /** Whether the error shows. */
        @JvmStatic
        fun setErrorVisible(fragment: TelephoneFragment, visible: Boolean): Any {
            fragment._binding?.telephoneError?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        /** Whether the dial code shows. */
        @JvmStatic
        fun setDialCodeVisible(fragment: TelephoneFragment, visible: Boolean): Any {
            fragment._binding?.telephoneDialCode?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        /** The error's text. */
        @JvmStatic
        fun setErrorText(fragment: TelephoneFragment, error: String): Any {
            fragment._binding?.telephoneError?.text = error
            return Unit
        }

        @JvmStatic
        fun setTelephone(fragment: TelephoneFragment, telephone: String): Any {
            // Writes only when the text differs, since each edit of the field calls
            // onTelephoneChanged. An unconditional setText would send the text again and reset the
            // cursor, and it could loop.
            fragment._binding?.telephoneInput?.let { if (it.text.toString() != telephone) it.setText(telephone) }
            return Unit
        }

        @JvmStatic
        fun onConfirmClick(fragment: TelephoneFragment, view: View) = fragment.viewModel.onConfirmClicked()

        @JvmStatic
        fun onDialCodeClick(fragment: TelephoneFragment, view: View) = fragment.viewModel.onDialCodeClicked()
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: TelephoneViewModel by getViewModel()

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onBackKeyPressed() {
        // Back is left to the view model, told whether this fragment is visible.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TelephoneScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model follows the fragment's lifecycle, the observers below the view's.
        lifecycle.addObserver(viewModel)
        // When the view is created, the action bar gets a back arrow, the map is hidden and the
        // navigation FAB is shown.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)

        val owner = viewLifecycleOwner
        // Insets become top and bottom padding; left and right stay 0.
        viewModel.windowInsetsLiveData.observe(owner) { insets ->
            binding.telephoneContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        val confirmEnabled = TelephoneCallback(this, 0)
        val buttonColour = TelephoneCallback(this, 2)
        val error = TelephoneCallback(this, 3)
        val buttonText = TelephoneCallback(this, 4)
        val dialCodeColour = TelephoneCallback(this, 5)
        val country = TelephoneCallback(this, 1)
        val hideKeyboard = TelephoneCallback(this, 7)
        val titleColour = TelephoneCallback(this, 8)
        val telephone = TelephoneCallback(this, 12)
        viewModel.primaryColourLiveData.observe(owner) { buttonColour.invoke(it) }
        val errorText = TelephoneCallback(this, 11)
        viewModel.telephoneError.observe(owner) {
            // The text comes from the plain telephoneErrorText property. It is read when
            // telephoneError changes and set before the emitted value goes to the error callback.
            errorText.invoke(viewModel.telephoneErrorText)
            error.invoke(it)
        }
        // Applied once when the view is created; a later change to isDialingCode is not shown.
        TelephoneCallback(this, 10).invoke(viewModel.isDialingCode)
        viewModel.primaryContrastColourLiveData.observe(owner) { buttonText.invoke(it) }
        viewModel.secondaryColourLiveData.observe(owner) { dialCodeColour.invoke(it) }
        viewModel.country.observe(owner) { country.invoke(it) }
        viewModel.hideKeyboardLiveData.observe(owner) { hideKeyboard.invoke(it) }
        viewModel.tertiaryColourLiveData.observe(owner) { titleColour.invoke(it) }
        // One emission updates the field and the confirm state together.
        viewModel.telephone.observe(owner) {
            telephone.invoke(it)
            // Confirm is enabled only for a non-blank number: "612" gives true, while "" or "   "
            // gives false.
            confirmEnabled.invoke(it.isNotBlank())
        }

        // Registering by e-mail, the confirmed number is followed by the captcha.
        if (viewModel.useCase == PresentationController.UseCase.Email) {
            // Obtained through the same getViewModel delegate, but only inside this branch. Every
            // emission of captchaRequired calls showCaptcha, whatever its value.
            val captcha: CaptchaViewModel by getViewModel()
            captcha.captchaRequired.observe(owner) { captcha.showCaptcha() }
        }

        binding.telephoneInput.onAfterTextChanged {
            // A new TelephoneCallback gets false on every edit, before the new text reaches
            // onTelephoneChanged.
            TelephoneCallback(this, 9).invoke(false)
            viewModel.onTelephoneChanged(it.toString())
        }
        // Confirm and dial code each get their own TelephoneClickHandler built around this
        // fragment.
        binding.telephoneConfirm.setOnClickListener(TelephoneClickHandler(this, 0))
        binding.telephoneDialCode.setOnClickListener(TelephoneClickHandler(this, 1))
    }
}
