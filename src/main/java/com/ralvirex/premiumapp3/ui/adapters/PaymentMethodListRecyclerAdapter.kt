/*
 * Shows a list of payment methods as swipeable rows. Each row's text, icons, colours and allowed
 * actions come from the entry itself, the adapter's UI mode, the Google Pay readiness flag, the
 * hail-to-app selected payment, and booking state read from BookingController. The setters store
 * new state and trigger a rebind. onBindViewHolder then passes the entry to
 * ViewHolder.bindViewHolder, which works out expiry and availability once and feeds those flags to
 * each setup step. Taps go to nonSideMenuListener outside side-menu mode. Swipe and accessibility
 * actions report the row index, an action code and the entry to sideMenuListener, and for some
 * payment types the adapter then removes the row from mPaymentMethods itself.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.PaymentMethodState
import com.mikepenz.iconics.utils.colorInt
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Both callbacks are optional. nonSideMenuListener receives row taps whenever the mode is not
 * SideMenu. sideMenuListener receives the list index, the action code (1 or 2) and the entry for
 * every swipe or accessibility action.
 */
class PaymentMethodListRecyclerAdapter(
    private val context: Context,
    private val nonSideMenuListener: ((GetPaymentMethodsContent) -> Unit)? = null,
    private val sideMenuListener: ((index: Int, action: Int, method: GetPaymentMethodsContent) -> Unit)? = null
) : RecyclerView.Adapter<PaymentMethodListRecyclerAdapter.ViewHolder>(), KoinComponent {

    /**
     * Resolved through Koin on first use. It supplies the secondary colours used to tint the
     * default-swipe background and the default button icon.
     */
    private val settingsController: SettingsController by inject()

    /**
     * The backing list, whose order equals adapter positions. It is changed by setPaymentMethods,
     * by addPaymentMethodBack, and by the remove branches in ViewHolder, which call
     * notifyItemRemoved themselves.
     */
    private val mPaymentMethods = ArrayList<GetPaymentMethodsContent>()
    /**
     * Read on every bind. SideMenu turns taps into a swipe hint, and isBooking() turns on the
     * wallet-availability check in bindViewHolder.
     */
    private var state = PaymentMethodState.BookingConfiguration
    /**
     * Starts as true, so Google Pay rows are not shown as not set up until
     * setGooglePayIsReady(false) is called.
     */
    private var isGooglePayReady = true
    /**
     * When null, no row gets the highlighted colour scheme. Otherwise the row whose id and type
     * both match is drawn with setupHailToAppSelectedColour.
     */
    private var hailToAppSelectedPayment: PaymentMethod? = null

    init {
        // Stable ids rely on getItemId returning uniqueId, so RecyclerView expects each entry's
        // uniqueId to differ from every other entry's.
        setHasStableIds(true)
    }

    /**
     * True only for the Google Pay entry while the readiness flag is false. It drives the
     * description text, the red secondary colour, and disabling the row.
     */
    private fun isGooglePayNotReady(paymentMethod: GetPaymentMethodsContent): Boolean {
        return paymentMethod.isGooglePay && !isGooglePayReady
    }

    fun addPaymentMethodBack(index: Int, paymentMethod: GetPaymentMethodsContent) {
        // Clamps the index into 0..size so the insert cannot throw. For example, with 3 items an
        // index of 7 becomes 3 (the row is appended), and an index of -2 becomes 0.
        val newIndex = (if (mPaymentMethods.size < index) mPaymentMethods.size else index).coerceAtLeast(0)
        mPaymentMethods.add(newIndex, paymentMethod)
        notifyItemInserted(newIndex)
    }

    override fun getItemCount(): Int {
        return mPaymentMethods.size
    }

    override fun getItemId(position: Int): Long {
        // A negative position returns -1L instead of reading the list.
        if (position >= 0) {
            val paymentMethod = mPaymentMethods[position]
            return paymentMethod.uniqueId.toLong()
        }

        return -1L
    }

    fun setGooglePayIsReady(isReady: Boolean) {
        // Skips any notification when the flag is unchanged, because no row's appearance would
        // differ.
        if (isGooglePayReady == isReady) {
            return
        }

        isGooglePayReady = isReady

        // Only the first Google Pay row is rebound, since it is the only row whose binding reads
        // isGooglePayReady. If the list has no Google Pay entry, nothing is notified.
        val googlePayIndex = mPaymentMethods.indexOfFirst { it.isGooglePay }.takeIf { it != -1 }
        googlePayIndex?.let { index ->
            notifyItemChanged(index)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPaymentMethods(paymentMethods: List<GetPaymentMethodsContent>) {
        // The comparison is element by element, so it depends on GetPaymentMethodsContent's equals
        // and on the order of the entries.
        if (mPaymentMethods == paymentMethods) {
            // Do nothing if new and old list are the same.
            return
        }

        // The entries are copied into the adapter's own list, so later removals here do not change
        // the caller's list object.
        mPaymentMethods.clear()
        mPaymentMethods.addAll(paymentMethods)

        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUiMode(state: PaymentMethodState) {
        // The mode is stored even when the list is empty, so a later setPaymentMethods binds its
        // rows in this mode.
        this.state = state

        if (mPaymentMethods.isEmpty()) {
            return
        }

        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateHailToAppSelectedPayment(paymentMethod: PaymentMethod?) {
        // A repeated value, including null followed by null, causes no redraw.
        if (hailToAppSelectedPayment == paymentMethod) {
            return
        }

        this.hailToAppSelectedPayment = paymentMethod
        // A full rebind is needed because any row may gain or lose the highlight.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < 0) {
            return
        }

        val paymentMethod = mPaymentMethods[position]
        holder.bindViewHolder(paymentMethod)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = PaymentMethodListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Declared inner so that binding can read the adapter's mode, flags, context and listeners
     * directly.
     */
    inner class ViewHolder(private val binding: PaymentMethodListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bindViewHolder(paymentMethod: GetPaymentMethodsContent) {
            val paymentCard = paymentMethod.creditCardData
            // Only card entries can count as expired. A card counts if it is already expired or
            // would expire by the end of a journey starting at BookingController.pickupDate. A
            // null creditCardData yields false.
            val isCardExpired = paymentMethod.isCard && (
                    paymentCard?.isExpired == true ||
                        paymentCard?.isExpiredByEndOfJourney(BookingController.pickupDate) == true
                    )
            // Google Pay not being ready always makes the row unavailable. The wallet check
            // against BookingController applies only while the mode is a booking mode.
            val isPaymentMethodUnavailableForBooking = isGooglePayNotReady(paymentMethod) || (state.isBooking() && BookingController.isPaymentTypeUnavailableForWallet(paymentMethod.paymentMethod))
            val isUnavailableForAsDirected = BookingController.isAsDirected && !paymentMethod.isValidAsDirected
            // Expiry alone does not disable a row; it only shows the expired icon and the red
            // description colour.
            val isPaymentDisabled = isPaymentMethodUnavailableForBooking || isUnavailableForAsDirected

            // setupColours must run last. setupHailToAppSelectedColour overrides the wallet icon
            // image and visibility set by setupPayment, and setupColours tints the default
            // background that setupSwipe has just made visible.
            setupPayment(binding, paymentMethod, isCardExpired, isPaymentMethodUnavailableForBooking, isUnavailableForAsDirected)
            setupOnClick(binding, paymentMethod, isPaymentDisabled)
            setupSwipe(binding, paymentMethod, isPaymentDisabled)
            setupAccessibilityAction(binding, paymentMethod)
            setupDefault(binding, paymentMethod)
            setupColours(binding, paymentMethod, isCardExpired, isPaymentDisabled)
        }

        private fun setupPayment(
            binding: PaymentMethodListItemBinding,
            paymentMethod: GetPaymentMethodsContent,
            isCardExpired: Boolean,
            isPaymentMethodUnavailableForBooking: Boolean,
            isUnavailableForAsDirected: Boolean
        ) {
            // Visibility is reset on every bind because the view may be recycled from another row.
            // The branch order matters: a not-ready Google Pay row is also unavailable for
            // booking, so it shows the Google Pay message, not the generic one.
            binding.paymentCardDescription.isVisible = true
            binding.paymentCardDescription.text = when {
                isGooglePayNotReady(paymentMethod) -> context.getString(R.string.google_pay_not_setup)
                isPaymentMethodUnavailableForBooking -> context.getString(R.string.not_available_for_this_booking)
                else -> paymentMethod.paymentDescription
            }
            binding.paymentCardTitle.text = paymentMethod.paymentName
            binding.paymentImgExpiredCard.isVisible = isCardExpired

            // Wallets show an image icon with type-specific padding. The other icon is set to
            // INVISIBLE rather than hidden, so it still takes up its layout space.
            if (paymentMethod.isDigitalWallet) {
                binding.paymentCardDigitalWalletIcon.apply {
                    setImageResource(
                        PaymentUtility.getPaymentMethodIconResId(
                            paymentMethod = paymentMethod
                        )
                    )
                    val padding = PaymentUtility.getDigitalWalletIconPadding(paymentMethod.paymentType)
                    setPadding(padding, padding, padding, padding)
                }.visibility = View.VISIBLE
                binding.paymentCardListPaymentIcon.visibility = View.INVISIBLE
            } else {
                binding.paymentCardListPaymentIcon.icon?.icon = PaymentUtility.getPaymentMethodIcon(paymentMethod)
                binding.paymentCardListPaymentIcon.isVisible = true
                binding.paymentCardDigitalWalletIcon.isVisible = false
            }

            // The add-destination prompt appears only when the entry is rejected because the
            // booking is as-directed.
            binding.addDestinationTxt.isVisible = isUnavailableForAsDirected
        }

        private fun setupOnClick(
            binding: PaymentMethodListItemBinding,
            paymentMethod: GetPaymentMethodsContent,
            isPaymentDisabled: Boolean
        ) {
            binding.paymentCardSelect.isClickable = !isPaymentDisabled
            // The listener doesn't matter when clickable is false, so return early.
            if (isPaymentDisabled) {
                return
            }

            // In side-menu mode a tap does not select the payment; it only nudges or closes the
            // swipe row.
            if (state == PaymentMethodState.SideMenu) {
                binding.paymentCardSelect.setOnClickListener { view ->
                    onSwipeHintClick(binding, view)
                }
            } else {
                binding.paymentCardSelect.setOnClickListener { view ->
                    onPaymentClick(
                        this@PaymentMethodListRecyclerAdapter,
                        paymentMethod,
                        view
                    )
                }
            }
        }

        private fun setupSwipe(
            binding: PaymentMethodListItemBinding,
            paymentMethod: GetPaymentMethodsContent,
            isDisabled: Boolean
        ) {
            // A disabled row can neither be swiped nor show its remove and default backgrounds.
            binding.root.enabledSwipe = !isDisabled
            binding.removeBackground.isGone = isDisabled
            binding.defaultBackground.isVisible = !isDisabled

            if (!isDisabled) {
                // The actions listener and the right-swipe flags are updated only for enabled
                // rows. On disabled rows swiping is already off through enabledSwipe.
                binding.root.onActionsListener = { action ->
                    onSwipeAction(
                        this@PaymentMethodListRecyclerAdapter,
                        paymentMethod,
                        binding,
                        action
                    )
                }
                // The right-side remove swipe is blocked for cash, business accounts and digital
                // wallets. The left-side default swipe is decided separately in setupDefault.
                val enableSwipe = !paymentMethod.isCash && !paymentMethod.isBusinessAccount && !paymentMethod.isDigitalWallet
                binding.root.rightEnabled = enableSwipe
                binding.removeBackground.isEnabled = enableSwipe
            }
        }

        private fun setupDefault(binding: PaymentMethodListItemBinding, paymentMethod: GetPaymentMethodsContent) {
            // A null isDefault is treated as not default. The current default has its left swipe
            // turned off, so it cannot be set as default again, and shows a filled star instead of
            // an outline.
            if (paymentMethod.isDefault == true) {
                binding.paymentDefault.isVisible = true
                binding.root.leftEnabled = false
                binding.defaultBtn.icon?.icon = RalvirexIcons.Icon.aci_star
            } else {
                binding.root.leftEnabled = true
                binding.paymentDefault.isVisible = false
                binding.defaultBtn.icon?.icon = RalvirexIcons.Icon.aci_star_outline
            }
        }

        private fun setupColours(
            binding: PaymentMethodListItemBinding,
            paymentMethod: GetPaymentMethodsContent,
            isCardExpired: Boolean,
            isDisabled: Boolean
        ) {
            val isPayPal = paymentMethod.isPayPal
            val isAccount = paymentMethod.isAccount
            val primaryTextColour: Int
            val secondaryTextColour: Int

            // Account and PayPal rows use white text on their coloured backgrounds. Expired cards
            // and a not-ready Google Pay keep the header title colour but turn the description
            // red.
            if (isAccount || isPayPal) {
                primaryTextColour = ContextCompat.getColor(context, R.color.white)
                secondaryTextColour = ContextCompat.getColor(context, R.color.white)
            } else if (isCardExpired || isGooglePayNotReady(paymentMethod)) {
                primaryTextColour = ContextCompat.getColor(context, R.color.text_header)
                secondaryTextColour = ContextCompat.getColor(context, R.color.red)
            } else {
                primaryTextColour = ContextCompat.getColor(context, R.color.text_header)
                secondaryTextColour = ContextCompat.getColor(context, R.color.text_body)
            }
            // A row matches only when both paymentMethodId and paymentType equal those of the
            // selected payment.
            val hailToAppSelectedPayment = hailToAppSelectedPayment?.takeIf {
                paymentMethod.paymentMethodId == it.paymentMethodId &&
                        paymentMethod.paymentType == it.paymentType
            }
            // The hail-to-app selected row is drawn at full alpha with its own colour scheme and
            // skips everything below, including the card background and the default-swipe tint.
            if (hailToAppSelectedPayment != null) {
                binding.paymentCard.alpha = 1.0f
                setupHailToAppSelectedColour(binding, paymentMethod)
                return
            }

            // Set the background to be disabled
            binding.paymentCard.alpha = if (isDisabled) 0.5f else 1.0f
            // Only account rows get the account card colour; every other type, PayPal included,
            // uses card_background, with PayPal adding its own background view below.
            val cardBackgroundColour = when (isAccount) {
                true -> ContextCompat.getColor(context, R.color.account_colour)
                false -> ContextCompat.getColor(context, R.color.card_background)
            }

            binding.paypalCardBackground.visibility = if (isPayPal) View.VISIBLE else View.GONE

            // SRC_IN keeps the shape of the drawable's alpha but replaces its colour with the
            // configured secondary colour.
            val defaultBackground = binding.defaultBackground.background.apply {
                colorFilter = PorterDuffColorFilter(
                    settingsController.secondaryColour,
                    PorterDuff.Mode.SRC_IN
                )
            }
            binding.defaultBackground.background = defaultBackground
            binding.defaultBtn.icon?.colorInt = settingsController.secondaryContrastColour

            binding.paymentCardTitle.setTextColor(primaryTextColour)
            binding.paymentCardDescription.setTextColor(secondaryTextColour)

            binding.paymentCardDivider.setBackgroundColor(primaryTextColour)

            binding.paymentCardListPaymentIcon.icon?.colorInt = primaryTextColour
            binding.paymentDefault.icon?.colorInt = primaryTextColour

            binding.paymentCard.setCardBackgroundColor(cardBackgroundColour)

            // Account rows reuse the white primary colour for the prompt; every other row uses the
            // pickup text colour.
            val addDestinationTxtColour = if (isAccount) {
                primaryTextColour
            } else {
                ContextCompat.getColor(context, R.color.pickup_colour_text)
            }
            binding.addDestinationTxt.setTextColor(addDestinationTxtColour)
        }

        /**
         * Applies a fixed white-on-default_colour scheme. It also shows or hides the PayPal
         * background and the wallet icon according to the type. Wallets then swap in the icon
         * variant meant for a selected payment.
         */
        private fun setupHailToAppSelectedColour(binding: PaymentMethodListItemBinding, paymentMethod: GetPaymentMethodsContent) {
            val textColour = ContextCompat.getColor(context, R.color.white)
            val primaryTextColour = textColour
            val secondaryTextColour = textColour
            val paymentType = paymentMethod.paymentType
            binding.paymentCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.default_colour))

            binding.paymentCardTitle.setTextColor(primaryTextColour)
            binding.paymentCardDescription.setTextColor(secondaryTextColour)

            binding.paymentCardDivider.setBackgroundColor(primaryTextColour)
            binding.paymentCardListPaymentIcon.icon?.colorInt = primaryTextColour
            binding.paymentDefault.icon?.colorInt = primaryTextColour
            binding.paypalCardBackground.isVisible = paymentType.isPayPal
            binding.paymentCardDigitalWalletIcon.isVisible = paymentType.isDigitalWallet

            if (!paymentType.isDigitalWallet) {
                return
            }

            binding.paymentCardDigitalWalletIcon.setImageResource(
                PaymentUtility.getPaymentMethodIconResId(
                    paymentMethod = paymentMethod,
                    isForSelectedPayment = true
                )
            )
        }

        /**
         * Adds two custom accessibility actions that mirror the swipe actions: remove (code 2) and
         * set as default (code 1).
         */
        private fun setupAccessibilityAction(binding: PaymentMethodListItemBinding, paymentMethod: GetPaymentMethodsContent) {
            ViewCompat.addAccessibilityAction(
                binding.root,
                context.getText(R.string.acc_remove_payment),
                AccessibilityViewCommand { view, args ->
                    onAccessibilityRemove(
                        this@PaymentMethodListRecyclerAdapter,
                        paymentMethod,
                        binding,
                        view,
                        args
                    )
                }
            )
            ViewCompat.addAccessibilityAction(
                binding.root,
                context.getText(R.string.acc_set_as_default_payment),
                AccessibilityViewCommand { view, args ->
                    onAccessibilityClose(
                        this@PaymentMethodListRecyclerAdapter,
                        paymentMethod,
                        binding,
                        view,
                        args
                    )
                }
            )
            // Builds the spoken type name. The when covers every PaymentType, so adding a type
            // requires a new branch here. For a card the text is the card label, the last four
            // digits, then the expired text, for example "Card 1234 Expired". The expired check
            // uses paymentMethod.isExpired, not the end-of-journey check from bindViewHolder.
            val paymentTypeString = when (paymentMethod.paymentType) {
                PaymentMethod.PaymentType.INVALID -> ""
                PaymentMethod.PaymentType.CASH -> context.getString(R.string.acc_payment_method_cash)
                PaymentMethod.PaymentType.PURSE_ACCOUNT -> context.getString(R.string.acc_payment_method_purse_account)
                PaymentMethod.PaymentType.CREDIT_CARD -> {
                    val cardText = context.getString(R.string.payment_card)
                    val cardNumberText = paymentMethod.creditCardData?.creditCardLastFour
                    val expireText = if (paymentMethod.isExpired) {
                        context.getString(R.string.card_expired)
                    } else {
                        ""
                    }

                    "$cardText $cardNumberText $expireText"
                }

                PaymentMethod.PaymentType.PAYPAL -> context.getString(R.string.paypal_title)
                PaymentMethod.PaymentType.TRAVEL_ACCOUNT -> context.getString(R.string.acc_payment_method_travel_account)
                PaymentMethod.PaymentType.PERSONAL_ACCOUNT -> context.getString(R.string.acc_payment_method_personal_account)
                PaymentMethod.PaymentType.GOOGLE_PAY -> context.getString(R.string.google_pay_title)
                PaymentMethod.PaymentType.MOBILE_PAY -> context.getString(R.string.mobile_pay_title)
                PaymentMethod.PaymentType.APPLE_PAY -> context.getString(R.string.apple_pay_title)
            }

            // The card and its tap target get the same description, so either one announces the
            // payment type.
            binding.paymentCard.contentDescription = context.getString(R.string.acc_payment_method, paymentTypeString)
            binding.paymentCardSelect.contentDescription = context.getString(R.string.acc_payment_method, paymentTypeString)
        }

        private fun onPaymentClick(
            adapter: PaymentMethodListRecyclerAdapter,
            paymentMethod: GetPaymentMethodsContent,
            view: View
        ) {
            adapter.nonSideMenuListener?.invoke(paymentMethod)
        }

        private fun onSwipeHintClick(
            binding: PaymentMethodListItemBinding,
            view: View
        ) {
            // A closed row wobbles as a hint that it can be swiped; an open row is closed instead.
            when (binding.root.isClosed) {
                true -> binding.root.wobble()
                false -> binding.root.close()
            }
        }

        private fun onSwipeAction(
            adapter: PaymentMethodListRecyclerAdapter,
            paymentMethod: GetPaymentMethodsContent,
            binding: PaymentMethodListItemBinding,
            action: Int
        ) {
            // The index comes from indexOf, so it is the first equal entry, or -1 if none is
            // found. It is taken before any removal, so the listener and notifyItemRemoved use the
            // same pre-removal position.
            val position = adapter.mPaymentMethods.indexOf(paymentMethod)
            adapter.sideMenuListener?.invoke(position, action, paymentMethod)

            // Any action other than 1 or 2 reaches only the listener; the row is left as it is.
            when (action) {
                // Setting as default.
                1 -> binding.root.close()

                // Removing.
                2 -> {
                    // Cash, purse, travel account, Google Pay and mobile pay rows are kept and
                    // swung back closed. PayPal, card and personal account rows are removed from
                    // the adapter. Invalid and Apple Pay rows are left as they are.
                    when (paymentMethod.paymentType) {
                        PaymentMethod.PaymentType.CASH,
                        PaymentMethod.PaymentType.PURSE_ACCOUNT,
                        PaymentMethod.PaymentType.TRAVEL_ACCOUNT,
                        PaymentMethod.PaymentType.GOOGLE_PAY,
                        PaymentMethod.PaymentType.MOBILE_PAY -> {
                            // keep the row and bring it back
                            binding.root.close()
                        }

                        PaymentMethod.PaymentType.PAYPAL,
                        PaymentMethod.PaymentType.CREDIT_CARD,
                        PaymentMethod.PaymentType.PERSONAL_ACCOUNT -> {
                            adapter.mPaymentMethods.remove(paymentMethod)
                            adapter.notifyItemRemoved(position)
                        }

                        PaymentMethod.PaymentType.INVALID,
                        PaymentMethod.PaymentType.APPLE_PAY -> {
                            // Do nothing...
                        }
                    }
                }
            }
        }

        /**
         * Does the same as swipe action 2 for accessibility users and returns true to report the
         * action as handled.
         */
        private fun onAccessibilityRemove(
            adapter: PaymentMethodListRecyclerAdapter,
            paymentMethod: GetPaymentMethodsContent,
            binding: PaymentMethodListItemBinding,
            view: View,
            args: AccessibilityViewCommand.CommandArguments?
        ): Boolean {
            val position = adapter.mPaymentMethods.indexOf(paymentMethod)
            adapter.sideMenuListener?.invoke(position, 2, paymentMethod)

            // Uses the same per-type outcome as the swipe remove branch, so the two paths must be
            // changed together.
            when (paymentMethod.paymentType) {
                PaymentMethod.PaymentType.CASH,
                PaymentMethod.PaymentType.PURSE_ACCOUNT,
                PaymentMethod.PaymentType.TRAVEL_ACCOUNT,
                PaymentMethod.PaymentType.GOOGLE_PAY,
                PaymentMethod.PaymentType.MOBILE_PAY -> {

                    // keep the row and bring it back
                    binding.root.close()
                }

                PaymentMethod.PaymentType.CREDIT_CARD,
                PaymentMethod.PaymentType.PAYPAL,
                PaymentMethod.PaymentType.PERSONAL_ACCOUNT -> {

                    adapter.mPaymentMethods.remove(paymentMethod)
                    adapter.notifyItemRemoved(position)
                }

                PaymentMethod.PaymentType.INVALID,
                PaymentMethod.PaymentType.APPLE_PAY -> {
                    // Do nothing...
                }
            }

            return true
        }

        /**
         * Does the same as swipe action 1 for accessibility users: it notifies with code 1, then
         * closes the row.
         */
        private fun onAccessibilityClose(
            adapter: PaymentMethodListRecyclerAdapter,
            paymentMethod: GetPaymentMethodsContent,
            binding: PaymentMethodListItemBinding,
            view: View,
            args: AccessibilityViewCommand.CommandArguments?
        ): Boolean {

            val position = adapter.mPaymentMethods.indexOf(paymentMethod)
            adapter.sideMenuListener?.invoke(position, 1, paymentMethod)

            binding.root.close()

            return true
        }
    }
}
