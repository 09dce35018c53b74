/*
 * Runs the end-of-journey payment screen. setObservers feeds view-model LiveData, some of it
 * mapped or combined first, through PayAtEndFunctionAdapter, PayAtEndPriceAdapter and
 * PayAtEndObserver, each given this fragment and a number; these reach the static companion
 * handlers that write to the binding. Clicks go through PayAtEndClickHandler and
 * EditorActionDispatcher in the same way. A 3-D Secure page is shown as a WebView inside
 * webLayoutContainer. The custom tip entry is an overlay that showCustomTip cross-fades with the
 * main content. An in-app purchase goes out through purchaseLauncher, and its result comes back to
 * PaymentController.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.animation.doOnEnd
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.mikepenz.iconics.IconicsDrawable
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.models.WindowInsets
import com.ralvirex.premiumapp3.databinding.PayAtEndScreenBinding
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.PayAtEndViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Paying at the end of the journey: the driver and fare, a tip (preset or custom), the payment
 * method and Pay now, with a 3-D Secure page or an in-app purchase when the payment asks for one.
 */
class PayAtEndFragment : BaseBindingFragment<PayAtEndScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "PayAtEndFragment"

        /** An in-app purchase's result goes to the payment flow, which checks the transaction. */
        @JvmStatic
        fun onPayAtEndResult(result: ActivityResult) = PaymentController.onGooglePayResult(result)

        /**
         * Passes the fragment's visibility to the view model, the same way onBackKeyPressed does.
         */
        @JvmStatic
        fun handleBackClick(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onBackPressed(fragment.isVisible)

        @JvmStatic
        fun handlePayClick(fragment: PayAtEndFragment, view: View) = fragment.payNow()

        @JvmStatic
        fun handleCardClick(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onPaymentMethodClicked()

        @JvmStatic
        fun handleAddCardClick(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onPaymentMethodClicked()

        /** A preset tip by its position, no tip, or the custom tip entry. */
        @JvmStatic
        fun handleTipClick(fragment: PayAtEndFragment, view: View) = with(fragment.binding) {
            // Views are matched by identity. Only the five tip views get this listener, so the
            // else branch sees only tipOne, tipTwo or tipThree, and their indexes are 0 to 2.
            when (view) {
                noTip -> fragment.viewModel.onPresetNoTipSelected()
                customTip -> fragment.viewModel.onEnterCustomTipClicked()
                else -> fragment.viewModel.onPresetTipSelected(listOf(tipOne, tipTwo, tipThree).indexOf(view))
            }
        }

        @JvmStatic
        fun handleRetryClick(fragment: PayAtEndFragment, view: View) = fragment.payNow()

        @JvmStatic
        fun handleCancelClick(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onClearCustomTipClicked()

        @JvmStatic
        fun handleReceiptClick(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onPaymentMethodClicked()

        @JvmStatic
        fun handleDoneClick(fragment: PayAtEndFragment, view: View) = fragment.setCustomTip()

        @JvmStatic
        fun handleCloseClick(fragment: PayAtEndFragment, view: View) = fragment.viewModel.onBackPressed(true)

        @JvmStatic
        fun handleEditorAction(fragment: PayAtEndFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Only the Done action is handled. Returning false for any other action leaves it to
            // the editor's default handling.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false
            fragment.setCustomTip()
            return true
        }

        /** Fades the custom tip entry in (0 to 1) or out (1 to 0). */
        @JvmStatic
        fun handleAnimationUpdate(fragment: PayAtEndFragment, animator: ValueAnimator) {
            // The animator can outlive the view, so a null _binding ends the update. At an
            // animated value of 0.25, for example, the tip entry shows at 0.25 alpha and the
            // content at 0.75.
            val binding = fragment._binding ?: return
            val alpha = animator.animatedValue as Float
            binding.customTipHolder.alpha = alpha
            binding.content.alpha = 1f - alpha
        }

        @JvmStatic
        fun onMessageChanged(fragment: PayAtEndFragment, text: String): Any = fragment.binding.run { payAtEndSubTitle.text = text }

        /** first: a tip is set, which the clear button takes away; the tip's amount shows with the price (onDisplayPriceChanged). */
        @JvmStatic
        fun onTipChanged(fragment: PayAtEndFragment, tip: Pair<Boolean, String>): Any = fragment.binding.run {
            // Only the flag is used here; the string in second is not read.
            clearCustomTip.visibility = if (tip.first) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun onLoadingChanged(fragment: PayAtEndFragment, loading: Boolean): Any = fragment.binding.run {
            driverImageLoading.visibility = if (loading) View.VISIBLE else View.GONE
            driverNameLoading.visibility = if (loading) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun onTitleColourChanged(fragment: PayAtEndFragment, colour: Int): Any = fragment.binding.payAtEndTitle.setTextColor(colour)

        @JvmStatic
        fun onPaymentCompleted(fragment: PayAtEndFragment, unit: Unit): Any = fragment.binding.webLayoutContainer.run {
            removeAllViews()
            visibility = View.GONE
        }

        @JvmStatic
        fun onButtonEnabledChanged(fragment: PayAtEndFragment, enabled: Boolean): Any = fragment.binding.payNow.run {
            isEnabled = enabled
            alpha = if (enabled) 1f else 0.5f
        }

        @JvmStatic
        fun onLogoChanged(fragment: PayAtEndFragment, bitmap: Bitmap?): Any = fragment.binding.driverImage.setImageBitmap(bitmap)

        @JvmStatic
        fun onSpinnerVisibilityChanged(fragment: PayAtEndFragment, visible: Boolean): Any = fragment.binding.run {
            // INVISIBLE, not GONE, keeps the label's space, so the button keeps its size while the
            // label is hidden.
            agreeButtonText.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        }

        @JvmStatic
        fun onErrorMessageChanged(fragment: PayAtEndFragment, text: String): Any = fragment.binding.run { FareSubText.text = text }

        @JvmStatic
        fun onDisplayPaymentChanged(fragment: PayAtEndFragment, payment: PayAtEndViewModel.DisplayPayment): Any = fragment.binding.run {
            // Exactly one of the two icons is visible: the digital wallet icon when one is given,
            // otherwise the payment icon. A null icon leaves the payment icon's previous drawable
            // in place.
            txtPaymentTitle.text = payment.title
            txtPaymentDescription.text = payment.description
            payment.icon?.let { paymentMethodListPaymentIcon.icon = IconicsDrawable(root.context, it) }
            paymentMethodListPaymentIcon.visibility = if (payment.digitalWalletIcon == null) View.VISIBLE else View.GONE
            paymentMethodListDigitalWalletIcon.visibility = if (payment.digitalWalletIcon == null) View.GONE else View.VISIBLE
            payment.digitalWalletIcon?.let { paymentMethodListDigitalWalletIcon.setImageResource(it) }
            paypalBackground.visibility = if (payment.showPayPalBackground) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun onPaymentRetried(fragment: PayAtEndFragment, unit: Unit): Any = fragment.binding.run {
            // Clears any 3-D Secure page and brings the main content back.
            webLayoutContainer.removeAllViews()
            webLayoutContainer.visibility = View.GONE
            content.visibility = View.VISIBLE
        }

        /** Shows the card issuer's 3-D Secure page over the screen. */
        @JvmStatic
        fun onThreeDSecurePageChanged(fragment: PayAtEndFragment, page: ThreeDSecureResult.ThreeDSecurePage): Any = fragment.binding.run {
            // Any earlier page is removed first, so the container holds at most one WebView. The
            // page loads with JavaScript on, and its navigation is handled by
            // PaymentController.PaymentWebClient.
            webLayoutContainer.removeAllViews()
            webLayoutContainer.addView(WebView(fragment.requireContext()).apply {
                settings.javaScriptEnabled = true
                webViewClient = PaymentController.PaymentWebClient()
                loadUrl(page.url)
            })
            webLayoutContainer.visibility = View.VISIBLE
        }

        @JvmStatic
        fun onWindowInsetsChanged(fragment: PayAtEndFragment, insets: WindowInsets): Any =
            fragment.binding.payAtEndScreen.setPadding(0, insets.topInset, 0, insets.bottomInset)

        @JvmStatic
        fun onAmountChanged(fragment: PayAtEndFragment, text: String): Any = fragment.binding.customTipEntry.customTipEntryEditText.run {
            // Text is set only when it differs from what the field already shows. Setting it again
            // would re-run the onAfterTextChanged listener from setClickListeners, which reports
            // back to the view model, and would also reset the cursor.
            if (this.text.toString() != text) setText(text)
        }

        @JvmStatic
        fun onThreeDSecureStateChanged(fragment: PayAtEndFragment, state: PaymentController.ThreeDSecureState): Any = fragment.binding.run {
            // The state value is not read. The content is hidden whenever the 3-D Secure container
            // is showing, and shown again otherwise.
            content.alpha = if (webLayoutContainer.visibility == View.VISIBLE) 0f else 1f
        }

        /** The preset tips as percentages or amounts; the tip card hides when tipping is off. */
        @JvmStatic
        fun onDisplayTipChanged(fragment: PayAtEndFragment, tip: PayAtEndViewModel.DisplayTip): Any = fragment.binding.run {
            tipping.visibility = if (tip.enabled) View.VISIBLE else View.GONE
            // For example, percent values 10, 15 and 20 show as "10%", "15%" and "20%". With only
            // two values, getOrNull gives tipThree a null text instead of throwing, and the
            // visibility line hides it.
            val values = if (tip.showPercent) tip.valuesToShowPercent.map { "$it%" } else tip.valuesToShowCurrency
            listOf(tipOne, tipTwo, tipThree).forEachIndexed { index, view ->
                view.text = values.getOrNull(index)
                view.visibility = if (index < values.size) View.VISIBLE else View.GONE
            }
        }

        @JvmStatic
        fun onCardVisibilityChanged(fragment: PayAtEndFragment, visible: Boolean): Any = fragment.showCustomTip(visible)

        @JvmStatic
        fun onReceiptTextChanged(fragment: PayAtEndFragment, text: String): Any = fragment.binding.run { payAtEndCarDetails.text = text }

        @JvmStatic
        fun onPayAtEndLoaded(fragment: PayAtEndFragment, unit: Unit) {
            // Starts the payment with this fragment's launcher, so any activity result it causes
            // comes back through onPayAtEndResult.
            PaymentController.takeJudoPayment(fragment.requireActivity(), fragment.purchaseLauncher)
        }

        @JvmStatic
        fun onPayAtEndRefreshed(fragment: PayAtEndFragment, unit: Unit) {
            // Shows the content and hides the 3-D Secure container. Unlike onPaymentRetried, it
            // does not remove the WebView.
            fragment.binding.content.visibility = View.VISIBLE
            fragment.binding.webLayoutContainer.visibility = View.GONE
        }

        @JvmStatic
        fun onPaymentNoteChanged(fragment: PayAtEndFragment, model: PayAtEndViewModel, text: String): Any =
            fragment.binding.run { tippingAmountName.text = text }

        @JvmStatic
        fun onDisplayPriceChanged(fragment: PayAtEndFragment, model: PayAtEndViewModel, price: PayAtEndViewModel.DisplayPrice?): Any = fragment.binding.run {
            // A null price changes nothing.
            if (price == null) return@run
            fareToPay.text = price.paidPrice
            fareBeforeLoyalty.text = price.preLoyaltyPrice
            // An empty pre-loyalty price hides that line.
            fareBeforeLoyalty.visibility = if (price.preLoyaltyPrice.isEmpty()) View.GONE else View.VISIBLE
            // The price follows every tip change: preset, no tip, custom, cleared, or none for cash.
            currentTip.text = PaymentUtility.getFormattedPrice(price.currency, model.tipAdded)
            // With tipping off in the settings the tip card hides; otherwise onDisplayTipChanged shows it, or hides it for cash.
            if (!price.tippingEnabled) tipping.visibility = View.GONE
        }
    }

    private val viewModel: PayAtEndViewModel by viewModel()

    // ActivityResultDispatcher (the first-commit dispatcher for this) also calls minified library
    // code, so the result is routed here directly.
    private val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The launcher is created as a property initializer because registerForActivityResult must
        // be called before the fragment is started.
        onPayAtEndResult(it)
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackPressed(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PayAtEndScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
        setObservers()
    }

    private fun setClickListeners() {
        with(binding) {
            // The numbers choose which companion handler each view reaches. All five tip views
            // share one number, so the handler they reach must tell them apart by the view.
            customTipEntry.close.setOnClickListener(PayAtEndClickHandler(this@PayAtEndFragment, 0))
            payNow.setOnClickListener(PayAtEndClickHandler(this@PayAtEndFragment, 1))
            cardSelect.setOnClickListener(PayAtEndClickHandler(this@PayAtEndFragment, 2))
            paymentCard.setOnClickListener(PayAtEndClickHandler(this@PayAtEndFragment, 3))
            listOf(tipOne, tipTwo, tipThree, noTip, customTip).forEach {
                it.setOnClickListener(PayAtEndClickHandler(this@PayAtEndFragment, 4))
            }
            clearCustomTip.setOnClickListener(PayAtEndClickHandler(this@PayAtEndFragment, 6))
            customTipEntry.confirmCustomTip.setOnClickListener(PayAtEndClickHandler(this@PayAtEndFragment, 8))
            customTipEntry.customTipEntryEditText.setOnEditorActionListener(EditorActionDispatcher(this@PayAtEndFragment, 4))
            customTipEntry.customTipEntryEditText.onAfterTextChanged {
                // The flag tells the view model whether the custom tip entry was showing when the
                // text changed. Text set while it is hidden, such as by onAmountChanged, can then
                // be told apart from typing.
                viewModel.onCustomTipChanged(it, customTipHolder.visibility == View.VISIBLE)
            }
        }
    }

    private fun setObservers() {
        with(viewModel) {
            // The message embeds the paid price, or an empty string while the price is null.
            displayPrice.map { getString(R.string.notification_booking_payment_required_message, it?.paidPrice.orEmpty()) }
                .observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 0))
            setCustomTipLiveData.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 1))
            // The driver's photo loads while none is there.
            driverImageLiveData.map { it == null }.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 2))
            primaryColourLiveData.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 3))
            paymentFlowFinishedLiveData.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 4))
            canPayNowLiveData.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 5))
            // driverImageLiveData is observed twice: mapped to a null check for the loading
            // placeholders, and as the bitmap itself here.
            driverImageLiveData.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 6))
            threeDSStateLiveData.map { it == PaymentController.ThreeDSecureState.LoadStarted }
                .observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 7))
            // Pay now pressed without a tip posts tipInfoProvided false (tipping off posts it too); a
            // tip, or a method that pays without one (cash), clears the ask.
            MediatorLiveData<String>().apply {
                // The ask needs tipInfoProvided to be exactly false, since null does not count.
                // For example, false with canPayNow null shows the choose-tip text; canPayNow
                // turning true changes the value to "", which clears it.
                val update = {
                    val ask = tipInfoProvidedLiveData.value == false && canPayNowLiveData.value != true && settingsController.tippingEnabled
                    value = if (ask) getString(R.string.pay_at_end_choose_tip) else ""
                }
                // Both sources re-run the same check, so a change to either one recomputes the
                // message. The mediator only listens to its sources while it is being observed.
                addSource(tipInfoProvidedLiveData) { update() }
                addSource(canPayNowLiveData) { update() }
            }.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 8))
            // Null payment types are skipped; the rest go straight to the adapter.
            paymentTypeLiveData.observe(viewLifecycleOwner) { payment ->
                payment?.let { PayAtEndFunctionAdapter(this@PayAtEndFragment, 9).invoke(it) }
            }
            show3DSecurePageLiveData.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 11))
            windowInsetsLiveData.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 12))
            setupCustomTipEntryLiveData.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 13))
            threeDSStateLiveData.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 14))
            canTipLiveData.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 15))
            showCustomTipEntry.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 16))
            vehicleLiveData.observeWith(viewLifecycleOwner, PayAtEndFunctionAdapter(this@PayAtEndFragment, 17))
            displayPrice.map { if (it?.tippingApplied == true) "" else getString(R.string.pay_at_end_fare_no_tip) }
                .observeWith(viewLifecycleOwner, PayAtEndPriceAdapter(this@PayAtEndFragment, this, 0))
            displayPrice.observeWith(viewLifecycleOwner, PayAtEndPriceAdapter(this@PayAtEndFragment, this, 1))
            startInAppPurchaseLiveData.observe(viewLifecycleOwner, PayAtEndObserver(this@PayAtEndFragment, 0))
            paymentFailLiveData.observe(viewLifecycleOwner, PayAtEndObserver(this@PayAtEndFragment, 1))
            driverNameLiveData.observe(viewLifecycleOwner) { binding.driverName.text = it }
            driverRatingLiveData.observe(viewLifecycleOwner) { binding.driverRating.text = it }
            // For example, 1 selects tipTwo only, and -1 selects noTip with all three presets
            // cleared.
            presetTipSelectedLiveData.observe(viewLifecycleOwner) { selected ->
                listOf(binding.tipOne, binding.tipTwo, binding.tipThree).forEachIndexed { index, view ->
                    view.isSelected = index == selected
                }
                binding.noTip.isSelected = selected == -1
            }
            hideKeyboardLiveData.observe(viewLifecycleOwner) { binding.root.hideKeyboard() }
        }
    }

    private fun payNow() {
        // Passes the current pixel size of the container that will hold the 3-D Secure page.
        viewModel.onPayNowClicked(binding.webLayoutContainer.height, binding.webLayoutContainer.width)
    }

    private fun setCustomTip() {
        // The keyboard is hidden first, and the raw text is sent unparsed for the view model to
        // read.
        binding.root.hideKeyboard()
        viewModel.onCustomTipSetClicked(binding.customTipEntry.customTipEntryEditText.text.toString())
    }

    private fun showCustomTip(visible: Boolean) {
        // Showing fades the entry from 0 to 1, and hiding fades it from 1 to 0. The holder is made
        // visible first so that a fade-out can be seen, and it becomes GONE only when a hide ends.
        // By then the view may be gone, hence the _binding null check.
        val from = if (visible) 0f else 1f
        binding.customTipHolder.visibility = View.VISIBLE
        ValueAnimator.ofFloat(from, 1f - from).apply {
            duration = 300L
            addUpdateListener { handleAnimationUpdate(this@PayAtEndFragment, it) }
            doOnEnd { if (!visible) _binding?.customTipHolder?.visibility = View.GONE }
            start()
        }
    }
}
