/*
 * Runs the sign-in screen for LoginPageViewModel: email and phone fields, a dial-code label, a
 * data-usage link and third-party provider buttons. Edits go to the model as they happen, and taps
 * go through LoginPageClickHandler objects. Model LiveData comes back through LoginPageCallback
 * objects, each built with this fragment and a number, and the companion's setters touch only the
 * nullable _binding. Whether phone sign-in and the provider buttons are offered is read from the
 * model once per view. A provider tap hands the model a launcher registered when the fragment is
 * constructed, and every activity result from it goes back to the model.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.ralvirex.premiumapp3.databinding.LoginPageScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.registration.LoginPageViewModel

/**
 * The sign-in screen: continue with an email address or a phone number, or with Google, Facebook
 * or Apple where the app offers them.
 */
class LoginPageFragment : BaseBindingFragment<LoginPageScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "LoginPageFragment"

        /** The user's country: its dial code goes before the number. */
        @JvmStatic
        fun setCountry(fragment: LoginPageFragment, country: CountryEntry): Any {
            // A country without a dial code leaves the label as it was instead of blanking it.
            country.dialCode?.let { fragment._binding?.loginDialCode?.text = it }
            return Unit
        }

        /** The buttons' colour. */
        @JvmStatic
        fun setButtonColour(fragment: LoginPageFragment, colour: Int): Any {
            // Only the two continue buttons take this fill; the provider buttons are tinted by
            // setProviderOutline instead.
            fragment._binding?.apply {
                listOf(loginEmailContinue, loginPhoneContinue).forEach { it.setBackgroundColor(colour) }
            }
            return Unit
        }

        /** The phone number was refused: the field says so. */
        @JvmStatic
        fun onTelephoneRefused(fragment: LoginPageFragment, unit: Unit): Any {
            fragment._binding?.loginTelephone?.apply {
                // The error shown is the field's own hint text, and requestFocus moves the cursor
                // to the field.
                error = hint
                requestFocus()
            }
            return Unit
        }

        @JvmStatic
        fun setDialCode(fragment: LoginPageFragment, dialCode: String): Any {
            fragment._binding?.loginDialCode?.text = dialCode
            return Unit
        }

        /** The provider buttons' outline. */
        @JvmStatic
        fun setProviderOutline(fragment: LoginPageFragment, colours: ColorStateList): Any {
            // backgroundTintList tints all three provider buttons with the given per-state
            // colours.
            fragment._binding?.apply {
                listOf(loginGoogle, loginFacebook, loginApple).forEach { it.backgroundTintList = colours }
            }
            return Unit
        }

        /** The buttons' text colour. */
        @JvmStatic
        fun setButtonTextColour(fragment: LoginPageFragment, colour: Int): Any {
            // The text colour covers all five buttons, the continue and provider buttons alike.
            fragment._binding?.apply {
                listOf(loginEmailContinue, loginPhoneContinue, loginGoogle, loginFacebook, loginApple)
                    .forEach { it.setTextColor(colour) }
            }
            return Unit
        }

        /** The links' colour. */
        @JvmStatic
        fun setLinkColour(fragment: LoginPageFragment, colour: Int): Any {
            // The dial-code label takes the same colour as the data-usage link; both are tappable
            // text.
            fragment._binding?.apply {
                loginDataUsage.setTextColor(colour)
                loginDialCode.setTextColor(colour)
            }
            return Unit
        }

        @JvmStatic
        fun onHideKeyboard(fragment: LoginPageFragment, unit: Unit): Any {
            fragment._binding.hideKeyboard()
            return Unit
        }

        /** Whether phone sign-in is offered. */
        @JvmStatic
        fun setPhoneVisible(fragment: LoginPageFragment, visible: Boolean): Any {
            fragment._binding?.loginPhoneGroup?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic
        fun setEmail(fragment: LoginPageFragment, email: String): Any {
            // Writes the model's address only when it differs from the field, so an echoed edit
            // neither moves the cursor nor fires the edit listener again.
            fragment._binding?.loginEmail?.let { if (it.text.toString() != email) it.setText(email) }
            return Unit
        }

        @JvmStatic
        fun setTelephone(fragment: LoginPageFragment, telephone: String): Any {
            // Follows the same write-only-on-change rule for the phone field.
            fragment._binding?.loginTelephone?.let { if (it.text.toString() != telephone) it.setText(telephone) }
            return Unit
        }

        /** Whether any sign-in provider is offered; each button shows only for its own. */
        @JvmStatic
        fun setProvidersVisible(fragment: LoginPageFragment, visible: Boolean): Any {
            // The flag is ANDed with each provider's own switch. With visible true and only
            // googleEnabled set, Google shows while Facebook and Apple are GONE; with visible
            // false, all three are GONE.
            val model = fragment.viewModel
            fragment._binding?.apply {
                loginGoogle.visibility = if (visible && model.googleEnabled) View.VISIBLE else View.GONE
                loginFacebook.visibility = if (visible && model.facebookEnabled) View.VISIBLE else View.GONE
                loginApple.visibility = if (visible && model.appleEnabled) View.VISIBLE else View.GONE
            }
            return Unit
        }

        @JvmStatic
        fun onEmailContinueClick(fragment: LoginPageFragment, view: View) = fragment.viewModel.onContinueWithEmailClicked()

        @JvmStatic
        fun onPhoneContinueClick(fragment: LoginPageFragment, view: View) = fragment.viewModel.onContinueWithPhoneClicked()

        @JvmStatic
        fun onDialCodeClick(fragment: LoginPageFragment, view: View) = fragment.viewModel.onDialCodeClicked()

        /**
         * The three provider clicks go through the fragment rather than straight to the model,
         * because the model also needs a context source and the result launcher.
         */
        @JvmStatic
        fun onGoogleClick(fragment: LoginPageFragment, view: View) = fragment.onProviderClicked(OAuthController.OAuthTypes.Google)

        @JvmStatic
        fun onFacebookClick(fragment: LoginPageFragment, view: View) = fragment.onProviderClicked(OAuthController.OAuthTypes.Facebook)

        @JvmStatic
        fun onAppleClick(fragment: LoginPageFragment, view: View) = fragment.onProviderClicked(OAuthController.OAuthTypes.Apple)

        @JvmStatic
        fun onDataUsageClick(fragment: LoginPageFragment, view: View) = fragment.viewModel.onDataUsageClicked()
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: LoginPageViewModel by getViewModel()

    /**
     * Registered in a property initializer, which runs during construction, because the Activity
     * Result API needs registration before the fragment is created. Every result, whatever its
     * result code, is handed to the model.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onActivityResult(it)
    }

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    private fun onProviderClicked(type: OAuthController.OAuthTypes) {
        // The lambda reads the fragment's context each time it is called, so a detached fragment
        // gives null rather than an old context.
        viewModel.onProviderClicked(type, ContextProvider { context }, resultLauncher)
    }

    override fun onBackKeyPressed() {
        // The model gets the press together with whether this screen is currently shown.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LoginPageScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        // CLOSE here, where the other registration steps in this package ask for BACK.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)

        val owner = viewLifecycleOwner
        // Insets pad only the top and bottom; left and right padding is set to zero.
        viewModel.windowInsetsLiveData.observe(owner) { insets ->
            binding.loginContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        // Callbacks 8 and 11 are built inline further down, because each is invoked once with a
        // plain value rather than observed.
        val country = LoginPageCallback(this, 0)
        val buttonColour = LoginPageCallback(this, 1)
        val telephoneError = LoginPageCallback(this, 2)
        val outline = LoginPageCallback(this, 4)
        val buttonText = LoginPageCallback(this, 5)
        val links = LoginPageCallback(this, 6)
        val hideKeyboard = LoginPageCallback(this, 7)
        val email = LoginPageCallback(this, 9)
        val telephone = LoginPageCallback(this, 10)
        viewModel.primaryColourLiveData.observe(owner) { buttonColour.invoke(it) }
        viewModel.telephoneError.observe(owner) { telephoneError.invoke(it) }
        viewModel.country.observe(owner) { country.invoke(it) }
        viewModel.primaryColourStateListLiveData.observe(owner) { outline.invoke(it) }
        viewModel.primaryContrastColourLiveData.observe(owner) { buttonText.invoke(it) }
        viewModel.secondaryColourLiveData.observe(owner) { links.invoke(it) }
        viewModel.hideKeyboardLiveData.observe(owner) { hideKeyboard.invoke(it) }
        viewModel.email.observe(owner) { email.invoke(it) }
        viewModel.telephone.observe(owner) { telephone.invoke(it) }
        // Phone availability is a plain value, applied once per view.
        LoginPageCallback(this, 8).invoke(viewModel.phoneEnabled)
        // True when at least one of Google, Facebook or Apple is enabled, and false only when all
        // three are off.
        LoginPageCallback(this, 11).invoke(
            viewModel.googleEnabled || viewModel.facebookEnabled || viewModel.appleEnabled
        )

        // Both fields report their full text on every edit.
        binding.loginEmail.onAfterTextChanged { viewModel.onEmailChanged(it.toString()) }
        binding.loginTelephone.onAfterTextChanged { viewModel.onTelephoneChanged(it.toString()) }
        // Seven buttons get handler numbers 0 to 6, and the handler class maps each number to an
        // action.
        binding.loginEmailContinue.setOnClickListener(LoginPageClickHandler(this, 0))
        binding.loginPhoneContinue.setOnClickListener(LoginPageClickHandler(this, 1))
        binding.loginDialCode.setOnClickListener(LoginPageClickHandler(this, 2))
        binding.loginGoogle.setOnClickListener(LoginPageClickHandler(this, 3))
        binding.loginFacebook.setOnClickListener(LoginPageClickHandler(this, 4))
        binding.loginApple.setOnClickListener(LoginPageClickHandler(this, 5))
        binding.loginDataUsage.setOnClickListener(LoginPageClickHandler(this, 6))
    }
}
