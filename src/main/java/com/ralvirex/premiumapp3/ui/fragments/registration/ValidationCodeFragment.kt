/*
 * Takes the code sent to the user's phone and wires the field to ValidationCodeViewModel. The
 * title, message, code typeface, password option and error text are applied once from plain
 * properties. The code, the check's error, keyboard hiding, button colour, code length, resend
 * text and resend state follow LiveData observed with the view's lifecycle owner. Each edit first
 * runs a ValidationCodeObserver and then passes the whole text to onCodeChanged, and Done on the
 * keyboard passes it too through an EditorActionDispatcher. The code length both caps the field
 * with an InputFilter and produces its hint, so the field takes no more characters than the view
 * model expects.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ralvirex.premiumapp3.databinding.ValidationCodeScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.EditorActionDispatcher
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.registration.ValidationCodeViewModel

/**
 * Sign-in or registration step: the code sent to the user's phone; it is checked as soon as it is
 * complete. The user can ask for it again, or use their password or email address instead.
 */
class ValidationCodeFragment : BaseBindingFragment<ValidationCodeScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "ValidationCodeFragment"

        @JvmStatic
        fun setTitle(fragment: ValidationCodeFragment, title: String): Any {
            fragment._binding?.validationTitle?.text = title
            return Unit
        }

        @JvmStatic
        fun setMessage(fragment: ValidationCodeFragment, message: CharSequence): Any {
            fragment._binding?.validationMessage?.text = message
            return Unit
        }

        @JvmStatic
        fun setCode(fragment: ValidationCodeFragment, code: String): Any {
            // Writes only when the text differs, because each edit passes the text to
            // onCodeChanged. An unconditional setText would send the same code in again and reset
            // the cursor, and it could loop.
            fragment._binding?.validationCode?.let { if (it.text.toString() != code) it.setText(code) }
            return Unit
        }

        /** The resend button's text. */
        @JvmStatic
        fun setResendText(fragment: ValidationCodeFragment, text: String): Any {
            fragment._binding?.validationResend?.text = text
            return Unit
        }

        /** The code was refused: the field empties and the error shows (after the emptying, whose text change hides it). */
        @JvmStatic
        fun onCodeRefused(fragment: ValidationCodeFragment, unit: Unit): Any {
            // Clearing the Editable fires the field's after-text-changed listener, so
            // onCodeChanged also receives an empty code; a null text does nothing here.
            fragment._binding?.validationCode?.text?.clear()
            setErrorVisible(fragment, true)
            return Unit
        }

        /** Whether the error shows. */
        @JvmStatic
        fun setErrorVisible(fragment: ValidationCodeFragment, visible: Boolean): Any {
            fragment._binding?.validationError?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic
        fun setCodeTypeface(fragment: ValidationCodeFragment, typeface: Typeface): Any {
            fragment._binding?.validationCode?.typeface = typeface
            return Unit
        }

        /** Whether the code can be sent again (faded while it cannot). */
        @JvmStatic
        fun setResendEnabled(fragment: ValidationCodeFragment, enabled: Boolean): Any {
            fragment._binding?.validationResend?.apply {
                isEnabled = enabled
                alpha = if (enabled) 1f else 0.6f
            }
            return Unit
        }

        @JvmStatic
        fun onHideKeyboard(fragment: ValidationCodeFragment, unit: Unit): Any {
            fragment._binding.hideKeyboard()
            return Unit
        }

        /** The code field's hint. */
        @JvmStatic
        fun setCodeHint(fragment: ValidationCodeFragment, hint: String): Any {
            fragment._binding?.validationCode?.hint = hint
            return Unit
        }

        /** The buttons' colour. */
        @JvmStatic
        fun setButtonColour(fragment: ValidationCodeFragment, colour: Int): Any {
            fragment._binding?.apply {
                listOf(validationResend, validationUsePassword, validationUseEmail).forEach { it.setBackgroundColor(colour) }
            }
            return Unit
        }

        /** Whether signing in with a password is offered. */
        @JvmStatic
        fun setUsePasswordVisible(fragment: ValidationCodeFragment, visible: Boolean): Any {
            fragment._binding?.validationUsePassword?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic
        fun setErrorText(fragment: ValidationCodeFragment, error: CharSequence): Any {
            fragment._binding?.validationError?.text = error
            return Unit
        }

        /** The code is complete: the error goes. */
        @JvmStatic
        fun onCodeComplete(fragment: ValidationCodeFragment, unit: Unit) {
            setErrorVisible(fragment, false)
        }

        /** Starts what the sign-in asks for (such as reading the code from the message). */
        @JvmStatic
        fun startRequestedActivity(fragment: ValidationCodeFragment, intent: Intent) {
            // The intent is started from the fragment as given, with no result expected back.
            fragment.startActivity(intent)
        }

        @JvmStatic
        fun onResendClick(fragment: ValidationCodeFragment, view: View) = fragment.viewModel.onResendClicked()

        @JvmStatic
        fun onUsePasswordClick(fragment: ValidationCodeFragment, view: View) = fragment.viewModel.onUsePasswordClicked()

        @JvmStatic
        fun onUseEmailClick(fragment: ValidationCodeFragment, view: View) = fragment.viewModel.onUseEmailClicked()

        /** Done on the keyboard sends the code as it stands. */
        @JvmStatic
        fun handleEditorAction(fragment: ValidationCodeFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Other actions return false so the field's default handling still runs. For Done, the
            // text goes to onCodeChanged even if it is shorter than otpLength, and returning true
            // marks the action handled.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false
            fragment.viewModel.onCodeChanged(view.text.toString())
            return true
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: ValidationCodeViewModel by getViewModel()

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onBackKeyPressed() {
        // Back is decided by the view model, told whether this fragment is visible.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ValidationCodeScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model follows the fragment's lifecycle; the observers below follow the view's.
        lifecycle.addObserver(viewModel)
        // When the view is created, the action bar gets a back arrow, the map is hidden and the
        // navigation FAB is shown.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)

        val owner = viewLifecycleOwner
        // Insets become top and bottom padding; left and right stay 0.
        viewModel.windowInsetsLiveData.observe(owner) { insets ->
            binding.validationContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        val code = ValidationCodeCallback(this, 2)
        val codeError = ValidationCodeCallback(this, 4)
        val hideKeyboard = ValidationCodeCallback(this, 8)
        val buttonColour = ValidationCodeCallback(this, 10)
        viewModel.code.observe(owner) { code.invoke(it) }
        viewModel.validateCodeError.observe(owner) { codeError.invoke(it) }
        viewModel.hideKeyboardLiveData.observe(owner) { hideKeyboard.invoke(it) }
        viewModel.primaryColourLiveData.observe(owner) { buttonColour.invoke(it) }
        val hint = ValidationCodeCallback(this, 9)
        // A null length leaves the filters and hint as they are. Otherwise the field's filters are
        // replaced by a single LengthFilter: with 6, a seventh character typed is dropped and
        // codeHint(6) supplies the hint.
        viewModel.otpLength.observe(owner) { length ->
            length?.let {
                binding.validationCode.filters = arrayOf(InputFilter.LengthFilter(it))
                hint.invoke(viewModel.codeHint(it))
            }
        }
        val resendText = ValidationCodeCallback(this, 3)
        val resendEnabled = ValidationCodeCallback(this, 7)
        // The resend text and whether resend is allowed arrive separately, so the label can change
        // without the button's state changing.
        viewModel.resendText.observe(owner) { resendText.invoke(it) }
        viewModel.resendEnabled.observe(owner) { resendEnabled.invoke(it) }
        // Applied once when the view is created, so later changes to these properties are not
        // shown.
        ValidationCodeCallback(this, 0).invoke(viewModel.title)
        ValidationCodeCallback(this, 1).invoke(viewModel.message)
        ValidationCodeCallback(this, 6).invoke(viewModel.codeTypeface)
        ValidationCodeCallback(this, 11).invoke(viewModel.usePasswordShown)
        ValidationCodeCallback(this, 12).invoke(viewModel.errorText)
        // This observer is called by hand below rather than attached to any LiveData.
        val codeTyped = ValidationCodeObserver(this, 0)

        // Runs on every change, including the clear in onCodeRefused. The observer call comes
        // before onCodeChanged, so its effect is in place before the view model sees the new text.
        binding.validationCode.onAfterTextChanged {
            codeTyped.onChanged(Unit)
            viewModel.onCodeChanged(it.toString())
        }
        // Keyboard actions from the field go to an EditorActionDispatcher built around this
        // fragment rather than to a lambda.
        binding.validationCode.setOnEditorActionListener(EditorActionDispatcher(this, 5))
        // Each of the three buttons gets its own ValidationCodeClickHandler, told apart by the
        // number passed with it.
        binding.validationResend.setOnClickListener(ValidationCodeClickHandler(this, 0))
        binding.validationUsePassword.setOnClickListener(ValidationCodeClickHandler(this, 1))
        binding.validationUseEmail.setOnClickListener(ValidationCodeClickHandler(this, 2))
    }
}
