/*
 * Ends the hail-to-app flow with a summary and a Done button. AllDoneViewModel supplies the driver
 * name and vehicle as LiveData, shown in the title and subtitle views. Done and back both go to
 * the view model.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.AllDoneScreenBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.AllDoneViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Hail to app, finished: the final charge and Done. */
class AllDoneFragment : BaseBindingFragment<AllDoneScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AllDoneFragment"
    }

    private val viewModel: AllDoneViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AllDoneScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.doneButton.setOnClickListener { viewModel.onDoneClicked() }
        // Both observers use viewLifecycleOwner, so updates stop when the view, and with it the
        // binding, is destroyed.
        viewModel.driverName.observe(viewLifecycleOwner) { binding.title.text = it }
        viewModel.vehicle.observe(viewLifecycleOwner) { binding.allSetUp.text = it }
    }
}
