/*
 * Shows the first delete-account screen and passes every user action to DeleteAccountViewModel.
 * The Delete and Cancel buttons and the back key each call one view model method, and the fragment
 * decides nothing itself. The view model also observes the fragment's lifecycle; it is added as an
 * observer when the view is inflated.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.DeleteAccountBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.DeleteAccountViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The first step of deleting the account: what deletion means, the privacy notice, then Delete or Cancel. */
class DeleteAccountFragment : BaseBindingFragment<DeleteAccountBinding>() {

    companion object {
        const val FRAGMENT_TAG = "DeleteAccountFragment"
    }

    private val viewModel: DeleteAccountViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // Hands over isVisible as it reads at the moment of the press.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // _binding is set first, since binding and its root are read through it.
        _binding = DeleteAccountBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.deleteAccount.setOnClickListener { viewModel.onDeleteAccountClicked() }
        binding.cancelAccount.setOnClickListener { viewModel.onCancelClicked() }
    }
}
