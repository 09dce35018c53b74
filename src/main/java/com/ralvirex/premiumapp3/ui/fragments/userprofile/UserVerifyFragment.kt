/*
 * Lets the passenger confirm their identity before an account change. Every button and the back
 * key go to UserVerifyViewModel, and its state is shown on the binding. onViewCreated pushes the
 * starting values into UserVerifyValueCallback instances once, then keeps only verified live. Each
 * callback and click listener is chosen by its index. Cancel, Change email, Back and the back key
 * all go to the same onBackClicked, with whether the fragment is visible.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import com.ralvirex.premiumapp3.databinding.UserVerifyScreenBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserVerifyViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Asks the passenger to sign in again (password or phone code) before a change to the account. */
class UserVerifyFragment : BaseBindingFragment<UserVerifyScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "UserVerifyFragment"

        /** Signs in again with the password. */
        @JvmStatic
        fun onSubmitCodeClicked(fragment: UserVerifyFragment, view: View) {
            // Hides the keyboard first, which the phone option below does not do.
            fragment.binding.root.hideKeyboard()
            fragment.viewModel.onPasswordClicked()
        }

        /** Signs in again with a code sent to the phone. */
        @JvmStatic
        fun onResendCodeClicked(fragment: UserVerifyFragment, view: View) = fragment.viewModel.onPhoneClicked()

        @JvmStatic
        fun onCancelVerifyClicked(fragment: UserVerifyFragment, view: View) = fragment.viewModel.onBackClicked(fragment.isVisible)

        @JvmStatic
        fun onChangeEmailClicked(fragment: UserVerifyFragment, view: View) = fragment.viewModel.onBackClicked(fragment.isVisible)

        @JvmStatic
        fun onBackClicked(fragment: UserVerifyFragment, view: View) = fragment.viewModel.onBackClicked(fragment.isVisible)

        /** The result of a sign-in provider's page, handed to the view model. */
        @JvmStatic
        fun onActivityResultReceived(fragment: UserVerifyFragment, result: ActivityResult) = fragment.viewModel.onActivityResult(result)

        @JvmStatic
        fun onVerifiedChanged(fragment: UserVerifyFragment, verified: Boolean): Any = fragment.binding.run {
            // Once verified, Submit disappears and the code field is locked, so Submit cannot be
            // pressed again on this screen.
            verifySubmit.visibility = if (verified) View.GONE else View.VISIBLE
            verifyCode.isEnabled = !verified
        }

        @JvmStatic
        fun onLoadingVisibilityChanged(fragment: UserVerifyFragment, visible: Boolean): Any = fragment.binding.verifyProgress.run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun onEnabledChanged(fragment: UserVerifyFragment, enabled: Boolean): Any = fragment.binding.verifySubmit.run {
            isEnabled = enabled
            // A disabled button is dimmed to half opacity; Resend below is treated the same way.
            alpha = if (enabled) 1f else 0.5f
        }

        @JvmStatic
        fun onErrorVisibilityChanged(fragment: UserVerifyFragment, visible: Boolean): Any = fragment.binding.verifyError.run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun onResendEnabledChanged(fragment: UserVerifyFragment, enabled: Boolean): Any = fragment.binding.verifyResend.run {
            isEnabled = enabled
            alpha = if (enabled) 1f else 0.5f
        }

        @JvmStatic
        fun onSuccessChanged(fragment: UserVerifyFragment, success: Boolean): Any = fragment.binding.verifySuccess.run {
            visibility = if (success) View.VISIBLE else View.GONE
        }
    }

    private val viewModel: UserVerifyViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = UserVerifyScreenBinding.inflate(inflater, container, false)
        // The view model receives the fragment's lifecycle events and is registered before the
        // view is built.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Each listener differs only in its index, which ties the button to its action; keep
            // each index with its view.
            verifySubmit.setOnClickListener(UserVerifyClickListener(this@UserVerifyFragment, 0))
            verifyResend.setOnClickListener(UserVerifyClickListener(this@UserVerifyFragment, 1))
            verifyCancel.setOnClickListener(UserVerifyClickListener(this@UserVerifyFragment, 2))
            verifyChangeEmail.setOnClickListener(UserVerifyClickListener(this@UserVerifyFragment, 3))
            verifyBack.setOnClickListener(UserVerifyClickListener(this@UserVerifyFragment, 4))
        }
        // The ways to sign in again that the account has.
        UserVerifyValueCallback(this, 2).invoke(viewModel.passwordEnabled)
        UserVerifyValueCallback(this, 4).invoke(viewModel.phoneEnabled)
        // These two states start as false and, unlike verified below, are not observed, so this
        // call is the only place this fragment sets them.
        UserVerifyValueCallback(this, 3).invoke(false)
        UserVerifyValueCallback(this, 1).invoke(false)
        // verified drives two callbacks, so each change updates two parts of the screen; both
        // observers end with the view.
        viewModel.verified.observeWith(viewLifecycleOwner, UserVerifyValueCallback(this, 0))
        viewModel.verified.observeWith(viewLifecycleOwner, UserVerifyValueCallback(this, 5))
    }
}
