/*
 * Adds a myPOS card by opening the card page that AddMyPosCardViewModel supplies as an Intent
 * through launchRequested. The fragment launches that Intent with cardEntryLauncher and shows a
 * progress indicator while loading is true. When the page returns, onActivityResultReceived takes
 * the stored card from the result and passes its token, last digits and expiry date to
 * onCardStored, or three nulls when no card came back.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.fenlalio.mobilepaymentssdk.StoreCardActivity
import com.fenlalio.mobilepaymentssdk.StoredCardModel
import com.ralvirex.premiumapp3.databinding.AddMyPosCardScreenBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddMyPosCardViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Adds a myPOS card: the card is stored on myPOS's page (its own activity), and its token saved here. */
class AddMyPosCardFragment : BaseBindingFragment<AddMyPosCardScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AddMyPosCardFragment"

        @JvmStatic
        fun onLaunchRequested(fragment: AddMyPosCardFragment, intent: Intent): Any = fragment.cardEntryLauncher.launch(intent)

        @JvmStatic
        fun onLoadingChanged(fragment: AddMyPosCardFragment, loading: Boolean): Any = fragment.binding.myPosProgress.run {
            visibility = if (loading) View.VISIBLE else View.GONE
        }

        /**
         * For example, RESULT_OK with the card extra gives its three fields. RESULT_OK without the
         * extra, no data at all, or any other result code gives card = null, and so
         * onCardStored(null, null, null); takeIf drops an extra that was read unless the code is
         * RESULT_OK.
         */
        @JvmStatic
        fun onActivityResultReceived(fragment: AddMyPosCardFragment, result: ActivityResult) {
            // A cancelled page stores no card: the screen closes as its back button would.
            @Suppress("DEPRECATION")
            val card = result.data?.getParcelableExtra<StoredCardModel>(StoreCardActivity.EXTRA_STORED_CARD)
                ?.takeIf { result.resultCode == Activity.RESULT_OK }
            fragment.viewModel.onCardStored(card?.cardToken, card?.cardPanLastDigits, card?.cardExpDate)
        }
    }

    private val viewModel: AddMyPosCardViewModel by viewModel()

    // ActivityResultRouter (the first-commit dispatcher for this) also calls minified library code,
    // so the result is routed here directly.
    private val cardEntryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Every result, cancelled or not, is handed on, so each launch ends in one onCardStored
        // call.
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
        // The callback numbers 0 and 1 follow the order of the handlers in the companion object;
        // the screen has no other view to bind than myPosProgress.
        viewModel.launchRequested.observeWith(viewLifecycleOwner, AddMyPosCardCallback(this, 0))
        viewModel.loading.observeWith(viewLifecycleOwner, AddMyPosCardCallback(this, 1))
    }
}
