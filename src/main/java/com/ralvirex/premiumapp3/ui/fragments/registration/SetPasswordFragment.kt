/*
 * Lets the user type a new password, optionally twice, and keeps both fields in step with
 * SetPasswordViewModel. Each edit of either field goes to its own view model method, and
 * passwordText and confirmationText flow back through setters that write only on a difference. The
 * title and whether the second field shows are read once from plain properties. Confirm state,
 * button colours, errors and keyboard hiding follow LiveData observed with the view's lifecycle
 * owner. The confirm button calls onSetPasswordClick directly, which hides the keyboard and then
 * asks the view model to confirm.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.PasswordBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.registration.SetPasswordViewModel

/**
 * Registration or profile step: a new password, typed twice.
 */
class SetPasswordFragment : BaseBindingFragment<PasswordBinding>() {

    companion object {
        const val FRAGMENT_TAG = "SetPasswordFragment"

        @JvmStatic
        fun onSetPasswordClick(binding: PasswordBinding, fragment: SetPasswordFragment, view: View) {
            binding.hideKeyboard()
            fragment.viewModel.onConfirmClicked()
        }

        /** The title. */
        @JvmStatic
        fun setTitle(fragment: SetPasswordFragment, value: String): Any {
            fragment._binding?.setPasswordTitle?.text = value
            return Unit
        }

        @JvmStatic
        fun setPassword(fragment: SetPasswordFragment, value: String): Any {
            // Writes only when the text differs, because each edit calls onPasswordChanged. An
            // unconditional setText would send the same text again and reset the cursor, and it
            // could loop if the view model posts it back.
            fragment._binding?.setPasswordInput?.let { if (it.text.toString() != value) it.setText(value) }
            return Unit
        }

        /** Whether the password can be confirmed. */
        @JvmStatic
        fun setConfirmEnabled(fragment: SetPasswordFragment, value: Boolean): Any {
            fragment._binding?.setPasswordConfirm?.isEnabled = value
            // The fade stands in for a disabled look: setBackgroundColor replaces the button's
            // background with a plain colour, so its state-based appearance is gone. Enabled gives
            // opacity 1, disabled 0.5.
            fragment._binding?.setPasswordConfirm?.alpha = if (value) 1f else 0.5f
            return Unit
        }

        /** Whether the error shows. */
        @JvmStatic
        fun setErrorVisible(fragment: SetPasswordFragment, value: Boolean): Any {
            // GONE, not INVISIBLE, so a hidden error takes no room.
            fragment._binding?.setPasswordError?.visibility = if (value) View.VISIBLE else View.GONE
            return Unit
        }

        /** Whether the password is typed a second time. */
        @JvmStatic
        fun setConfirmationVisible(fragment: SetPasswordFragment, value: Boolean): Any {
            // Hidden with GONE, so a screen that asks once lays out as a single field.
            fragment._binding?.setPasswordConfirmation?.visibility = if (value) View.VISIBLE else View.GONE
            return Unit
        }

        /** The error's text. */
        @JvmStatic
        fun setErrorText(fragment: SetPasswordFragment, value: String): Any {
            fragment._binding?.setPasswordError?.text = value
            return Unit
        }

        /** The confirm button's colour. */
        @JvmStatic
        fun setButtonColour(fragment: SetPasswordFragment, value: Int): Any {
            fragment._binding?.setPasswordConfirm?.setBackgroundColor(value)
            return Unit
        }

        /** The confirm button's text colour. */
        @JvmStatic
        fun setButtonTextColour(fragment: SetPasswordFragment, value: Int): Any {
            fragment._binding?.setPasswordConfirm?.setTextColor(value)
            return Unit
        }

        @JvmStatic
        fun setConfirmation(fragment: SetPasswordFragment, value: String): Any {
            // The same guard as setPassword, for the second field, whose edits go to
            // onConfirmationChanged.
            fragment._binding?.setPasswordConfirmation?.let { if (it.text.toString() != value) it.setText(value) }
            return Unit
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: SetPasswordViewModel by getViewModel()

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PasswordBinding.inflate(inflater, container, false)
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
            binding.setPasswordContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        val confirmEnabled = SetPasswordCallback(this, 2)
        val buttonColour = SetPasswordCallback(this, 6)
        val buttonText = SetPasswordCallback(this, 7)
        viewModel.confirmEnabled.observe(owner) { confirmEnabled.invoke(it) }
        viewModel.primaryColourLiveData.observe(owner) { buttonColour.invoke(it) }
        viewModel.primaryContrastColourLiveData.observe(owner) { buttonText.invoke(it) }
        // Unlike the other hooks here, the emitted value is ignored and the keyboard is hidden
        // directly.
        viewModel.hideKeyboardLiveData.observe(owner) { binding.hideKeyboard() }
        val errorShown = SetPasswordCallback(this, 3)
        val errorText = SetPasswordCallback(this, 5)
        // The text is set first and only for a non-null error; null passes false and leaves the
        // old text in the hidden view.
        viewModel.passwordError.observe(owner) { error ->
            error?.let { errorText.invoke(it) }
            errorShown.invoke(error != null)
        }

        // Applied once from plain properties, so a later change to title or confirmationShown is
        // not shown.
        SetPasswordCallback(this, 0).invoke(viewModel.title)
        SetPasswordCallback(this, 4).invoke(viewModel.confirmationShown)
        val passwordText = SetPasswordCallback(this, 1)
        val confirmationText = SetPasswordCallback(this, 8)
        viewModel.passwordText.observe(owner) { passwordText.invoke(it) }
        viewModel.confirmationText.observe(owner) { confirmationText.invoke(it) }

        // Both fields send their whole text on each edit, each to its own view model method.
        binding.setPasswordInput.onAfterTextChanged { viewModel.onPasswordChanged(it.toString()) }
        binding.setPasswordConfirmation.onAfterTextChanged { viewModel.onConfirmationChanged(it.toString()) }
        // A lambda rather than a click-handler object, passing this binding so the keyboard is
        // hidden before confirming.
        binding.setPasswordConfirm.setOnClickListener { onSetPasswordClick(binding, this, it) }
    }
}
