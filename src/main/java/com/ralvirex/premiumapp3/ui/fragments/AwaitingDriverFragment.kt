/*
 * Binds the awaiting-driver screen to AwaitingDriverViewModel. Cancel and back go to the view
 * model. Its message, vehicle name, vehicle picture and cancel flag are observed on the view
 * lifecycle and written straight to views. The showFoundDriver value itself is unused; each
 * emission calls onFoundDriverShown on the view model.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.AwaitingDriverScreenBinding
import com.ralvirex.premiumapp3.viewmodels.AwaitingDriverViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The booking is placed and a driver is being found: the status, the vehicle and Cancel. */
class AwaitingDriverFragment : BaseBindingFragment<AwaitingDriverScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AwaitingDriverFragment"
    }

    private val viewModel: AwaitingDriverViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // isVisible tells the view model whether this screen is showing at the press.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AwaitingDriverScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.awaitingDriverCancel.setOnClickListener { viewModel.onCancelClicked() }
        with(viewModel) {
            message.observe(viewLifecycleOwner) { binding.awaitingDriverMessage.text = it }
            vehicleName.observe(viewLifecycleOwner) { binding.awaitingDriverVehicleName.text = it }
            vehicleBitmap.observe(viewLifecycleOwner) { binding.awaitingDriverVehicleImage.setImageBitmap(it) }
            showCancel.observe(viewLifecycleOwner) {
                // Uses GONE rather than INVISIBLE, so the layout closes up when Cancel is hidden.
                binding.awaitingDriverCancel.visibility = if (it) View.VISIBLE else View.GONE
            }
            showFoundDriver.observe(viewLifecycleOwner) { onFoundDriverShown() }
        }
    }
}
