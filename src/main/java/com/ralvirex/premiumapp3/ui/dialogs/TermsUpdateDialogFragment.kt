/*
 * Shows the terms update on the shared single-dialog layout with a single Accept button, while the
 * message and save progress come from TermsUpdateDialogViewModel. Accept calls onAcceptClicked.
 * The view model's messageText and saveProfileState are observed on the view lifecycle through
 * TermsUpdateDialogCallback objects numbered 0 and 1, the same order in which the companion
 * declares handleMessageText and handleSaveProfileState. While a save is in progress, Accept is
 * disabled and dimmed. Once Saved arrives, the dialog hides and is removed 300 ms later.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import com.ralvirex.premiumapp3.viewmodels.dialogs.TermsUpdateDialogViewModel
import java.io.Serializable

/**
 * Shows the updated terms (a message with links, from the view model) with an Accept button;
 * accepting saves the profile, and the dialog closes once that save succeeds.
 */
class TermsUpdateDialogFragment : CustomDialogFragment<FragmentCustomSingleDialogBinding>() {

    companion object {
        const val FRAGMENT_TAG = "TermsUpdateDialogFragment"

        @JvmStatic
        fun handleMessageText(fragment: TermsUpdateDialogFragment, text: SpannableString): Any {
            // Does nothing once the view is gone, since _binding is then null.
            fragment._binding?.messageTextView?.text = text
            return Unit
        }

        @JvmStatic
        fun handleSaveProfileState(fragment: TermsUpdateDialogFragment, state: TermsUpdateDialogViewModel.SaveProfileState): Any {
            val binding = fragment._binding ?: return Unit
            // Every state other than Saving re-enables Accept at full opacity. A save that ends
            // without Saved therefore leaves the dialog open for another tap.
            val saving = state == TermsUpdateDialogViewModel.SaveProfileState.Saving
            binding.confirmButton.isEnabled = !saving
            binding.confirmButton.alpha = if (saving) 0.5f else 1f
            if (state == TermsUpdateDialogViewModel.SaveProfileState.Saved) {
                fragment.hideDialog()
                binding.root.postDelayed({
                    // Waits 300 ms for the fade started by hideDialog, and is skipped if the
                    // fragment has already left.
                    if (fragment.isAdded) fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }, 300L)
            }
            return Unit
        }
    }

    override val fragmentTag: String = FRAGMENT_TAG

    override val viewModel: TermsUpdateDialogViewModel by lazyViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentCustomSingleDialogBinding.inflate(inflater, container, false)
        binding.root.visibility = View.GONE
        // A card in the middle of the dimmed screen, which takes every tap, with its Accept button in colour.
        binding.root.setBackgroundColor(ContextCompat.getColor(inflater.context, R.color.dialog_root_background))
        binding.root.isClickable = true
        (binding.messageScrollView.parent as View).apply {
            setBackgroundColor(ContextCompat.getColor(inflater.context, R.color.background))
            (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        }
        binding.confirmButton.setCardBackgroundColor(ContextCompat.getColor(inflater.context, R.color.blue_message))
        binding.confirmButtonText.setTextColor(ContextCompat.getColor(inflater.context, R.color.white))
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, links in the spannable message would be drawn but would not respond to
        // taps.
        binding.messageTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.confirmButton.setOnClickListener { viewModel.onAcceptClicked() }
        // The unchecked casts give each callback the function type of the LiveData it observes.
        // The @Suppress above covers them.
        val onMessage = TermsUpdateDialogCallback(this, 0) as (SpannableString) -> Any
        val onState = TermsUpdateDialogCallback(this, 1) as (TermsUpdateDialogViewModel.SaveProfileState) -> Any
        viewModel.messageText.observe(viewLifecycleOwner) { onMessage(it) }
        viewModel.saveProfileState.observe(viewLifecycleOwner) { onState(it) }
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        with(binding) {
            titleTextView.setText(R.string.terms_update_title)
            // The message text is not set here; it arrives through messageText.
            confirmButtonText.setText(R.string.terms_update_accept)
            cancelButton.isVisible = false
            confirmIcon.isVisible = false
            anim.isVisible = false
            editTextView.isVisible = false
            mainHolder.isVisible = false
        }
        return true
    }
}
