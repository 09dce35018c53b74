/*
 * A numeric, password-masked entry dialog for a security code whose maximum length comes from the
 * CV2_LENGTH argument. setupAttributes fills the shared single-dialog layout and shows only the
 * title, message, text field and the two buttons. Both buttons go through close, which hides the
 * keyboard and the dialog and, 300 ms later, runs the optional action and removes the fragment
 * from its manager.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.hideKeyboard
import java.io.Serializable
import org.koin.core.component.inject

/**
 * Asks for the card's security code of CV2_LENGTH digits; Confirm hands the entered text to the
 * waiting callback (PresentationController.onTextInput), Cancel drops the request.
 */
class CV2RequestDialogFragment : CustomDialogFragment<FragmentCustomSingleDialogBinding>() {

    companion object {
        const val FRAGMENT_TAG = "CV2RequestDialogFragment"
        const val CV2_LENGTH = "CV2_LENGTH"
        private const val CLOSE_DELAY = 300L
    }

    override val fragmentTag: String = FRAGMENT_TAG

    private val presentationController: PresentationController by inject()

    /**
     * A missing argument gives 0; the message then shows 0, and LengthFilter(0) lets no character
     * be typed.
     */
    private val length: Int
        get() = arguments?.getInt(CV2_LENGTH) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentCustomSingleDialogBinding.inflate(inflater, container, false)
        binding.root.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmButton.setOnClickListener {
            // The text is read at the press, before the fade, so the value handed on is what the
            // field held when Confirm was tapped.
            val text = binding.editTextView.text.toString()
            close { PresentationController.onTextInput(presentationController, text) }
        }
        binding.cancelButton.setOnClickListener { close(null) }
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        with(binding) {
            titleTextView.setText(R.string.cvv)
            messageTextView.text = getString(R.string.cv2_request_message, length)
            confirmButtonText.setText(R.string.confirm)
            cancelButtonText.setText(R.string.cancel)
            editTextView.isVisible = true
            editTextView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            editTextView.filters = arrayOf(InputFilter.LengthFilter(length))
            // Clearing the field here means text from an earlier showing is not kept.
            editTextView.setText("")
            confirmIcon.isVisible = false
            cancelIcon.isVisible = false
            anim.isVisible = false
            mainHolder.isVisible = false
        }
        return true
    }

    /** Fades out, then runs [action] and leaves the frame. */
    private fun close(action: (() -> Unit)?) {
        if (!isShowing()) return
        binding.editTextView.hideKeyboard()
        hideDialog()
        binding.root.postDelayed({
            action?.invoke()
            // isAdded covers a fragment already removed during the delay; commitAllowingStateLoss
            // lets the removal go through even after the activity has saved its state.
            if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }, CLOSE_DELAY)
    }
}
