/*
 * Runs a live address search for a new favourite on the layout shared with AddAddressFragment.
 * Every text change is sent to the view model as a query, and queryItemsLiveData fills the results
 * list. List taps, the map pin and back all go to AddFavouriteAddressViewModel. The search key
 * reaches handleEditorAction through an EditorActionDispatcher built from the binding and 1.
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
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.AddFavouriteAddressViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Searches for the address of a new favourite, on the add-address screen. */
class AddFavouriteAddressFragment : BaseBindingFragment<AddAddressScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AddFavouriteAddressFragment"

        /** The search key only closes the keyboard; the typed text already drives the search. */
        @JvmStatic
        fun handleEditorAction(binding: AddAddressScreenBinding, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Other actions return false and fall through to the text view's default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) return false
            binding.hideKeyboard()
            return true
        }
    }

    private val viewModel: AddFavouriteAddressViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // isVisible tells the view model whether this screen is showing at the press.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddAddressScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.addressSearch.setOnEditorActionListener(EditorActionDispatcher(binding, 1))
        // Sent on every change, so clearing the field sends an empty string.
        binding.addressSearch.onAfterTextChanged { viewModel.onQueryTextChange(it.toString()) }
        // Set visible here in code; AddAddressFragment, which inflates the same layout, does not
        // touch this button.
        binding.addressOnMap.visibility = View.VISIBLE
        binding.addressOnMap.setOnClickListener { viewModel.onLocationPinClicked() }
        // The addresses found for the typed text; tapping one confirms it.
        val results = AddressSearchAdapter(false, false, false, object : AddressSearchAdapter.ClickListener {
            override fun onAddAddress(entry: AppAddress) = viewModel.onAddAddressClicked(entry)
            override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) = viewModel.onAddFavoritesClicked(favouriteCategory)
            // Editing a favourite has no effect from this screen.
            override fun onEditFavourite(favouriteAddress: AppAddress) {}
            override fun onShowFavouritesList() = viewModel.onShowFavouritesListClicked()
            override fun sendLookUp(autocompleteAddress: AutocompleteAddress) = viewModel.onSendLookUpClicked(autocompleteAddress)
        })
        binding.addressResults.layoutManager = LinearLayoutManager(requireContext())
        binding.addressResults.adapter = results
        // Each emission from the view model is handed to the adapter.
        viewModel.queryItemsLiveData.observe(viewLifecycleOwner) { results.setCustomAddressList(it) }
    }
}
