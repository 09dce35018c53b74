/*
 * Shows what deleting the account would lose and passes Delete, Cancel and the back key to
 * AreYouSureViewModel. onCreateView creates the binding and registers the view model for lifecycle
 * events. onViewCreated then wires both buttons and shows the rewards and saved-places rows only
 * when they have something to show.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.AreYouSureBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.AreYouSureViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The last step before deleting the account: what will be lost (rewards, saved places), then Delete or Cancel. */
class AreYouSureFragment : BaseBindingFragment<AreYouSureBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AreYouSureFragment"

        /** The account has been deleted: back to the first screen. */
        @JvmStatic
        fun onConfirmed(fragment: AreYouSureFragment, unit: Unit): Any = fragment.presentationController.popAllFragments()

        @JvmStatic
        fun onConfirmTextChanged(fragment: AreYouSureFragment, text: CharSequence): Any = fragment.binding.run { areYouSureText.text = text }
    }

    private val viewModel: AreYouSureViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AreYouSureBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons go straight to the view model; the fragment takes no action of its own.
        binding.deleteAccountButton.setOnClickListener { viewModel.onDeleteClicked() }
        binding.areYouSureCancel.setOnClickListener { viewModel.onCancelClicked() }
        with(viewModel) {
            rewardPointsLeft.observe(viewLifecycleOwner) {
                binding.rewardPointsLeft.text = it
                // The text is set even when it is empty, but the whole rewards row is hidden when
                // the value is null or an empty string.
                binding.rewards.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            savedLocations.observe(viewLifecycleOwner) {
                binding.savedLocations.text = it.toString()
                // A count of 0 hides the saved-places row; a count of 3 shows it with the text 3.
                binding.favLoc.visibility = if (it > 0) View.VISIBLE else View.GONE
            }
        }
    }
}
