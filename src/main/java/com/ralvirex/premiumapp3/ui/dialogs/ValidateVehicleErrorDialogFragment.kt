/*
 * Shows a fixed error message with two buttons that both close the dialog the same way. close
 * ignores taps while the dialog is not showing, then starts hideDialog. After 300 ms it posts to
 * closed. The closed observer, bound to the view lifecycle, calls onEvent, which removes the
 * fragment if it is still added.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentValidateVehicleErrorDialogBinding
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import java.io.Serializable

/** Tells the passenger that the vehicle number entered for hail-to-app was not recognised. */
class ValidateVehicleErrorDialogFragment : CustomDialogFragment<FragmentValidateVehicleErrorDialogBinding>() {

    companion object {
        const val FRAGMENT_TAG = "ValidateVehicleErrorDialogFragment"
        private const val CLOSE_DELAY = 300L

        /** The dialog has faded out: it leaves its frame. */
        @JvmStatic
        fun onEvent(fragment: ValidateVehicleErrorDialogFragment, value: Unit) {
            // commitAllowingStateLoss lets the removal run even after the activity has saved its
            // state.
            if (fragment.isAdded) fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    override val fragmentTag: String = FRAGMENT_TAG

    private val closed = SingleObserverConsumableLiveData<Unit>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentValidateVehicleErrorDialogBinding.inflate(inflater, container, false)
        binding.root.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.validateVehicleErrorConfirm.setOnClickListener { close() }
        // Try again does nothing more here than confirm does.
        binding.validateVehicleErrorTryAgain.setOnClickListener { close() }
        closed.observe(viewLifecycleOwner) { onEvent(this, it) }
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        binding.validateVehicleErrorTitle.setText(R.string.validate_vehicle_error_title)
        binding.validateVehicleErrorDescription.setText(R.string.validate_vehicle_error_message)
        binding.validateVehicleErrorTryAgain.setText(R.string.validate_vehicle_error_try_again)
        return true
    }

    private fun close() {
        if (!isShowing()) return
        hideDialog()
        // Waits 300 ms for the fade before posting to closed.
        binding.root.postDelayed({ closed.post() }, CLOSE_DELAY)
    }
}
