package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ralvirex.premiumapp3.databinding.AddAddressScreenBinding
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.AddAddressViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Searches for an address to add to the booking. */
class AddAddressFragment : BaseBindingFragment<AddAddressScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AddAddressFragment"

        @JvmStatic
        fun handleEditorAction(fragment: AddAddressFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) return false
            view.hideKeyboard()
            fragment.viewModel.onDoneClicked()
            return true
        }
    }

    private val viewModel: AddAddressViewModel by viewModel()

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
    }
}
