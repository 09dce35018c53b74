/*
 * Base for one-button dialogs: a subclass passes a title and a message string resource and may
 * override onClosed. setupAttributes fills the shared layout with those texts and an OK label, and
 * hides the second button, the confirm icon, the animation, the text field and the main holder. OK
 * calls close, which hides the dialog and, 300 ms later, runs onClosed and then removes the
 * fragment.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import java.io.Serializable

/** A message with an OK button: OK fades it out, [onClosed] runs and it leaves the frame. */
abstract class OkMessageDialogFragment(
    @StringRes private val titleRes: Int,
    @StringRes private val messageRes: Int
) : CustomDialogFragment<FragmentCustomSingleDialogBinding>() {

    companion object {
        private const val CLOSE_DELAY = 300L
    }

    /** Runs once the dialog has faded out, before it leaves the frame. */
    protected open fun onClosed() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentCustomSingleDialogBinding.inflate(inflater, container, false)
        binding.root.visibility = View.GONE
        binding.root.setBackgroundColor(ContextCompat.getColor(inflater.context, R.color.dialog_root_background))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmButton.setOnClickListener { close() }
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        with(binding) {
            titleTextView.setText(titleRes)
            messageTextView.setText(messageRes)
            confirmButtonText.setText(R.string.error_ok)
            cancelButton.isVisible = false
            confirmIcon.isVisible = false
            anim.isVisible = false
            editTextView.isVisible = false
            mainHolder.isVisible = false
        }
        return true
    }

    /**
     * Returns at once when isShowing() is false, so nothing is scheduled in that case.
     */
    private fun close() {
        if (!isShowing()) return
        hideDialog()
        binding.root.postDelayed({
            onClosed()
            // onClosed runs before the isAdded check, so it still runs if the fragment was removed
            // during the delay.
            if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }, CLOSE_DELAY)
    }
}
