/*
 * Shows a one-button notice about paying at the end, built from a shared single-dialog layout
 * inflated inside this dialog's own layout. Tapping confirm while the dialog is showing calls
 * hideDialog. 300 ms later it runs runBindingAction, which hides the root, sets two dismissal
 * flags and posts to closed. The closed observer, tied to the view lifecycle, then calls onEvent,
 * which removes the fragment. The message binding exists only between onCreateView and
 * onDestroyView, and setupAttributes can fill it only in that span.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import com.ralvirex.premiumapp3.databinding.FragmentPayAtEndDialogBinding
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import java.io.Serializable

/**
 * Explains that this booking is paid in the app at the end of the journey. Closing it records the
 * dismissal, so the booking screen does not show it again for this booking.
 */
class PayAtEndDialogFragment : CustomDialogFragment<FragmentPayAtEndDialogBinding>() {

    companion object {
        const val FRAGMENT_TAG = "PayAtEndDialogFragment"
        /**
         * Milliseconds between starting hideDialog and acting, giving the fade time to finish.
         */
        private const val CLOSE_DELAY = 300L

        /** Records the dismissal once the dialog has faded out, then asks for the dialog to leave. */
        @JvmStatic
        fun runBindingAction(binding: FragmentPayAtEndDialogBinding, fragment: PayAtEndDialogFragment): Any {
            binding.root.visibility = View.GONE
            PreferencesController.isPayAtEndDismissedOnce = true
            BookingController.isPayAtEndDismissed = true
            // Both flags are written before this post, so the dismissal is recorded by the time
            // onEvent removes the fragment.
            fragment.closed.post()
            return Unit
        }

        @JvmStatic
        fun onEvent(fragment: PayAtEndDialogFragment, value: Unit) {
            // Skipped if the fragment has already left its manager. commitAllowingStateLoss lets
            // this late removal run even after the activity has saved its state.
            if (fragment.isAdded) fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    override val fragmentTag: String = FRAGMENT_TAG

    private val closed = SingleObserverConsumableLiveData<Unit>()
    /**
     * Nullable because it exists only from onCreateView until onDestroyView.
     */
    private var message: FragmentCustomSingleDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentPayAtEndDialogBinding.inflate(inflater, container, false)
        // attachToParent is true, so the message layout becomes a child of this dialog's root.
        message = FragmentCustomSingleDialogBinding.inflate(inflater, binding.root, true)
        binding.root.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog replaced during its fade-out has no views left to act on.
        val action = { _binding?.let { runBindingAction(it, this) } }
        message?.confirmButton?.setOnClickListener {
            // Taps are ignored while isShowing() is false, such as during the fade.
            if (!isShowing()) return@setOnClickListener
            hideDialog()
            binding.root.postDelayed({ action.invoke() }, CLOSE_DELAY)
        }
        closed.observe(viewLifecycleOwner) { onEvent(this, it) }
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        // The local shadows the field as a non-null value. Before the view exists, or after
        // onDestroyView, it reports false and sets nothing.
        val message = message ?: return false
        message.titleTextView.setText(R.string.pay_at_end_dialog_title)
        message.messageTextView.setText(R.string.pay_at_end_dialog_message)
        message.confirmButtonText.setText(R.string.error_ok)
        message.cancelButton.isVisible = false
        message.confirmIcon.isVisible = false
        message.anim.isVisible = false
        message.editTextView.isVisible = false
        message.mainHolder.isVisible = false
        return true
    }

    override fun onDestroyView() {
        message = null
        super.onDestroyView()
    }
}
