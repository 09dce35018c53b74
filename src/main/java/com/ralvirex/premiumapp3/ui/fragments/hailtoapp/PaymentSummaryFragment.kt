/*
 * Shows how a hail-to-app ride will be paid and runs the payment: Pay goes to
 * PaymentSummaryViewModel. The view model answers through six LiveData, observed on the view's
 * lifecycle, with the pre-auth text, the payment method's name, colours and icon, the Pay button's
 * state, a request to open the Judo payment, a 3-D Secure page and the 3-D Secure state. A 3-D
 * Secure page is shown in a fresh WebView inside paymentSummaryWebContainer, and it is cleared
 * once the state is anything but loading. The payment page's result comes back through
 * judoResultLauncher.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.mikepenz.iconics.IconicsDrawable
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PaymentSummaryScreenBinding
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.PaymentSummaryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Hail to app: the payment method and the amount held before the ride, then Pay. */
class PaymentSummaryFragment : BaseBindingFragment<PaymentSummaryScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "PaymentSummaryFragment"

        @JvmStatic
        fun onMessageReceived(fragment: PaymentSummaryFragment, text: String): Any =
            fragment.binding.run { paymentSummaryPreAuth.text = text }

        @JvmStatic
        fun onPaymentUiChanged(fragment: PaymentSummaryFragment, ui: PaymentSummaryViewModel.PaymentUi): Any = fragment.binding.run {
            paymentSummaryName.text = ui.name
            paymentSummaryName.setTextColor(ui.accentColour)
            paymentSummaryDescription.text = ui.description
            paymentSummaryDescription.setTextColor(ui.descriptionColour)
            paymentSummaryCard.setCardBackgroundColor(ui.backgroundColour)
            // A null icon leaves the icon already on screen in place rather than clearing it.
            if (ui.icon != null) paymentSummaryIcon.icon = IconicsDrawable(root.context, ui.icon)
        }

        @JvmStatic
        fun onButtonStateChanged(fragment: PaymentSummaryFragment, state: LoadingButton.State): Any =
            fragment.binding.paymentSummaryPay.setState(state)

        /** The payment needs the payment page: it opens, and its result comes back to onActivityResultReceived. */
        @JvmStatic
        fun onActionRequested(fragment: PaymentSummaryFragment, unit: Unit): Any =
            fragment.viewModel.takeJudoPayment(fragment.requireActivity(), fragment.judoResultLauncher)

        /**
         * removeAllViews runs first, so the container never holds more than one WebView; each page
         * gets a new WebView built from the container's context.
         */
        @JvmStatic
        fun onThreeDSecurePageReceived(fragment: PaymentSummaryFragment, page: ThreeDSecureResult.ThreeDSecurePage): Any =
            fragment.binding.paymentSummaryWebContainer.run {
                removeAllViews()
                addView(WebView(context).apply { loadUrl(page.url) })
                visibility = View.VISIBLE
            }

        /**
         * A null state is neither LoadStarted nor LoadFinished, so it also clears and hides the
         * container, as any other non-loading state does.
         */
        @JvmStatic
        fun onThreeDSecureStateChanged(fragment: PaymentSummaryFragment, state: PaymentController.ThreeDSecureState?): Any =
            fragment.binding.paymentSummaryWebContainer.run {
                // The page closes once the bank has answered.
                if (state != PaymentController.ThreeDSecureState.LoadStarted &&
                    state != PaymentController.ThreeDSecureState.LoadFinished
                ) {
                    removeAllViews()
                    // GONE hides the container and frees its space, the reverse of the VISIBLE
                    // that is set when a page arrives.
                    visibility = View.GONE
                }
            }

        @JvmStatic
        fun onActivityResultReceived(fragment: PaymentSummaryFragment, result: ActivityResult) =
            fragment.viewModel.onJudoGooglePayResult(result)
    }

    private val viewModel: PaymentSummaryViewModel by viewModel()

    // ActivityResultRouter (the first-commit dispatcher for this) also calls minified library
    // code, so the result is routed here directly.
    private val judoResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The launcher is created while the fragment is constructed, because a result launcher has
        // to be registered before the fragment is started; each result goes to
        // onActivityResultReceived unchanged and from there to onJudoGooglePayResult.
        onActivityResultReceived(this, it)
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PaymentSummaryScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.paymentSummaryPay.setOnClickListener { viewModel.onPayClicked() }
        binding.paymentSummaryPay.setText(getString(R.string.pay_now))
        // post defers reading the size until the container is attached and laid out, when its
        // height and width are no longer 0; _binding?.let skips the call if the view was destroyed
        // before the posted code runs.
        binding.paymentSummaryWebContainer.post {
            _binding?.let { viewModel.onGlobalLayout(it.paymentSummaryWebContainer.height, it.paymentSummaryWebContainer.width) }
        }
        // Each callback gets this fragment and a number from 0 to 5, in the same order as the
        // handlers are declared in the companion object; onActivityResultReceived has no LiveData
        // and is reached only through the launcher.
        with(viewModel) {
            setPreAuthText.observeWith(viewLifecycleOwner, PaymentSummaryCallback(this@PaymentSummaryFragment, 0))
            setPaymentUi.observeWith(viewLifecycleOwner, PaymentSummaryCallback(this@PaymentSummaryFragment, 1))
            paymentSummaryState.observeWith(viewLifecycleOwner, PaymentSummaryCallback(this@PaymentSummaryFragment, 2))
            startInAppPurchase.observeWith(viewLifecycleOwner, PaymentSummaryCallback(this@PaymentSummaryFragment, 3))
            showThreeDSecurePage.observeWith(viewLifecycleOwner, PaymentSummaryCallback(this@PaymentSummaryFragment, 4))
            threeDSecureState.observeWith(viewLifecycleOwner, PaymentSummaryCallback(this@PaymentSummaryFragment, 5))
        }
    }
}
