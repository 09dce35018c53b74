/*
 * Shows the booking's stops in a list and passes taps and the search key to view models. The
 * editor listener is an EditorActionDispatcher built from the fragment and 0, matching
 * handleEditorAction's first parameter. The stop list is filled from viewModel.stops on the view
 * lifecycle.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.databinding.AddAddressScreenBinding
import com.ralvirex.premiumapp3.ui.adapters.StopListAdapter
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.AddAddressViewModel
import com.ralvirex.premiumapp3.viewmodels.AddViaViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The booking's stops: a stop is changed, or a stop on the way added, through the address search. */
class AddAddressFragment : BaseBindingFragment<AddAddressScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AddAddressFragment"

        @JvmStatic
        fun handleEditorAction(fragment: AddAddressFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Other IME actions return false, so the text view's default handling still applies.
            if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) return false
            // The keyboard is closed first, then the view model is told entry is done.
            view.hideKeyboard()
            fragment.viewModel.onDoneClicked()
            return true
        }
    }

    private val viewModel: AddAddressViewModel by viewModel()
    private val addVia: AddViaViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddAddressScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.addressSearch.setOnEditorActionListener(EditorActionDispatcher(this, 0))
        // Stop taps go to the address view model, and add-via taps go to the separate
        // AddViaViewModel.
        val stops = StopListAdapter(viewModel::onStopClicked, addVia::onAddViaClicked)
        binding.addressResults.layoutManager = LinearLayoutManager(requireContext())
        binding.addressResults.adapter = stops
        viewModel.stops.observe(viewLifecycleOwner) { stops.setStops(it) }
    }
}
