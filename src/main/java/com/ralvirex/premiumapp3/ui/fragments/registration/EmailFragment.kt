/*
 * Collects an email address for EmailViewModel. The field's text goes to the model on every edit,
 * and the model sends back the address, theme colours, whether confirm is enabled, refusals and
 * requests to hide the keyboard. Each model value reaches the screen through an EmailCallback
 * built with this fragment and a number, except the keyboard request, which calls hideKeyboard on
 * the binding directly. A refusal shows an error line under the field, and the next edit hides it
 * again before the new text is reported.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.EmailScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.registration.EmailViewModel

/**
 * Registration or profile step: the user's email address.
 */
class EmailFragment : BaseBindingFragment<EmailScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "EmailFragment"

        @JvmStatic
        fun setEmail(fragment: EmailFragment, value: String): Any {
            // Writes the model's address only when it differs from the field, so echoing an edit
            // back neither moves the cursor nor fires the edit listener again.
            fragment._binding?.emailInput?.let { if (it.text.toString() != value) it.setText(value) }
            return Unit
        }

        /** The confirm button's colour. */
        @JvmStatic
        fun setButtonColour(fragment: EmailFragment, value: Int): Any {
            fragment._binding?.emailConfirm?.setBackgroundColor(value)
            return Unit
        }

        /** The address was refused. */
        @JvmStatic
        fun onEmailRefused(fragment: EmailFragment, value: Unit): Any {
            // Only makes the error visible; its text has to be set beforehand, which the
            // emailError observer does first.
            fragment._binding?.emailError?.visibility = View.VISIBLE
            return Unit
        }

        /** The error's text. */
        @JvmStatic
        fun setErrorText(fragment: EmailFragment, value: String): Any {
            fragment._binding?.emailError?.text = value
            return Unit
        }

        /** The confirm button's text colour. */
        @JvmStatic
        fun setButtonTextColour(fragment: EmailFragment, value: Int): Any {
            fragment._binding?.emailConfirm?.setTextColor(value)
            return Unit
        }

        /** The title's colour. */
        @JvmStatic
        fun setTitleColour(fragment: EmailFragment, value: Int): Any {
            fragment._binding?.emailTitle?.setTextColor(value)
            return Unit
        }

        /** Whether the address can be confirmed. */
        @JvmStatic
        fun setConfirmEnabled(fragment: EmailFragment, value: Boolean): Any {
            // A disabled button ignores taps, so onConfirmClicked is reached only while the model
            // allows it.
            fragment._binding?.emailConfirm?.isEnabled = value
            return Unit
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: EmailViewModel by getViewModel()

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onBackKeyPressed() {
        // The model gets the press together with whether this screen is currently shown.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EmailScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)

        val owner = viewLifecycleOwner
        viewModel.windowInsetsLiveData.observe(owner) { insets ->
            binding.emailContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        val email = EmailCallback(this, 0)
        val buttonColour = EmailCallback(this, 1)
        val emailError = EmailCallback(this, 2)
        val buttonText = EmailCallback(this, 4)
        val titleColour = EmailCallback(this, 5)
        val confirmEnabled = EmailCallback(this, 6)
        viewModel.email.observe(owner) { email.invoke(it) }
        viewModel.primaryColourLiveData.observe(owner) { buttonColour.invoke(it) }
        val errorText = EmailCallback(this, 3)
        // Order matters: the text callback runs first with the model's current error text, then
        // the refusal callback runs with the emitted value.
        viewModel.emailError.observe(owner) {
            errorText.invoke(viewModel.emailErrorText)
            emailError.invoke(it)
        }
        viewModel.primaryContrastColourLiveData.observe(owner) { buttonText.invoke(it) }
        viewModel.tertiaryColourLiveData.observe(owner) { titleColour.invoke(it) }
        viewModel.confirmEnabled.observe(owner) { confirmEnabled.invoke(it) }
        // The emitted value is not used; any emission hides the keyboard.
        viewModel.hideKeyboardLiveData.observe(owner) { binding.hideKeyboard() }

        binding.emailInput.onAfterTextChanged {
            // Any edit clears a shown error at once, before the model has judged the new text.
            binding.emailError.visibility = View.GONE
            viewModel.onEmailChanged(it.toString())
        }
        binding.emailConfirm.setOnClickListener { viewModel.onConfirmClicked() }
    }
}
