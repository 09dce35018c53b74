/*
 * Shows the confirmation screen for one booking (looked up by the id in the fragment parameters),
 * keeps it current, and hands off to the booking or tracking screen once the booking moves on.
 * onViewCreated fills the views through updateView, asks for loyalty transactions, and starts a
 * two-minute loop that asks for the booking's status. Event bus handlers react to status,
 * cancellation, release, loyalty and inset events, either by redrawing the views or by calling
 * showBooking, which picks the next screen. The journey duration of the confirmed route arrives
 * through shared LiveData and is kept only to set an end time when the booking is added to the
 * calendar. The polling timer is cancelled when the view is destroyed, and the shared route value
 * is reset when the fragment is destroyed.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieAnimationView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingConfirmationBinding
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingIdFragment
import com.ralvirex.premiumapp3.services.BookingScreen
import com.ralvirex.premiumapp3.services.BookingStateCacheController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.TrackingController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.getBgnToEuro
import com.ralvirex.premiumapp3.utils.getEuroToBgn
import com.ralvirex.premiumapp3.utils.isLowMemoryDevice
import com.ralvirex.premiumapp3.utils.post
import com.ralvirex.premiumapp3.utils.toCalendar
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.post
import com.mikepenz.iconics.utils.colorInt
import java.util.Calendar
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

class BookingConfirmationFragment : BaseBindingFragment<BookingConfirmationBinding>(), BookingIdFragment,
    View.OnClickListener, AnalyticsScreenReporter {

    companion object {
        const val FRAGMENT_TAG = "BookingConfirmationFragment"

        /**
         * Polling period for processBookingStatus in milliseconds: 120000 ms is two minutes
         * between status checks.
         */
        const val PROCESS_BOOKING_STATUS_REFRESH_INTERVAL: Long = 120000

        /**
         * Parameter keys. ASAP_BOOKING switches updateView to the ASAP layout, FROM_BOOKING_LIST
         * sets where back navigation goes, and SHOW_NEW controls the new-booking button.
         */
        const val ASAP_BOOKING = "ASAP_BOOKING"
        const val FROM_BOOKING_LIST = "FROM_BOOKING_LIST"
        const val SHOW_NEW = "SHOW_NEW"

        @JvmStatic fun defaultFlowName(): AnalyticsController.FLOW = AnalyticsController.FLOW.TRACKING
        @JvmStatic fun defaultScreenName(): String = "Confirmation"
        /**
         * Static forwarders to the instance methods. popToNewBooking ignores its tag and always
         * pops to the booking fragment.
         */
        @JvmStatic fun onRouteLoaded(f: BookingConfirmationFragment, event: GetGoogleRoute?): Any = f.onRouteLoaded(event)
        @JvmStatic fun popToNewBooking(f: BookingConfirmationFragment, tag: String?): Any = f.presentationController.popToBookingFragment()
    }

    // region Properties

    private val walletController: WalletController by inject()

    /**
     * Set by the loyalty transaction success and error handlers. It is not read anywhere in this
     * class.
     */
    private var useLoyaltyBalance = false
    /**
     * Journey length in whole minutes from the confirmed route. It stays null until a route
     * arrives, and while it is null the calendar event is created without an end time.
     */
    private var mSelectedJourneyDuration: Long? = null
    /**
     * Pending task of the self-rescheduling status loop. It is kept so the loop can be cancelled
     * before it is rescheduled and when the view is destroyed.
     */
    private var checkBookingStatusTimer: TimerTask? = null
    private var showNew = false
    /**
     * Always false, so updateView always writes the vehicle name.
     */
    private val isCapVehicleName: Boolean = false
    /**
     * Guard that lets the driver-found animation run only once, even if several status events
     * arrive.
     */
    private var closeAnimationStarted: Boolean = false

    // endregion

    // region Lifecycle

    override val fragmentTag: String
        get() = FRAGMENT_TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once at creation. onViewCreated then uses it to show or hide the new-booking
        // button.
        showNew = parameters.getBoolean(SHOW_NEW)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BookingConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to the view lifecycle, so it stops when the view goes away. A null
        // value is ignored by onRouteLoaded.
        TrackingController.confirmedRouteLiveData.observe(viewLifecycleOwner, ::onRouteLoaded)

        // Called directly with no event so that the current insets are applied before the first
        // EVENT_INSETS arrives.
        handleEventInset()
        
        // The loyalty request goes out before updateView. updateView then hides the cost text
        // again, and the loader stays visible until a loyalty response event fades it out.
        updateLoyaltyBalance()
        updateView()
        // Starts the first two-minute wait. The first status check is sent only after that delay,
        // not right away.
        processBookingStatus()
        
        binding.newBookingBtn.isVisible = showNew
        
        EVENT_SET_ACTION_BAR_TITLE(
            navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE
        )
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts null to the shared confirmed-route value so that a later observer does not receive
        // this booking's route. onRouteLoaded ignores a null value.
        TrackingController.confirmedRouteLiveData.post(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the status loop. Without this, the task would keep rescheduling itself and sending
        // status checks after the screen is gone.
        checkBookingStatusTimer?.cancel()
    }

    override fun onBackKeyPressed() {
        // Only acts while the fragment is visible. This also guards the call made from the
        // cancellation handler after the booking has gone.
        if (isVisible) {
            val fromBookingList = parameters.getBoolean(FROM_BOOKING_LIST)
            if (fromBookingList) {
                presentationController.showBookingListFragment()
            } else {
                presentationController.popToHomeFragment()
            }
        }
    }
    
    // endregion

    // region Getters/Setters/Etc

    override val screenName = { defaultScreenName() }

    override val flowName = { defaultFlowName() }

    /**
     * The containsKey check makes a missing id come back as null instead of a default integer.
     * processBookingStatus and the ready button then send nothing.
     */
    override val bookingId: Int?
        get() {
            if (parameters.containsKey("BOOKING_ID")) {
                return parameters.getInt("BOOKING_ID")
            }

            return null
        }

    override val className: String
        get() = FRAGMENT_TAG

    /**
     * Returns null once the view binding is gone. Event handlers that arrive after the view is
     * destroyed therefore see no booking and skip their UI work.
     */
    private fun getBooking(): BookingContent? {
        return if (_binding != null) {
            bookingListController.getBooking(bookingId)
        } else null
    }

    // endregion

    // region Setup

    override fun setupAnimations() {
        // Enter and re-enter use the same 350 ms scale-and-fade on the confirmation container with
        // deceleration. Exit and return use it with acceleration, so the screen eases in and
        // speeds up on the way out.
        val enterSet = TransitionSet()
        val scaleAndFade = ScaleAndFade()
        scaleAndFade.addTarget(R.id.confirmPickupScreen)
        scaleAndFade.duration = 350L
        scaleAndFade.interpolator = DecelerateInterpolator()
        enterSet.addTransition(scaleAndFade)
        enterTransition = enterSet
        reenterTransition = enterSet

        val exitSet = TransitionSet()
        val scaleAndFadeOut = ScaleAndFade()
        scaleAndFadeOut.addTarget(R.id.confirmPickupScreen)
        scaleAndFadeOut.duration = 350L
        scaleAndFadeOut.interpolator = AccelerateInterpolator()
        exitSet.addTransition(scaleAndFadeOut)
        exitTransition = exitSet
        returnTransition = exitSet
    }

    // endregion

    // region UI Events/Actions

    private fun driverFoundAnimations(booking: BookingContent) {
        // Status events can call this more than once; the flag makes the animation start only
        // once.
        if (closeAnimationStarted) return
        closeAnimationStarted = true

        // Clears the exit and return transitions so the screen is not also scaled and faded out
        // while the success animation is shown and the fragments are popped.
        exitTransition = null
        returnTransition = null

        // Fades the Lottie view in over 250 ms. The view is made visible in onAnimationStart, so
        // it starts at alpha 0 rather than flashing fully opaque.
        val showAnimatedView = ObjectAnimator.ofFloat(binding.successAnimation, View.ALPHA, 0f, 1f)
        showAnimatedView.duration = 250
        showAnimatedView.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {
                binding.successAnimation.visibility = View.VISIBLE
                // Removes the close button from the action bar while the success animation plays,
                // so the user cannot leave in the middle of the hand-off.
                EVENT_SET_ACTION_BAR_TITLE(
                    navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE
                )
            }

            override fun onAnimationEnd(animation: android.animation.Animator) {}

            override fun onAnimationCancel(animation: android.animation.Animator) {}

            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })
        showAnimatedView.start()

        val successAnimation: LottieAnimationView = binding.successAnimation
        // The next screen is shown only after the Lottie animation finishes, plus a 100 ms delay.
        successAnimation.addAnimatorListener(object : AnimatorListener() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                Timer.schedule(100L) { showBookingScreen(booking) }
            }
        })
        successAnimation.playAnimation()
    }

    /**
     * Clears the back stack, then opens the screen that fits the booking's current state. The
     * from-list flag is passed on so back navigation there matches this screen's.
     */
    internal fun showBookingScreen(booking: BookingContent) {
        // Pop all fragments off
        presentationController.popAllFragments()

        // Present new booking / tracking frag
        presentationController.showBookingScreen(booking, parameters.getBoolean(FROM_BOOKING_LIST))
    }

    /**
     * Called when a status update says the booking belongs on a screen other than confirmation.
     * The animated path is used only when system animations are on and the device is not low on
     * memory; otherwise the screen is switched at once.
     */
    private fun showBooking(booking: BookingContent) {
        // If the booking now belongs on the tracking screen, play an animation then move to it
        if (bookingListController.getBookingScreen(booking) == BookingScreen.TRACKING && booking.isActive()) {
            if (AnimationUtility.areSystemAnimationsEnabled() && !requireContext().isLowMemoryDevice()) {
                driverFoundAnimations(booking)
            } else {
                showBookingScreen(booking)
            }

            // Otherwise show as normal
        } else {
            // Reached when the booking is not an active tracking booking, for example when it was
            // cancelled or moved to another screen.
            shouldHideToast = false
            
            // A cancelled booking with a cached earlier state is restored to that state, and the
            // user is returned to the booking fragment instead of a booking details screen. The
            // cancellation handler uses the same rule.
            if (booking.isCancelled() && BookingStateCacheController.hasPreviousState(booking.bookingId)) {
                BookingStateCacheController.setToPreviousState()
                presentationController.popToBookingFragment()
            } else {
                showBookingScreen(booking)
            }
        }
    }

    /**
     * Builds the payment line text. Example: a credit card with last four digits known gets the
     * booking_card string with those digits, and without them gets the generic card string.
     * Account types show the booking's account name. A null or unlisted type falls to pay in
     * vehicle.
     */
    private fun getDescription(paymentType: PaymentType?, booking: BookingContent): String? {
        val paymentDetail: String?
        when (paymentType) {
            PaymentType.CREDIT_CARD -> {
                paymentDetail = if (booking.cardLastFour != null) {
                    getString(R.string.booking_card, PaymentUtility.getCreditCardLastFour(booking.cardLastFour))
                } else {
                    getString(R.string.booking_screen_card)
                }
            }

            PaymentType.PERSONAL_ACCOUNT, PaymentType.TRAVEL_ACCOUNT, PaymentType.PURSE_ACCOUNT -> {
                paymentDetail = booking.paymentAccount
            }

            PaymentType.PAYPAL -> {
                paymentDetail = getString(R.string.paypal_title)
            }

            PaymentType.APPLE_PAY -> {
                paymentDetail = this.getString(R.string.apple_pay_title)
            }

            PaymentType.GOOGLE_PAY -> {
                paymentDetail = this.getString(R.string.google_pay_title)
            }

            PaymentType.MOBILE_PAY -> {
                paymentDetail = this.getString(R.string.mobile_pay_title)
            }

            else -> {
                paymentDetail = getString(R.string.pay_in_vehicle)
            }
        }

        return paymentDetail
    }

    /**
     * Self-rescheduling loop: each tick sends a status check for the booking and then schedules
     * the next tick. Cancelling first means repeated calls never leave two loops running. If the
     * id is null, nothing is sent but the loop keeps ticking.
     */
    private fun processBookingStatus() {
        val bookingId: Int? = bookingId
        
        checkBookingStatusTimer?.cancel()
        checkBookingStatusTimer = Timer.schedule(PROCESS_BOOKING_STATUS_REFRESH_INTERVAL) {
            bookingId?.let { bookingListController.sendCheckBookingStatus(it) }
            processBookingStatus()
        }
    }

    /**
     * Fetches loyalty transactions only for a loyalty booking that is not fixed price, and only
     * when the price-type label is off. In that case the cost text is swapped for a loader until a
     * success or error event arrives.
     */
    private fun updateLoyaltyBalance() {
        val booking: BookingContent? = getBooking()
        
        if (booking != null && booking.hasLoyalty && !booking.isFixedPrice && !settingsController.shouldShowPriceTypeLabel()) {
            LoyaltyController.getLoyaltyCardTransactions()
            
            binding.costDetail.text.isGone = true
            binding.costDetail.bookingDetailLoader.isVisible = true
        }
    }

    /**
     * Rebuilds every view from the current booking. It runs at start and again on payment, loyalty
     * and status events, so each branch must set its state rather than rely on the layout's
     * defaults. It does nothing if the booking or binding is missing.
     */
    private fun updateView() {
        val booking: BookingContent? = getBooking()
        if (booking != null) {
            val isAsapBooking = parameters.getBoolean(ASAP_BOOKING, false)

            // A route is requested only when there is a destination. The confirmed-route LiveData
            // result later provides the journey duration used for the calendar end time.
            if (booking.hasDestination()) {
                TrackingController.sendGetConfirmedRoute(
                    booking.fromAddressLatLng,
                    booking.via1AddressLatLng,
                    booking.via2AddressLatLng,
                    booking.toAddressLatLng,
                )
            }

            with(binding) {
                newBookingBtn.setCardBackgroundColor(settingsController.secondaryColourStateList)
                newBookingBtn.isSelected = true
                newBookingIcon.icon?.colorInt = settingsController.secondaryContrastColour
                
                calendarLink.paintFlags = calendarLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                calendarLink.setOnClickListener(this@BookingConfirmationFragment)
                cancelAction.setOnClickListener(this@BookingConfirmationFragment)
                newBookingBtn.setOnClickListener(this@BookingConfirmationFragment)
                callTaxiBtn.setOnClickListener(this@BookingConfirmationFragment)
                readyButton.setOnClickListener(this@BookingConfirmationFragment)
                
                // May be null. The date and time rows then get null text.
                val pickupDate: Calendar? = booking.localPickupDate.toCalendar()
                val vehicle = booking.vehicleSpecification
                val tagIcon = RalvirexIcons.Icon.aci_tag
                
                vehicleDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_vehicle
                if (!isCapVehicleName) {
                    vehicleDetail.text.text = vehicle.name
                }
                
                if (booking.showDeferredWarning) {
                    bookingConfirmationDeferredLayout.isVisible = true
                    bookingConfirmationDeferredTitle.text =
                        getString(R.string.warning_Text_Title, booking.formattedPreAuthPrice)
                    bookingConfirmationDeferredMessage.text = settingsController.deferredWarningText
                }
                
                bookingConfirmationPayAtEndLayout.visibility =
                    if (booking.isPayAtEnd) View.VISIBLE else View.GONE

                val paymentMethod = booking.paymentMethod
                val paymentType = paymentMethod?.paymentType
                // Digital wallets replace the icon glyph with an image resource. Cards prefer the
                // icon for the specific card type and fall back to the generic payment-method icon
                // when the card type is null or has no icon.
                if (paymentType?.isDigitalWallet() == true) {
                    paymentDetail.icon.isVisible = false
                    paymentDetail.digitalWalletIcon.isVisible = true
                    paymentDetail.digitalWalletIcon.setImageResource(PaymentUtility.getDigitalWalletIconResId(paymentType))
                } else {
                    if (paymentType?.isCard() == true) {
                        paymentDetail.icon.icon?.icon =
                            booking.cardType?.let {
                                PaymentUtility.getCreditCardIcon(it) ?: PaymentUtility.getPaymentMethodIcon(paymentType)
                            } ?: PaymentUtility.getPaymentMethodIcon(paymentType)
                    } else {
                        paymentDetail.icon.icon?.icon = PaymentUtility.getPaymentMethodIcon(paymentType)
                    }
                }
                paymentDetail.text.text = getDescription(paymentType, booking)

                costDetail.icon.icon?.icon = tagIcon
                costDetailEuro.icon.icon?.icon = tagIcon

                // The quotes pair holds two texts: first is shown struck through as the original
                // price, and second is the fallback current price.
                val quotes = settingsController.getQuotes(
                    booking.isFixedPrice,
                    booking.currency,
                    booking.displayPrice
                )
                
                // A completed price, if the booking has one, takes priority over the quoted price.
                // Example: completedPrice 12.5 is formatted in the booking currency and shown with
                // the fare label.
                val price = booking.displayPrice?.completedPrice?.let {
                    PaymentUtility.getFormattedPrice(booking.currency, it)
                } ?: quotes.second

                costDetail.text.isGone = true
                costDetail.currencyText.isVisible = true
                costDetail.currencyText.text = "$price ${getString(R.string.fare)}"
                costDetail.bookingDetailLabel.text =
                    if (booking.isFixedPrice) getString(R.string.booking_price_fixed) else getString(R.string.booking_price_estimated)
                costDetail.bookingDetailLabel.isVisible = settingsController.shouldShowPriceTypeLabel()

                // The wallet controller decides from the payment method whether any price is
                // shown. This hides both the main and second-currency cost rows, and it also gates
                // the promo rows.
                val shouldShowPrice = walletController.showBookingQuote(booking.paymentMethod)
                costDetail.root.isVisible = shouldShowPrice

                // appendEuroCurrency leads to a second row in EUR converted with getBgnToEuro.
                // appendBgnCurrency leads to a BGN row converted with getEuroToBgn. Each
                // conversion uses the completed price first and falls back to the list price.
                val showBGN = booking.appendEuroCurrency
                val showEUR = booking.appendBgnCurrency
                val showOtherCurrency = showBGN || showEUR

                if (showOtherCurrency) {
                    val priceEuro = if (showBGN) {
                        PaymentUtility.getFormattedPrice(
                            "EUR", booking.displayPrice?.completedPrice?.getBgnToEuro()
                                ?: booking.displayPrice?.price?.getBgnToEuro()
                        )
                    } else {
                        PaymentUtility.getFormattedPrice(
                            "BGN", booking.displayPrice?.completedPrice?.getEuroToBgn()
                                ?: booking.displayPrice?.price?.getEuroToBgn()
                        )
                    }

                    costDetailEuro.text.visibility = View.GONE
                    costDetailEuro.currencyText.visibility = View.VISIBLE
                    costDetailEuro.currencyText.text = "$priceEuro ${getString(R.string.fare)}"
                    costDetailEuro.bookingDetailLabel.text =
                        if (booking.isFixedPrice) getString(R.string.booking_price_fixed) else getString(R.string.booking_price_estimated)
                    costDetailEuro.bookingDetailLabel.isVisible = settingsController.shouldShowPriceTypeLabel()
                }

                // Set on every call, so the second-currency row hides again if the flags or the
                // price permission change.
                costDetailEuro.root.isVisible = shouldShowPrice && showOtherCurrency

                val originalPrice = booking.displayPrice?.originalPrice

                // An original price means a discount was applied. The loyalty branch uses the gift
                // icon, the loyalty colour and a gradient behind the card; the plain promo branch
                // uses the promo icon. Both show the original price struck through.
                if (originalPrice != null && booking.hasLoyalty && shouldShowPrice) {
                    promoDetail.text.isGone = true
                    promoDetail.currencyText.isVisible = true
                    promoDetail.currencyText.text = quotes.first
                    promoDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_gift
                    promoDetail.icon.icon?.colorInt = settingsController.loyaltyColour
                    promoDetail.currencyText.paintFlags = promoDetail.currencyText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    // The gradient's corner radius is the card radius plus the outer gradient
                    // radius, so its rounded edge lines up around the card.
                    val cornerRadius = resources.getDimensionPixelSize(R.dimen.rewards_card_gradient_outer_radius)
                    bookingConfirmationGradientBackground.background = ImageController.getRewardsGradientDrawable((bookingConfirmationCard.radius + cornerRadius))
                    bookingConfirmationGradientBackground.visibility = View.VISIBLE

                    promoDetail.root.visibility = View.VISIBLE

                    if (showOtherCurrency) {
                        val priceEuro = if (showBGN) {
                            PaymentUtility.getFormattedPrice("EUR", originalPrice.getBgnToEuro())
                        } else {
                            PaymentUtility.getFormattedPrice("BGN", originalPrice.getEuroToBgn())
                        }

                        promoDetailEuro.text.visibility = View.GONE
                        promoDetailEuro.currencyText.visibility = View.VISIBLE
                        promoDetailEuro.currencyText.text = priceEuro
                        promoDetailEuro.icon.icon?.icon = RalvirexIcons.Icon.aci_gift
                        promoDetailEuro.icon.icon?.colorInt = settingsController.loyaltyColour
                        // The struck-through flag is copied from promoDetail's flags, which have
                        // just had strike-through added.
                        promoDetailEuro.currencyText.paintFlags = promoDetail.currencyText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        promoDetailEuro.root.visibility = View.VISIBLE
                    } else {
                        promoDetailEuro.root.visibility = View.GONE
                    }

                } else if (originalPrice != null && shouldShowPrice) {
                    promoDetail.text.isGone = true
                    promoDetail.currencyText.isVisible = true
                    promoDetail.currencyText.text = quotes.first
                    promoDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_promo
                    promoDetail.currencyText.paintFlags = promoDetail.currencyText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    promoDetail.root.visibility = View.VISIBLE

                    if (showOtherCurrency) {
                        val priceEuro = if (showBGN) {
                            PaymentUtility.getFormattedPrice("EUR", originalPrice.getBgnToEuro())
                        } else {
                            PaymentUtility.getFormattedPrice("BGN", originalPrice.getEuroToBgn())
                        }

                        promoDetailEuro.text.visibility = View.GONE
                        promoDetailEuro.currencyText.visibility = View.VISIBLE
                        promoDetailEuro.currencyText.text = priceEuro
                        promoDetailEuro.icon.icon?.icon = RalvirexIcons.Icon.aci_promo
                        promoDetailEuro.currencyText.paintFlags = promoDetail.currencyText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        promoDetailEuro.root.visibility = View.VISIBLE
                    } else {
                        promoDetailEuro.root.visibility = View.GONE
                    }
                } else {
                    promoDetail.root.visibility = View.GONE
                    promoDetailEuro.root.visibility = View.GONE
                }

                // The address rows reuse an editable address-row layout. Every editing control
                // (edit, move, remove or add via, selection) is hidden so the rows are read-only.
                val pickupBoxText = pickupBox.txtAddress
                val pickupBoxTitle = pickupBox.title

                pickupBoxTitle.setText(R.string.pickup_title)
                pickupBoxText.setText(booking.fromAddress?.addressLines)
                pickupBoxText.background = null

                pickupBoxText.visibility = View.VISIBLE
                pickupBox.editAddress.visibility = View.GONE
                pickupBox.moveIcon.visibility = View.GONE
                pickupBox.moveDiv.visibility = View.GONE
                pickupBox.removeViaIcon.visibility = View.GONE
                pickupBox.addViaIcon.visibility = View.GONE
                pickupBox.selected.visibility = View.GONE

                via1Box.title.setText(R.string.via_title)
                via1Box.txtAddress.visibility = View.VISIBLE
                via1Box.txtAddress.background = null
                via1Box.editAddress.visibility = View.GONE
                via1Box.moveIcon.visibility = View.GONE
                via1Box.moveDiv.visibility = View.GONE
                via1Box.removeViaIcon.visibility = View.GONE
                via1Box.addViaIcon.visibility = View.GONE
                via1Box.selected.visibility = View.GONE

                // A missing via stop hides its whole row. updateView never sets these rows visible
                // again.
                if (booking.hasVia1()) {
                    via1Box.txtAddress.setText(booking.via1Address?.addressLines)
                } else {
                    via1Box.root.visibility = View.GONE
                }

                via2Box.title.setText(R.string.via_title)
                via2Box.txtAddress.visibility = View.VISIBLE
                via2Box.txtAddress.background = null
                via2Box.editAddress.visibility = View.GONE
                via2Box.moveIcon.visibility = View.GONE
                via2Box.moveDiv.visibility = View.GONE
                via2Box.removeViaIcon.visibility = View.GONE
                via2Box.addViaIcon.visibility = View.GONE
                via2Box.selected.visibility = View.GONE

                if (booking.hasVia2()) {
                    via2Box.txtAddress.setText(booking.via2Address?.addressLines)
                } else {
                    via2Box.root.visibility = View.GONE
                }

                destinationBox.title.setText(R.string.dropoff_title)
                destinationBox.txtAddress.visibility = View.VISIBLE
                destinationBox.txtAddress.background = null
                destinationBox.editAddress.visibility = View.GONE
                destinationBox.moveIcon.visibility = View.GONE
                destinationBox.moveDiv.visibility = View.GONE
                destinationBox.removeViaIcon.visibility = View.GONE
                destinationBox.addViaIcon.visibility = View.GONE
                destinationBox.selected.visibility = View.GONE

                // With no destination, the row shows the as-directed text instead of an address.
                if (booking.hasDestination()) {
                    destinationBox.txtAddress.setText(booking.toAddress?.addressLines)
                } else {
                    destinationBox.txtAddress.setText(getString(R.string.booking_list_screen_as_directed_booking))
                }

                // The reference is hidden while the booking is pending authorisation. Otherwise it
                // is trimmed and formatted into ref_value.
                if (booking.isPendingAuthorisation) {
                    bookingRef.isGone = true
                    bookingRefValue.isGone = true
                } else {
                    bookingRefValue.text = getString(R.string.ref_value, booking.authorizationReferenceShort.trim())
                }

                // The vendor name appears for multi-company and iGo bookings. The iGo logo appears
                // only for iGo bookings.
                if (booking.isMultiCompany() || booking.isIgo()) {
                    txtVendor.text = booking.vendorName
                    layoutVendor.isVisible = true
                    igoLogo.isVisible = booking.isIgo()
                } else {
                    layoutVendor.isGone = true
                }

                // The instructions card appears only when there is a pickup message. The label
                // appears only when it is non-empty, and the ready button appears only for flight
                // bookings.
                if (!booking.pickupMessage.isNullOrEmpty()) {
                    if (!booking.pickupMessageLabel.isNullOrEmpty()) {
                        instructionsLabel.isVisible = true
                        instructionsLabel.text = booking.pickupMessageLabel
                    }
                    instructionsCard.isVisible = true
                    instructionsDescription.text = booking.pickupMessage

                    if (booking.isFlight()) {
                        readyButton.isVisible = true
                    }
                }

                binding.destinationBox.dottedLine.visibility = View.GONE
                binding.destinationBox.div.visibility = View.GONE

                // ASAP bookings get a different title and description and hide the calendar link
                // and the date and time rows. A travel-account booking that is pending
                // authorisation gets the will-find-driver text.
                if (isAsapBooking) {
                    txtConfirmTitleText.text = getString(R.string.confirm_asap_screen_title_new)
                    confirmAsapDescription.text =
                        if (booking.isTravelAccount && booking.isPendingAuthorisation) getString(R.string.confirm_screen_asap_will_find_driver) else getString(
                            R.string.confirm_asap_screen_description
                        )
                    confirmAsapDescription.isVisible = true
                    asapDetail.isVisible = true
                    calendarLink.isGone = true
                    timeDetail.root.isGone = true
                    dateDetail.root.isGone = true
                }

                // The date and time text is still set for ASAP bookings, but those rows are hidden
                // above.
                dateDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_calendar
                dateDetail.text.text = pickupDate?.bookingDateFormat()
                timeDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_time
                timeDetail.text.text = pickupDate?.bookingTimeFormat()
            }

        }
    }

    /**
     * Every action needs the booking; taps are ignored if it cannot be found.
     */
    override fun onClick(v: View?) {
        val booking = getBooking()
        if (booking != null) {
            if (v === binding.cancelAction) {
                logAction(AnalyticsController.ACTION.CANCEL)
                presentationController.showCancelBookingDialog(booking)
            } else if (v === binding.callTaxiBtn) {
                logAction(AnalyticsController.ACTION.PHONE)
                presentationController.callBooking(booking)
            } else if (v === binding.newBookingBtn) {
                // Asks for confirmation before leaving for a new booking. The pop to home runs
                // only from the dialog's completion action.
                EVENT_UI_SHOW_MESSAGE_DIALOG(
                    title = R.string.are_you_sure_dialog_title,
                    message = R.string.are_you_sure_dialog_message,
                    dialogStyle = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
                    dialogTheme = CustomMessageDialogFragment.DialogTheme.DARK,
                    completionAction = {
                        logAction("NewBooking")

                        presentationController.popToHomeFragment()
                    }
                )
            } else if (v === binding.readyButton) {
                logAction("Ready")
                val bookingId = bookingId
                if (bookingId != null) {
                    // Sends the release request. The response arrives as
                    // EVENT_RELEASE_BOOKING_RESPONSE, which shows the released dialog.
                    TrackingController.sendBookingReleaseRequest(bookingId)
                }
            } else if (v === binding.calendarLink) {
                // startActivity throws when no calendar app handles the insert intent. The catch
                // records the exception and shows an error toast for 5000 ms instead of crashing.
                try {
                    logAction("AddToCalendar")

                    val intent = Intent(Intent.ACTION_INSERT)
                        .setData(Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, booking.utcPickupDate?.time)
                        .putExtra(Events.TITLE, getString(R.string.calendar_title, getString(R.string.premium_app_name)))
                        .putExtra(
                            Events.DESCRIPTION,
                            getString(
                                R.string.calendar_description,
                                booking.fromAddress?.addressFirstLine,
                                booking.toAddress?.addressFirstLine
                            )
                        )
                        .putExtra(Events.EVENT_LOCATION, booking.fromAddress?.addressLines)
                        .apply {
                            // The end time is pickup time plus the journey minutes. Example: 30
                            // minutes adds 1,800,000 ms. Without a loaded route, only the start
                            // time is set.
                            if (mSelectedJourneyDuration != null) {
                                putExtra(CalendarContract.EXTRA_EVENT_END_TIME, booking.utcPickupDate?.time?.plus(TimeUnit.MINUTES.toMillis(mSelectedJourneyDuration!!)))
                            }
                        }

                    startActivity(intent)
                } catch (e: Exception) {
                    CrashlyticsController.recordException(e)
                    EVENT_UI_SHOW_TOAST(R.string.add_to_cal_err, R.string.add_to_call_err_msg, R.color.red, 5000)
                }
            }
        }
    }

    // endregion

    // region EVENT_ Handlers

    @Subscribe
    fun handle(event: EVENT_PAYMENT_METHODS_UPDATED) {
        updateView()
    }

    @Subscribe
    fun handle(event: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        // If the booking is gone after the cancellation, the screen leaves through the normal back
        // navigation.
        val booking = getBooking()
        if (booking == null) {
            onBackKeyPressed()
            return
        }

        if (booking.isCancelled() && BookingStateCacheController.hasPreviousState(booking.bookingId)) {
            BookingStateCacheController.setToPreviousState()
            presentationController.popToBookingFragment()
        } else {
            showBookingScreen(booking)
        }
    }

    @Subscribe
    fun handle(event: EVENT_RELEASE_BOOKING_RESPONSE) {
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            title = R.string.booking_details_released,
            message = R.string.booking_details_released_message,
            dialogStyle = CustomMessageDialogFragment.DialogStyle.ONE_ICON,
            dialogTheme = CustomMessageDialogFragment.DialogTheme.DARK,
        )
    }

    /**
     * Handled only for this booking's id. If the booking now belongs on another screen, control
     * passes to showBooking; otherwise the views are redrawn in place. The status response handler
     * below follows the same rule.
     */
    @Subscribe
    fun handle(event: EVENT_UI_USER_EVENT_MESSAGE) {
        val booking = getBooking()
        if (booking != null && event.event.bookingId == booking.bookingId) {
            if (bookingListController.getBookingScreen(booking) != BookingScreen.CONFIRMATION) {
                showBooking(booking)
            } else {
                updateView()
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        val booking = getBooking()
        if (booking != null && event.booking.bookingId == booking.bookingId) {
            if (bookingListController.getBookingScreen(booking) != BookingScreen.CONFIRMATION) {
                showBooking(booking)
            } else {
                updateView()
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        // Whether the request succeeded or failed, the views are redrawn and the loader fades out
        // as the cost text fades in. Without this, the loader from updateLoyaltyBalance would
        // never go away.
        useLoyaltyBalance = true

        updateView()
        AnimationUtility.fadeOutInViews(binding.costDetail.bookingDetailLoader, binding.costDetail.text)
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR) {
        useLoyaltyBalance = false

        updateView()
        AnimationUtility.fadeOutInViews(binding.costDetail.bookingDetailLoader, binding.costDetail.text)
    }

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        if (_binding == null) return

        // Root padding is cleared, and the top and bottom system insets are applied to the
        // confirmation container.
        binding.root.setPadding(0, 0, 0, 0)
        binding.confirmPickupScreen.setPadding(0, presentationController.topInset, 0, presentationController.bottomInset)
    }

    // endregion

    // region Functions

    private fun onRouteLoaded(event: GetGoogleRoute?) {
        if (event == null) return
        // Converts seconds to whole minutes with integer division. Example: 1830 seconds gives 30,
        // and anything under 60 gives 0.
        mSelectedJourneyDuration = event.durationInSeconds / 60
    }
    
    // endregion
}
