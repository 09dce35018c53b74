/*
 * Lets the passenger type a taxi's call sign and confirm it: each edit goes to
 * ValidateVehicleViewModel.onCallSignChanged, and Validate goes to onConfirmClicked. The view
 * model answers through four LiveData, observed on the view's lifecycle, that set the field's
 * text, hide the keyboard, show a message in the description and set the Validate button's state.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ValidateVehicleScreenBinding
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.ValidateVehicleViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Hail to app: the passenger types the taxi's call sign so the app can check the vehicle. */
class ValidateVehicleFragment : BaseBindingFragment<ValidateVehicleScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "ValidateVehicleFragment"

        @JvmStatic
        fun onInputTextChanged(fragment: ValidateVehicleFragment, text: CharSequence): Any = fragment.binding.callSignEditText.run {
            // The field is written only when its text differs. Setting it fires
            // onAfterTextChanged, which reports the text again; once the view model echoes back
            // the text the field already holds, nothing is set and the round trip stops.
            if (this.text != text.toString()) this.text = text.toString()
        }

        @JvmStatic
        fun onActionRequested(fragment: ValidateVehicleFragment, unit: Unit): Any = fragment.binding.root.hideKeyboard()

        @JvmStatic
        fun onMessageReceived(fragment: ValidateVehicleFragment, text: String): Any = fragment.binding.run { description.text = text }

        @JvmStatic
        fun onButtonStateChanged(fragment: ValidateVehicleFragment, state: LoadingButton.State): Any =
            fragment.binding.validateButton.setState(state)
    }

    private val viewModel: ValidateVehicleViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // Back is only reported to the view model, with isVisible.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ValidateVehicleScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.callSignEditText.onAfterTextChanged { viewModel.onCallSignChanged(it) }
        binding.validateButton.setOnClickListener { viewModel.onConfirmClicked() }
        // The button's label is set in code on the LoadingButton, after its click listener.
        binding.validateButton.setText(getString(R.string.validate_vehicle_button))
        with(viewModel) {
            // The callback numbers 0 to 3 follow the order of the handlers in the companion
            // object.
            callSign.observeWith(viewLifecycleOwner, ValidateVehicleCallback(this@ValidateVehicleFragment, 0))
            hideKeyboardLiveData.observeWith(viewLifecycleOwner, ValidateVehicleCallback(this@ValidateVehicleFragment, 1))
            message.observeWith(viewLifecycleOwner, ValidateVehicleCallback(this@ValidateVehicleFragment, 2))
            validateState.observeWith(viewLifecycleOwner, ValidateVehicleCallback(this@ValidateVehicleFragment, 3))
        }
    }
}
