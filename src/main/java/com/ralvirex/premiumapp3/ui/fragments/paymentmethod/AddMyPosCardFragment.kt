package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.ralvirex.premiumapp3.databinding.AddMyPosCardScreenBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddMyPosCardViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Adds a myPOS card: the card entry runs in its own activity, and its result is saved here. */
class AddMyPosCardFragment : BaseBindingFragment<AddMyPosCardScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AddMyPosCardFragment"

        /** The stored card as the card entry returns it. */
        private const val EXTRA_TOKEN = "token"
        private const val EXTRA_LAST_FOUR = "lastFour"
        private const val EXTRA_EXPIRY = "expiry"

        @JvmStatic
        fun onLaunchRequested(fragment: AddMyPosCardFragment, intent: Intent): Any = fragment.cardEntryLauncher.launch(intent)

        @JvmStatic
        fun onLoadingChanged(fragment: AddMyPosCardFragment, loading: Boolean): Any = fragment.binding.myPosProgress.run {
            visibility = if (loading) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun onActivityResultReceived(fragment: AddMyPosCardFragment, result: ActivityResult) {
            val data = result.data
            if (result.resultCode != Activity.RESULT_OK || data == null) return
            fragment.viewModel.onCardStored(
                data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_LAST_FOUR), data.getStringExtra(EXTRA_EXPIRY)
            )
        }
    }

    private val viewModel: AddMyPosCardViewModel by viewModel()

    // ActivityResultRouter (the first-commit dispatcher for this) also calls minified library code,
    // so the result is routed here directly.
    private val cardEntryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onActivityResultReceived(this, it)
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddMyPosCardScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.launchRequested.observeWith(viewLifecycleOwner, AddMyPosCardCallback(this, 0))
        viewModel.loading.observeWith(viewLifecycleOwner, AddMyPosCardCallback(this, 1))
    }
}
