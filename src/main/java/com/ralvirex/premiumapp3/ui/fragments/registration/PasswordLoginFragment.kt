/*
 * Shows the password step of sign-in and keeps it in step with PasswordLoginViewModel. Once the
 * view exists, onViewCreated observes the view model's LiveData with the view's lifecycle owner
 * and passes each value to a PasswordLoginCallback, except the window insets, which pad the
 * content directly. The companion's setters write into the view through _binding with safe calls,
 * so a value that arrives while there is no view changes nothing. Input goes the other way: every
 * edit of the field is sent to onPasswordChanged, and the confirm and forgot buttons reach the
 * view model through PasswordLoginClickHandler.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.PasswordLoginBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.registration.PasswordLoginViewModel

/**
 * Sign-in step: the user's password, with a way out for a forgotten one.
 */
class PasswordLoginFragment : BaseBindingFragment<PasswordLoginBinding>() {

    /**
     * Static handlers that take the fragment as their first argument; the setters return Unit
     * typed as Any.
     */
    companion object {
        const val FRAGMENT_TAG = "PasswordLoginFragment"

        @JvmStatic
        fun onHideKeyboard(fragment: PasswordLoginFragment, unit: Unit): Any {
            fragment._binding.hideKeyboard()
            return Unit
        }

        @JvmStatic
        fun setPassword(fragment: PasswordLoginFragment, password: String): Any {
            // Writes only when the text differs, because every edit of this field calls
            // onPasswordChanged. An unconditional setText would send the same text again and reset
            // the cursor, and it could loop if the view model posts the value back.
            fragment._binding?.passwordLoginInput?.let { if (it.text.toString() != password) it.setText(password) }
            return Unit
        }

        /** Whether the password can be confirmed. */
        @JvmStatic
        fun setConfirmEnabled(fragment: PasswordLoginFragment, enabled: Boolean): Any {
            fragment._binding?.passwordLoginConfirm?.isEnabled = enabled
            return Unit
        }

        /** Whether the error shows. */
        @JvmStatic
        fun setErrorVisible(fragment: PasswordLoginFragment, visible: Boolean): Any {
            // GONE rather than INVISIBLE, so the hidden error takes no room in the layout.
            fragment._binding?.passwordLoginError?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        /** Whether the forgotten-password button shows. */
        @JvmStatic
        fun setForgotVisible(fragment: PasswordLoginFragment, visible: Boolean): Any {
            fragment._binding?.passwordLoginForgot?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        /** Whether the screen takes input (not while the password is being checked). */
        @JvmStatic
        fun setInputEnabled(fragment: PasswordLoginFragment, enabled: Boolean): Any {
            fragment._binding?.passwordLoginInput?.isEnabled = enabled
            return Unit
        }

        /** The error's text. */
        @JvmStatic
        fun setErrorText(fragment: PasswordLoginFragment, error: String): Any {
            fragment._binding?.passwordLoginError?.text = error
            return Unit
        }

        @JvmStatic
        fun onConfirmClick(fragment: PasswordLoginFragment, view: View) {
            // Passes the fragment's binding on, so the keyboard is hidden before the view model is
            // asked to check the password.
            onPasswordLoginClick(fragment, fragment.binding, view)
        }

        @JvmStatic
        fun onForgotClick(fragment: PasswordLoginFragment, view: View) = fragment.viewModel.onForgotPasswordClicked()

        @JvmStatic
        fun onPasswordLoginClick(fragment: PasswordLoginFragment, binding: PasswordLoginBinding, view: View) {
            binding.hideKeyboard()
            fragment.viewModel.onConfirmClicked()
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: PasswordLoginViewModel by getViewModel()

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onBackKeyPressed() {
        // Back is left to the view model, which is told whether this fragment is currently
        // visible.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PasswordLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model follows the fragment's own lifecycle, while the observers below follow
        // the view's.
        lifecycle.addObserver(viewModel)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)

        // The view's lifecycle owner stops these observers when the view is destroyed, so a
        // recreated view does not stack a second set on the same LiveData.
        val owner = viewLifecycleOwner
        viewModel.windowInsetsLiveData.observe(owner) { insets ->
            binding.passwordLoginContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        val hideKeyboard = PasswordLoginCallback(this, 0)
        val password = PasswordLoginCallback(this, 1)
        val confirmEnabled = PasswordLoginCallback(this, 2)
        viewModel.hideKeyboardLiveData.observe(owner) { hideKeyboard.invoke(it) }
        viewModel.password.observe(owner) { password.invoke(it) }
        viewModel.confirmEnabled.observe(owner) { confirmEnabled.invoke(it) }
        val errorShown = PasswordLoginCallback(this, 3)
        val errorText = PasswordLoginCallback(this, 6)
        // The text is set first and only for a non-null error; a null error just passes false,
        // leaving the last text in the hidden view.
        viewModel.passwordError.observe(owner) { error ->
            error?.let { errorText.invoke(it) }
            errorShown.invoke(error != null)
        }
        val forgotShown = PasswordLoginCallback(this, 4)
        val inputEnabled = PasswordLoginCallback(this, 5)
        // The same value goes to both callbacks, so the two effects always change together.
        viewModel.inputEnabled.observe(owner) {
            inputEnabled.invoke(it)
            forgotShown.invoke(it)
        }

        // Sends the whole current text on each edit, not just the change.
        binding.passwordLoginInput.onAfterTextChanged { viewModel.onPasswordChanged(it.toString()) }
        binding.passwordLoginConfirm.setOnClickListener(PasswordLoginClickHandler(this, 0))
        binding.passwordLoginForgot.setOnClickListener(PasswordLoginClickHandler(this, 1))
    }
}
