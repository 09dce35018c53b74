package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import java.io.Serializable

/** Tells the passenger that their rewards now pay for the booking; OK closes it. */
class RewardAppliedDialogFragment : CustomDialogFragment<FragmentCustomSingleDialogBinding>() {

    companion object {
        const val FRAGMENT_TAG = "RewardAppliedDialogFragment"
        private const val CLOSE_DELAY = 300L
    }

    override val fragmentTag: String = FRAGMENT_TAG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentCustomSingleDialogBinding.inflate(inflater, container, false)
        binding.root.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmButton.setOnClickListener { close() }
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        with(binding) {
            titleTextView.setText(R.string.reward_applied)
            messageTextView.setText(R.string.reward_applied_message)
            confirmButtonText.setText(R.string.error_ok)
            cancelButton.isVisible = false
            confirmIcon.isVisible = false
            anim.isVisible = false
            editTextView.isVisible = false
            mainHolder.isVisible = false
        }
        return true
    }

    /** Fades out, then leaves the frame. */
    private fun close() {
        if (!isShowing()) return
        hideDialog()
        binding.root.postDelayed({
            if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }, CLOSE_DELAY)
    }
}
