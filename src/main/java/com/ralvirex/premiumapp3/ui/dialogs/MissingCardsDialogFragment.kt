/*
 * Builds its dialog from two bindings: its own MissingCardsDialogBinding is the root, and the
 * shared single-dialog layout is inflated into it and kept in message. onCreateView styles the
 * card and confirm button, setupAttributes fills message's texts and hides its unused parts, and
 * MissingCardsClickHandler instances, told apart by an index, serve the two buttons. Both buttons
 * close the dialog, and 300 ms after the fade runBindingAction hides the root and removes the
 * fragment.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import com.ralvirex.premiumapp3.databinding.MissingCardsDialogBinding
import com.ralvirex.premiumapp3.services.PresentationController
import java.io.Serializable
import org.koin.core.component.inject

/**
 * Tells the passenger that paying in the app needs a saved card. The primary button opens the
 * add-card screen (argument USE_CASE, default AddCardPayAtEnd); the secondary one only closes.
 */
class MissingCardsDialogFragment : CustomDialogFragment<MissingCardsDialogBinding>() {

    companion object {
        const val FRAGMENT_TAG = "MissingCardsDialogFragment"
        private const val CLOSE_DELAY = 300L

        @JvmStatic
        fun handlePrimaryClick(fragment: MissingCardsDialogFragment, view: View) {
            fragment.close()
            // showAddCard runs immediately, not after the fade delay.
            fragment.presentationController.showAddCard(fragment.useCase)
        }

        @JvmStatic
        fun handleSecondaryClick(fragment: MissingCardsDialogFragment, view: View) = fragment.close()

        /** The dialog has faded out: it leaves its frame. */
        @JvmStatic
        fun runBindingAction(binding: MissingCardsDialogBinding, fragment: MissingCardsDialogFragment): Any {
            // The root is hidden even when the fragment is no longer added, and removal happens
            // only if it still is; returning Unit fills the Any result type.
            binding.root.visibility = View.GONE
            if (fragment.isAdded) fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            return Unit
        }
    }

    override val fragmentTag: String = FRAGMENT_TAG

    private val presentationController: PresentationController by inject()
    /**
     * Non-null only from onCreateView to onDestroyView; setupAttributes returns false while it is
     * null.
     */
    private var message: FragmentCustomSingleDialogBinding? = null

    /**
     * A missing argument, or one of another type, falls back to AddCardPayAtEnd.
     */
    private val useCase: PresentationController.UseCase
        get() = arguments?.getSerializable(PresentationController.USE_CASE) as? PresentationController.UseCase
            ?: PresentationController.UseCase.AddCardPayAtEnd

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = MissingCardsDialogBinding.inflate(inflater, container, false)
        // attachToParent is true, so the message layout becomes a child of the root without an
        // addView call.
        message = FragmentCustomSingleDialogBinding.inflate(inflater, binding.root, true)
        binding.root.visibility = View.GONE
        // A card in the middle of the dimmed screen, with its Add button in colour.
        binding.root.setBackgroundColor(ContextCompat.getColor(inflater.context, R.color.dialog_root_background))
        (message?.messageScrollView?.parent as? View)?.apply {
            // The hard cast below needs the scroll view's parent to sit in a FrameLayout; under
            // any other parent type it throws ClassCastException.
            setBackgroundColor(ContextCompat.getColor(inflater.context, R.color.background))
            (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        }
        message?.confirmButton?.setCardBackgroundColor(ContextCompat.getColor(inflater.context, R.color.blue_message))
        message?.confirmButtonText?.setTextColor(ContextCompat.getColor(inflater.context, R.color.white))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        message?.confirmButton?.setOnClickListener(MissingCardsClickHandler(this, 0))
        message?.cancelButton?.setOnClickListener(MissingCardsClickHandler(this, 1))
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        val message = message ?: return false
        message.titleTextView.setText(R.string.missing_cards_title)
        message.messageTextView.setText(R.string.missing_cards_message)
        message.confirmButtonText.setText(R.string.missing_cards_add)
        message.cancelButtonText.setText(R.string.close)
        message.confirmIcon.isVisible = false
        message.cancelIcon.isVisible = false
        message.anim.isVisible = false
        message.editTextView.isVisible = false
        message.mainHolder.isVisible = false
        return true
    }

    private fun close() {
        if (!isShowing()) return
        hideDialog()
        // Copied to a local so the delayed lambda uses this binding object instead of reading the
        // property again later.
        val binding = binding
        binding.root.postDelayed({ runBindingAction(binding, this) }, CLOSE_DELAY)
    }

    override fun onDestroyView() {
        // Cleared with the view so the fragment holds no views after onDestroyView.
        message = null
        super.onDestroyView()
    }
}
