/*
 * Shows the live state of one booking in a bottom sheet. Each piece of screen state arrives as a
 * LiveData stream from TrackingViewModel and is applied to the views by a small private handler,
 * while clicks, sheet state changes, sheet slides and layout passes are sent back to the view
 * model. onViewCreated runs setupUI, then setupListeners, then setupObservers, so the sheet
 * behavior and the address box list exist before anything that reads them through a null-safe
 * call. The footer slides in and out under one shared animator that is cancelled whenever a new
 * slide starts. The companion's static functions each forward to one private handler.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieAnimationView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.StageBoxBinding
import com.ralvirex.premiumapp3.databinding.TrackingScreenBinding
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.models.WindowInsets
import com.ralvirex.premiumapp3.services.BookingIdFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.onClick
import com.ralvirex.premiumapp3.viewmodels.TrackingViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.iconics.utils.colorInt
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment is its own global layout listener, so it can register `this` in setupListeners and
 * remove that same instance in onDestroyView. BookingIdFragment is met by the bookingId property,
 * which reads from the view model.
 */
class TrackingFragment :
        BaseBindingFragment<TrackingScreenBinding>(),
        ViewTreeObserver.OnGlobalLayoutListener,
        BookingIdFragment {
    /**
     * Stays null until setupUI runs. Every later use goes through ?., so a call made before
     * setupUI, such as adding the sheet callback, is skipped without any error.
     */
    private var trackingSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * Holds the footer slide that started last, so the next slide can cancel it first. Without
     * this, two animators could write translationY on the same frame.
     */
    private var footerAnimator: Animator? = null
    /**
     * Lists the four stage boxes in route order: pickup, via 1, via 2, destination. It is set in
     * setupUI, and the colour, selection and padding handlers loop over it.
     */
    private var addressBoxes: List<StageBoxBinding>? = null

    /**
     * Slides the footer down by its own height and then sets it to GONE. The slide starts from the
     * current translationY, so a hide that interrupts a show carries on from wherever the footer
     * is at that moment.
     */
    private fun hideFooter() {
        // Don't bother animating if we're already hidden
        if (binding.footer.visibility == View.GONE &&
                        binding.footer.translationY == binding.footer.height.toFloat()
        ) {
            // Example: with a footer height of 120, GONE plus a translationY of 120 means the hide
            // has already finished, so nothing new is started.
            return
        }
        // Cancelling runs the old animator's end callback. If the old animator is a hide, that
        // callback sets GONE, which is harmless here because this new slide also ends hidden.
        footerAnimator?.cancel()
        val hide =
                ValueAnimator.ofFloat(
                        binding.footer.translationY,
                        binding.footer.height.toFloat()
                )
        // The time is 150 ms whatever the distance, so a slide that starts half-way moves more
        // slowly.
        hide.duration = 150

        hide.addUpdateListener(::onHideFooterUpdate)
        hide.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // The null-safe binding access matters because the slide can end after the
                        // view has been destroyed. On cancel, Android still calls onAnimationEnd,
                        // so a hide cut short by showFooter also sets GONE at that point.
                        _binding?.footer?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                }
        )
        hide.start()
        footerAnimator = hide
    }

    /**
     * Slides the footer back to a translationY of 0 and makes it VISIBLE as soon as the animation
     * starts.
     */
    private fun showFooter() {
        // Don't bother animating if we're already visible
        if (binding.footer.visibility == View.VISIBLE && binding.footer.translationY == 0f) {
            return
        }
        // The order matters. Cancelling a running hide fires its end callback, which sets GONE.
        // start() then runs onAnimationStart below, which sets VISIBLE again. If start came before
        // cancel, the footer would end up hidden.
        footerAnimator?.cancel()
        // Starts from the current offset, so reversing a hide part-way does not make the footer
        // jump.
        val show = ValueAnimator.ofFloat(binding.footer.translationY, 0f)
        show.duration = 150
        show.addUpdateListener(::onShowFooterUpdate)
        show.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // Becoming visible at the start, and not the end, lets the footer be seen
                        // while it slides up.
                        _binding?.footer?.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                }
        )
        show.start()
        footerAnimator = show
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The inflated binding is stored in the base class field _binding. The binding accessor
        // and the null-safe _binding reads elsewhere in this class depend on that field.
        _binding = TrackingScreenBinding.inflate(inflater, container, false)
        // The view model observes the fragment's own lifecycle, not the view's lifecycle.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        // This must use the same view tree observer that setupListeners registered on. If the
        // listener stayed, onGlobalLayout could keep firing for a view that is gone.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order is needed: setupUI creates trackingSheetBehavior and addressBoxes, which
        // setupListeners and several observers only reach through ?.
        setupUI()
        setupListeners()
        setupObservers()
    }

    private fun setupUI() {
        // A peek height of 0 keeps the sheet fully collapsed until onPeakHeight supplies a real
        // height from the view model.
        trackingSheetBehavior =
                BottomSheetBehavior.from(binding.trackingLayout).apply { peekHeight = 0 }

        // tracking stage text animations
        val inAnim =
                AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in)
        val outAnim =
                AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out)
        binding.stageTitleText.inAnimation = inAnim
        binding.stageTitleText.outAnimation = outAnim
        binding.stageMessageText.inAnimation = inAnim
        binding.stageMessageText.outAnimation = outAnim

        // set details icons
        binding.dateDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_calendar
        binding.timeDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_time
        binding.vehicleDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_vehicle
        binding.costDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_tag
        binding.costDetailEuro.icon.icon?.icon = RalvirexIcons.Icon.aci_tag
        binding.tipDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_tip
        // The pay-in-taxi row uses the same tip icon as the tip row.
        binding.payInTaxiDetail.icon.icon?.icon = RalvirexIcons.Icon.aci_tip

        // addressBoxes is filled before the boxes are configured, and before any observer that
        // walks the list is registered.
        addressBoxes = listOf(binding.pickupBox, binding.via1Box, binding.via2Box, binding.destinationBox)
        configureAddressBox(binding.pickupBox, R.string.pickup_title, false)
        configureAddressBox(binding.via1Box, R.string.via_title, false)
        configureAddressBox(binding.via2Box, R.string.via_title, false)
        // Only the destination box is the last stage, so it alone loses its dotted connector and
        // divider. onRebookButtonVisibility can later show that divider again.
        configureAddressBox(binding.destinationBox, R.string.dropoff_title, true)
    }

    private fun setupListeners() {
        // buttons
        binding.footerTextLayout.onClick(::onFooterClick)
        // Each pair of top and bottom buttons, for cancel and for share, goes to the same view
        // model method. The two driver cards also share one call action.
        binding.cancelActionTop.onClick(::onCancelTopClick)
        binding.cancelActionBottom.onClick(::onCancelBottomClick)
        binding.shareBookingBtnTop.onClick(::onShareTopClick)
        binding.shareBookingBtnBottom.onClick(::onShareBottomClick)
        binding.driverCardDispatched.callDriverIcon.onClick(::onCallDriverDispatchedClick)
        binding.driverCardPOB.callDriverIcon.onClick(::onCallDriverPobClick)
        binding.myLocationIcon.onClick(::onMyLocationClick)
        binding.driverCardPOB.submitRating.onClick(::onSubmitRatingClick)
        // Each address text reports its StageType, so the view model can react to the stage that
        // was tapped.
        binding.pickupBox.txtAddress.onClick(::onPickupClick)
        binding.via1Box.txtAddress.onClick(::onVia1Click)
        binding.via2Box.txtAddress.onClick(::onVia2Click)
        binding.destinationBox.txtAddress.onClick(::onDestinationClick)
        binding.rebook.onClick(::onRebookClick)
        // Sheet state codes and slide offsets go to the view model unchanged. The view model's
        // answers come back through peakHeightLiveData and trackingSheetStateLiveData.
        trackingSheetBehavior?.addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        viewModel.onStateChanged(newState)
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        viewModel.onSlide(slideOffset)
                    }
                }
        )
        // This is registered last, once every view reference used by onGlobalLayout has been set
        // up.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Each stream is observed with viewLifecycleOwner, so all observers are dropped with the view
     * and added again for a new view. LiveData passes on the latest value once the view is
     * started, so each handler fills in its views straight away.
     */
    private fun setupObservers() {
        viewModel.apply {
            windowInsetsLiveData.observe(viewLifecycleOwner, ::onWindowInsets)
            showMyLocationLiveData.observe(viewLifecycleOwner, ::onShowMyLocation)
            showCancelLiveData.observe(viewLifecycleOwner, ::onShowCancel)
            showShareLiveData.observe(viewLifecycleOwner, ::onShowShare)
            shareVisibilityLiveData.observe(viewLifecycleOwner, ::onShareVisibility)
            cancelVisibilityLiveData.observe(viewLifecycleOwner, ::onCancelVisibility)
            payInTaxiVisibilityLiveData.observe(viewLifecycleOwner, ::onPayInTaxiVisibility)
            peakHeightLiveData.observe(viewLifecycleOwner, ::onPeakHeight)
            trackingSheetStateLiveData.observe(viewLifecycleOwner, ::onTrackingSheetState)
            jobIdLiveData.observe(viewLifecycleOwner, ::onJobId)
            setupAnimationsLiveData.observe(viewLifecycleOwner, ::onSetupAnimations)
            backgroundAlphaLiveData.observe(viewLifecycleOwner, ::onBackgroundAlpha)
            loadingVehicleDetailsLiveData.observe(viewLifecycleOwner, ::onLoadingVehicleDetails)
            driverPictureLiveData.observe(viewLifecycleOwner, ::onDriverPicture)
            stageTitleLiveData.observe(viewLifecycleOwner, ::onStageTitle)
            stageTextLiveData.observe(viewLifecycleOwner, ::onStageText)
            driverNameLiveData.observe(viewLifecycleOwner, ::onDriverName)
            driverBadgeLiveData.observe(viewLifecycleOwner, ::onDriverBadge)
            driverRatingLiveData.observe(viewLifecycleOwner, ::onDriverRating)
            driverRatingVisibilityLiveData.observe(
                    viewLifecycleOwner,
                    ::onDriverRatingVisibility
            )
            vehicleDetailsLiveData.observe(viewLifecycleOwner, ::onVehicleDetails)
            vehicleDetailsVisibilityLiveData.observe(
                    viewLifecycleOwner,
                    ::onVehicleDetailsVisibility
            )
            showFooterLiveData.observe(viewLifecycleOwner, ::onShowFooter)
            rateAnimationLiveData.observe(viewLifecycleOwner, ::onRateAnimation)
            statusColourLiveData.observe(viewLifecycleOwner, ::onStatusColour)
            primaryColourStateListLiveData.observe(
                    viewLifecycleOwner,
                    ::onPrimaryColourStateList
            )
            rateButtonTextLiveData.observe(viewLifecycleOwner, ::onRateButtonText)
            rateButtonVisibilityLiveData.observe(viewLifecycleOwner, ::onRateButtonVisibility)
            driverCardDividerVisibilityLiveData.observe(
                    viewLifecycleOwner,
                    ::onDriverCardDividerVisibility
            )
            primaryContrastColourLiveData.observe(
                    viewLifecycleOwner,
                    ::onPrimaryContrastColour
            )
            viewModel.secondaryColourLiveData.observe(viewLifecycleOwner, ::onSecondaryColour)
            loyaltyColourStateListLiveData.observe(
                viewLifecycleOwner,
                ::onLoyaltyColourStateList
            )
            pickupDateDetailLiveData.observe(viewLifecycleOwner, ::onPickupDateDetail)
            vehicleDetailLiveData.observe(viewLifecycleOwner, ::onVehicleDetail)
            paymentDetailLiveData.observe(viewLifecycleOwner, ::onPaymentDetail)
            costDetailLiveData.observe(viewLifecycleOwner, ::onCostDetail)
            costDetailEuroLiveData.observe(viewLifecycleOwner, ::onCostDetailEuro)
            fixedPriceDetailLiveData.observe(viewLifecycleOwner, ::onFixedPriceDetail)
            promoBackgroundDetailLiveData.observe(viewLifecycleOwner, ::onPromoBackgroundDetail)
            promoDetailLiveData.observe(viewLifecycleOwner, ::onPromoDetail)
            promoDetailEuroLiveData.observe(viewLifecycleOwner, ::onPromoDetailEuro)
            cancellationProcessingLiveData.observe(viewLifecycleOwner, ::onCancellationProcessing)
            deferredDetailLiveData.observe(viewLifecycleOwner, ::onDeferredDetail)
            payAtEndVisibilityLiveData.observe(viewLifecycleOwner, ::onPayAtEndVisibility)
            instructionsLiveData.observe(viewLifecycleOwner, ::onInstructions)
            // The vendor stream is a Triple: whether the vendor layout shows, whether the logo
            // shows, and the vendor name.
            iGoLiveData.observe(viewLifecycleOwner, ::onIGo)
            pickupLiveData.observe(viewLifecycleOwner, ::onPickup)
            via1LiveData.observe(viewLifecycleOwner, ::onVia1)
            via2LiveData.observe(viewLifecycleOwner, ::onVia2)
            destinationLiveData.observe(viewLifecycleOwner, ::onDestination)
            selectedStageLiveData.observe(viewLifecycleOwner, ::onSelectedStage)
            bookingStatusLiveData.observe(viewLifecycleOwner, ::onBookingStatus)
            stagesPillVisibilityLiveData.observe(viewLifecycleOwner, ::onStagesPillVisibility)
            driverCardDispatchedVisibilityLiveData.observe(
                viewLifecycleOwner,
                ::onDriverCardDispatchedVisibility
            )
            driverCardPOBVisibilityLiveData.observe(
                viewLifecycleOwner,
                ::onDriverCardPOBVisibility
            )
            loyaltyRewardVisibilityLiveData.observe(viewLifecycleOwner, ::onLoyaltyRewardVisibility)
            loyaltyRewardTextLiveData.observe(viewLifecycleOwner, ::onLoyaltyRewardText)
            shareIntentLiveData.observe(viewLifecycleOwner, ::onShareIntent)
            // These three streams carry no LiveData suffix, but they are observed in the same way
            // as the rest.
            totalPrice.observe(viewLifecycleOwner, ::onTotalPrice)
            tipDetail.observe(viewLifecycleOwner, ::onTipDetail)
            payInTaxiDetail.observe(viewLifecycleOwner, ::onPayInTaxiDetail)
            rebookButtonVisibilityLiveData.observe(viewLifecycleOwner, ::onRebookButtonVisibility)
        }
    }

    /**
     * Used when the view model asks for the expanded style. A 350 ms scale-and-fade is aimed only
     * at the trackingSheet view. Enter and reenter share one set, and exit and return share a
     * second, separate set.
     */
    private fun expandedTransitions() {
        (TransitionSet().addTransition(ScaleAndFade().apply {
            (addTarget(R.id.trackingSheet))
            duration = 350
            interpolator = DecelerateInterpolator()
        })).also {
            // Transitions set on a fragment take effect on its next fragment transaction, not on
            // the screen already shown.
            enterTransition = it
            reenterTransition = it
        }

        (TransitionSet().addTransition(ScaleAndFade().apply {
            (addTarget(R.id.trackingSheet))
            duration = 350
            interpolator = DecelerateInterpolator()
        })).also {
            exitTransition = it
            returnTransition = it
        }
    }

    /**
     * The default style. The whole trackingScreen is the target, entering with deceleration and
     * leaving with acceleration, both over 350 ms. onSetupAnimations picks between this and
     * expandedTransitions.
     */
    override fun setupAnimations() {
        (TransitionSet().addTransition(ScaleAndFade().apply {
            duration = 350
            (addTarget(R.id.trackingScreen))
            interpolator = DecelerateInterpolator()
        })).also {
            enterTransition = it
            reenterTransition = it
        }

        (TransitionSet().addTransition(ScaleAndFade().apply {
            duration = 350
            (addTarget(R.id.trackingScreen))
            interpolator = AccelerateInterpolator()
        })).also {
            exitTransition = it
            returnTransition = it
        }
    }

    /**
     * Shows the star row only for a rating above 0. For a rating from 1 to 5, it plays the chosen
     * star's Lottie animation and clears that star's cover, while the other covers go to half
     * opacity. Example: a rating of 3 plays star3, sets star3Cover to 0 alpha and sets the other
     * four covers to 0.5. A rating of 7 shows the row but animates nothing, and 0 or below hides
     * the row.
     */
    private fun startRatingAnimations(rating: Int) {
        // show stars
        binding.driverCardPOB.bookingRating.visibility =
            if (rating > 0) View.VISIBLE else View.GONE
        // animate stars
        if (rating in 1..5) {
            val stars =
                listOf<LottieAnimationView?>(
                    binding.driverCardPOB.star1,
                    binding.driverCardPOB.star2,
                    binding.driverCardPOB.star3,
                    binding.driverCardPOB.star4,
                    binding.driverCardPOB.star5
                )
            stars.getOrNull(rating - 1)?.playAnimation()
            // show stars covers
            val covers =
                listOf<View?>(
                    binding.driverCardPOB.star1Cover,
                    binding.driverCardPOB.star2Cover,
                    binding.driverCardPOB.star3Cover,
                    binding.driverCardPOB.star4Cover,
                    binding.driverCardPOB.star5Cover
                )
            // The alpha values are set again on each call, so a new rating undoes the covers from
            // an earlier rating.
            covers.forEachIndexed { index, viewStar -> viewStar?.alpha = if (index == rating - 1) 0f else 0.5f }
        }
    }

    /**
     * Runs on every layout pass of the root view tree. It reports the height of the top card that
     * is showing, so the view model can work out the sheet's peek height.
     */
    override fun onGlobalLayout() {
        super.onGlobalLayout()
        // Layout callbacks can still arrive after _binding is cleared, and this guard ends the
        // method when it is.
        _binding ?: return
        // The first match wins: instructions card, then dispatched driver card, then stages card.
        // Example: if instructions are hidden and the dispatched card is shown at 240 px, the
        // value sent is 240, even if the stages card is taller.
        val height =
                when {
                    binding.instructionsCard.visibility == View.VISIBLE -> binding.instructionsCard.height
                    binding.driverCardDispatched.root.visibility == View.VISIBLE -> binding.driverCardDispatched.root.height
                    else -> binding.stagesCard.height
                }

        // The state can be null if no sheet behavior exists yet. The footer's minimumHeight is
        // sent along with it.
        viewModel.onGlobalLayout(
                isVisible,
            height,
            binding.footer.minimumHeight,
            trackingSheetBehavior?.state
        )
    }

    override fun onBackKeyPressed() {
        // Sends whether the fragment is visible right now, and leaves the back-key decision to the
        // view model.
        viewModel.onBackKeyPressed(isVisible)
    }

    /**
     * Both update handlers do the same thing: copy the animated float into translationY.
     * _binding?. makes frames that arrive after the view is destroyed do nothing.
     */
    private fun onHideFooterUpdate(it: ValueAnimator) {
        _binding?.footer?.translationY = it.animatedValue as Float
    }

    private fun onShowFooterUpdate(it: ValueAnimator) {
        _binding?.footer?.translationY = it.animatedValue as Float
    }

    private fun onFooterClick(v: View? ) = viewModel.onFooterClicked()

    private fun onCancelBottomClick(v: View? ) = viewModel.onCancelClicked()

    private fun onCancelTopClick(v: View? ) = viewModel.onCancelClicked()

    private fun onShareBottomClick(v: View? ) = viewModel.onShareClicked()

    private fun onShareTopClick(v: View? ) = viewModel.onShareClicked()

    private fun onCallDriverDispatchedClick(v: View? ) = viewModel.onCallCLicked()

    private fun onCallDriverPobClick(v: View? ) = viewModel.onCallCLicked()

    private fun onMyLocationClick(v: View? ) = viewModel.onMyLocationClicked()

    private fun onSubmitRatingClick(v: View? ) = viewModel.onTipAndRateClicked()

    private fun onPickupClick(v: View? ) = viewModel.onLocationClicked(BookingContent.StageType.PICKUP)

    private fun onVia1Click(v: View? ) = viewModel.onLocationClicked(BookingContent.StageType.VIA_1)

    private fun onVia2Click(v: View? ) = viewModel.onLocationClicked(BookingContent.StageType.VIA_2)

    private fun onDestinationClick(v: View? ) = viewModel.onLocationClicked(BookingContent.StageType.DROP_OFF)

    private fun onRebookClick(v: View? ) = viewModel.onRebookClicked()

    /**
     * Puts a stage box into read-only mode: the address text shows, and every editing control (the
     * edit field, move, remove-via and add-via) is hidden. lastStage hides the connector line and
     * divider under the box.
     */
    private fun configureAddressBox(addressBox: StageBoxBinding, @StringRes title: Int, lastStage: Boolean) {
        addressBox.title.setText(title)
        addressBox.txtAddress.visibility = View.VISIBLE
        addressBox.editAddress.visibility = View.GONE
        addressBox.moveIcon.visibility = View.GONE
        addressBox.moveDiv.visibility = View.GONE
        addressBox.removeViaIcon.visibility = View.GONE
        addressBox.addViaIcon.visibility = View.GONE
        addressBox.dottedLine.visibility = if (lastStage) View.GONE else View.VISIBLE
        addressBox.div.visibility = if (lastStage) View.GONE else View.VISIBLE
    }

    /**
     * Clears the root padding and applies only the top inset, as padding on trackingScreen. The
     * bottom and side insets are not used here.
     */
    private fun onWindowInsets(value: WindowInsets ) {
        binding.root.setPadding(0, 0, 0, 0)
        binding.trackingScreen.setPadding(0, value.topInset, 0, 0)
    }

    /**
     * The top cancel and share buttons are also driven by onCancelVisibility and
     * onShareVisibility, which set visibility directly. On those shared views, whichever stream
     * writes last decides what is seen.
     */
    private fun onShowMyLocation(value: Boolean ) {
        if (value) binding.myLocation.show() else binding.myLocation.hide()
    }

    private fun onShowCancel(value: Boolean ) {
        if (value) binding.cancelTop.show() else binding.cancelTop.hide()
    }

    private fun onShowShare(value: Boolean ) {
        if (value) binding.shareBookingBtnTop.show() else binding.shareBookingBtnTop.hide()
    }

    private fun onShareVisibility(value: Boolean ) {
        binding.shareBookingBtnTop.visibility = if (value) View.VISIBLE else View.GONE
        binding.shareBookingBtnBottom.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun onCancelVisibility(value: Boolean ) {
        binding.cancelTop.visibility = if (value) View.VISIBLE else View.GONE
        binding.cancelBottom.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun onPayInTaxiVisibility(value: Boolean ) {
        binding.payInTaxi.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * The value is passed to the sheet behavior as its peek height. Nothing happens if the
     * behavior was not created.
     */
    private fun onPeakHeight(value: Int ) {
        trackingSheetBehavior?.peekHeight = value
    }

    private fun onTrackingSheetState(value: Int ) {
        // The value must be a BottomSheetBehavior state constant, because it is given to the
        // behavior's state unchanged.
        trackingSheetBehavior?.state = value
    }

    private fun onJobId(value: String ) {
        binding.txtJobId.text = value
    }

    /**
     * true picks the sheet-only expanded transitions, and false picks the screen-wide ones in
     * setupAnimations.
     */
    private fun onSetupAnimations(value: Boolean ) {
        if (value) expandedTransitions() else setupAnimations()
    }

    private fun onBackgroundAlpha(value: Int ) {
        // The value is handed to setBackgroundColor, so it is a full colour int, alpha included,
        // not an alpha on its own.
        binding.trackingScreen.setBackgroundColor(value)
    }

    /**
     * true swaps the text for the loader at once. false hands the loader and the text to
     * AnimationUtility.fadeOutInViews instead of switching them straight away.
     */
    private fun onLoadingVehicleDetails(value: Boolean ) {
        if (value) {
            binding.vehicleDetail.text.visibility = View.GONE
            binding.vehicleDetail.bookingDetailLoader.visibility = View.VISIBLE
        } else {
            AnimationUtility.fadeOutInViews(binding.vehicleDetail.bookingDetailLoader, binding.vehicleDetail.text)
        }
    }

    /**
     * The same bitmap, or no bitmap, goes to both driver cards. A null bitmap clears the images
     * and shows the loading placeholders on both cards.
     */
    private fun onDriverPicture(value: Bitmap? ) {
        val hasBitmap = value != null
        binding.driverCardDispatched.driverImage.setImageBitmap(value)
        binding.driverCardPOB.driverImage.setImageBitmap(value)
        binding.driverCardDispatched.driverImageLoading.visibility = if (hasBitmap) View.GONE else View.VISIBLE
        binding.driverCardDispatched.driverImage.visibility = if (hasBitmap) View.VISIBLE else View.GONE
        binding.driverCardPOB.driverImageLoading.visibility = if (hasBitmap) View.GONE else View.VISIBLE
        binding.driverCardPOB.driverImage.visibility = if (!hasBitmap) View.GONE else View.VISIBLE
    }

    /**
     * The tag remembers the last title set. A repeated value is skipped, so the switcher does not
     * run its fade-out and fade-in for text that has not changed. Example: "Arriving" sent twice
     * gives only one animation.
     */
    private fun onStageTitle(value: String ) {
        if (value != binding.stageTitleText.tag) {
            binding.stageTitleText.tag = value
            binding.stageTitleText.setText(value)
        }
    }

    /**
     * Uses the same tag check as onStageTitle, applied to the message view.
     */
    private fun onStageText(value: String ) {
        if (value != binding.stageMessageText.tag) {
            binding.stageMessageText.tag = value
            binding.stageMessageText.setText(value)
        }
    }

    private fun onDriverName(value: String ) {
        binding.driverCardDispatched.driverName.setText(value)
        binding.driverCardPOB.driverName.setText(value)
    }

    /**
     * The badge is a Spanned so its styling carries through. Both cards get the same object.
     */
    private fun onDriverBadge(value: Spanned ) {
        binding.driverCardDispatched.driverBadgeId.text = value
        binding.driverCardPOB.driverBadgeId.text = value
    }

    private fun onDriverRating(value: String ) {
        binding.driverCardDispatched.driverRating.setText(value)
        binding.driverCardPOB.driverRating.setText(value)
    }

    /**
     * The rating text and its star icon are shown or hidden together on both cards.
     */
    private fun onDriverRatingVisibility(value: Boolean ) {
        binding.driverCardDispatched.driverRating.visibility = if (value) View.VISIBLE else View.GONE
        binding.driverCardDispatched.driverRatingStar.visibility = if (value) View.VISIBLE else View.GONE
        binding.driverCardPOB.driverRating.visibility = if (value) View.VISIBLE else View.GONE
        binding.driverCardPOB.driverRatingStar.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun onVehicleDetails(value: String? ) {
        binding.driverCardDispatched.vehicleDetails.setText(value)
        binding.driverCardPOB.vehicleDetails.setText(value)
    }

    /**
     * true shows the name, badge and vehicle text on both cards. false hides them and shows the
     * loading placeholders for the name and vehicle text. The badge has no placeholder, so when
     * false it simply disappears.
     */
    private fun onVehicleDetailsVisibility(value: Boolean ) {
        binding.driverCardDispatched.vehicleDetails.visibility = if (value) View.VISIBLE else View.GONE
        binding.driverCardPOB.vehicleDetails.visibility = if (value) View.VISIBLE else View.GONE
        binding.driverCardDispatched.driverBadgeId.visibility = if (value) View.VISIBLE else View.GONE
        binding.driverCardPOB.driverBadgeId.visibility = if (value) View.VISIBLE else View.GONE
        binding.driverCardDispatched.driverName.visibility = if (value) View.VISIBLE else View.GONE
        binding.driverCardPOB.driverName.visibility = if (value) View.VISIBLE else View.GONE
        binding.driverCardDispatched.vehicleDetailsLoading.visibility = if (!value) View.VISIBLE else View.GONE
        binding.driverCardPOB.vehicleDetailsLoading.visibility = if (!value) View.VISIBLE else View.GONE
        binding.driverCardDispatched.driverNameLoading.visibility = if (!value) View.VISIBLE else View.GONE
        binding.driverCardPOB.driverNameLoading.visibility = if (!value) View.VISIBLE else View.GONE
    }

    private fun onShowFooter(value: Boolean ) {
        if (value) showFooter() else hideFooter()
    }

    /**
     * The rating must not be null here; `!!` throws on a null value.
     */
    private fun onRateAnimation(value: Int? ) {
        startRatingAnimations(value!!)
    }

    /**
     * A fresh lookup of the booking status frame is tinted with the status colour and set as the
     * status text's background. The job ID, title and status texts get the same colour, so the
     * whole header shares one status colour.
     */
    private fun onStatusColour(value: Int ) {
        val mDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.booking_status_frame)!!
        DrawableCompat.setTint(mDrawable, value)
        binding.txtJobId.setTextColor(value)
        binding.txtJobTitle.setTextColor(value)
        binding.txtJobStatus.setTextColor(value)
        binding.txtJobStatus.background = mDrawable
    }

    /**
     * The button is marked selected, so a colour state list with a selected entry uses that entry
     * for the card background.
     */
    private fun onPrimaryColourStateList(value: ColorStateList ) {
        binding.driverCardPOB.submitRating.setCardBackgroundColor(value)
        binding.driverCardPOB.submitRating.isSelected = true
    }

    private fun onRateButtonText(value: Int ) {
        binding.driverCardPOB.submitRatingTxt.setText(value)
    }

    private fun onRateButtonVisibility(value: Boolean ) {
        binding.driverCardPOB.submitRating.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun onDriverCardDividerVisibility(value: Boolean ) {
        binding.driverCardPOB.divider.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun onPrimaryContrastColour(value: Int ) {
        binding.driverCardPOB.submitRatingTxt.setTextColor(value)
    }

    /**
     * The selected-stage marker of all four stage boxes and both call-driver icons take this
     * colour. Before setupUI has run, addressBoxes is null and the boxes are skipped.
     */
    private fun onSecondaryColour(value: Int ) {
        addressBoxes?.forEach { it.selected.setColour(value) }
        binding.driverCardDispatched.callDriverIcon.icon?.colorInt = value
        binding.driverCardPOB.callDriverIcon.icon?.colorInt = value
    }

    private fun onLoyaltyColourStateList(value: ColorStateList ) {
        binding.bookingDetailsRewardsGift.imageTintList = value
    }

    /**
     * The first value of the pair is the date text and the second is the time text. Either can be
     * null.
     */
    private fun onPickupDateDetail(value: Pair<CharSequence?, CharSequence?> ) {
        binding.dateDetail.text.text = value.first
        binding.timeDetail.text.text = value.second
    }

    private fun onVehicleDetail(value: String? ) {
        binding.vehicleDetail.text.text = value
    }

    /**
     * A digital wallet payment hides the regular icon and shows the wallet image instead. The
     * wallet image resource is only read when isDigitalWallet is true.
     */
    private fun onPaymentDetail(value: TrackingViewModel.PaymentDetailState ) {
        binding.paymentDetail.apply {
            text.text = value.description
            icon.icon?.icon = value.icon
            icon.visibility = if (value.isDigitalWallet) View.GONE else View.VISIBLE
            digitalWalletIcon.visibility =
                if (value.isDigitalWallet) View.VISIBLE else View.GONE
            if (value.isDigitalWallet) {
                digitalWalletIcon.setImageResource(value.digitalWalletIcon)
            }
        }
    }

    /**
     * The pair is (visible, amount). The amount goes into currencyText, while the plain text view
     * is kept hidden. The amount is written even while the row is hidden.
     */
    private fun onCostDetail(value: Pair<Boolean, CharSequence?> ) {
        binding.costDetail.text.visibility = View.GONE
        binding.costDetail.currencyText.visibility = View.VISIBLE
        binding.costDetail.root.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.costDetail.currencyText.text = value.second
    }

    private fun onCostDetailEuro(value: Pair<Boolean, CharSequence?> ) {
        binding.costDetailEuro.text.visibility = View.GONE
        binding.costDetailEuro.currencyText.visibility = View.VISIBLE
        binding.costDetailEuro.root.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.costDetailEuro.currencyText.text = value.second
    }

    /**
     * The pair is (visible, label string resource). The resource is set on both cost rows even
     * when the row is hidden, so second must not be null: `!!` throws otherwise.
     */
    private fun onFixedPriceDetail(value: Pair<Boolean, Int?> ) {
        binding.costDetail.bookingDetailLabel.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.costDetail.bookingDetailLabel.setText(value.second!!)
        binding.costDetailEuro.bookingDetailLabel.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.costDetailEuro.bookingDetailLabel.setText(value.second!!)
    }

    /**
     * The drawable is set as the background whether or not the view is shown, so it is ready when
     * the view becomes visible.
     */
    private fun onPromoBackgroundDetail(value: Pair<Boolean, Drawable> ) {
        binding.bookingDetailsGradientBackground.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.bookingDetailsGradientBackground.background = value.second
    }

    /**
     * The promo amount is shown struck through. The flag is added with OR, so calling this again
     * keeps the line instead of toggling it, and nothing here ever removes it.
     */
    private fun onPromoDetail(value: TrackingViewModel.PromoData ) {
        binding.promoDetail.root.visibility = if (value.promoVisible) View.VISIBLE else View.GONE
        binding.promoDetail.text.visibility = View.GONE
        binding.promoDetail.currencyText.visibility = View.VISIBLE
        binding.promoDetail.currencyText.text = value.promoText
        binding.promoDetail.icon.icon?.icon = value.promoIcon
        binding.promoDetail.currencyText.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    private fun onPromoDetailEuro(value: TrackingViewModel.PromoData ) {
        binding.promoDetailEuro.root.visibility = if (value.promoVisible) View.VISIBLE else View.GONE
        binding.promoDetailEuro.text.visibility = View.GONE
        binding.promoDetailEuro.currencyText.visibility = View.VISIBLE
        binding.promoDetailEuro.currencyText.text = value.promoText
        binding.promoDetailEuro.icon.icon?.icon = value.promoIcon
        binding.promoDetailEuro.currencyText.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * The Triple is (visible, title, message). The texts are updated even while the layout is
     * hidden.
     */
    private fun onCancellationProcessing(value: Triple<Boolean, CharSequence?, CharSequence?> ) {
        binding.cancellationProcessingLayout.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.cancellationProcessingTitle.text = value.second
        binding.cancellationProcessingMessage.text = value.third
    }

    private fun onDeferredDetail(value: Triple<Boolean, CharSequence?, CharSequence?> ) {
        binding.bookingDetailsDeferredLayout.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.bookingDetailsDeferredTitle.text = value.second
        binding.bookingDetailsDeferredMessage.text = value.third
    }

    private fun onPayAtEndVisibility(value: Boolean ) {
        // The ?. on this binding field means the layout may be absent, and then the call does
        // nothing.
        binding.bookingConfirmationPayAtEndLayout?.visibility =
            if (value) View.VISIBLE else View.GONE
    }

    /**
     * The Triple is (visible, description, label). The instruction card's visibility also changes
     * which height onGlobalLayout reports.
     */
    private fun onInstructions(value: Triple<Boolean, CharSequence?, CharSequence?> ) {
        binding.instructionsDescription.text = value.second
        binding.instructionsLabel.text = value.third
        binding.instructionsCard.visibility = if (value.first) View.VISIBLE else View.GONE

        // The dispatched driver card shows the stages pill only while there are no instructions
        binding.driverCardDispatched.pill.visibility = if (!value.first) View.VISIBLE else View.GONE
    }

    private fun onIGo(value: Triple<Boolean, Boolean, CharSequence?> ) {
        binding.layoutVendor.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.igoLogo.visibility = if (value.second) View.VISIBLE else View.GONE
        binding.txtVendor.text = value.third
    }

    private fun onPickup(value: String? ) {
        binding.pickupBox.txtAddress.setText(value)
    }

    private fun onVia1(value: Pair<Boolean, CharSequence?> ) {
        binding.via1Box.root.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.via1Box.txtAddress.setText(value.second)
    }

    private fun onVia2(value: Pair<Boolean, CharSequence?> ) {
        binding.via2Box.root.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.via2Box.txtAddress.setText(value.second)
    }

    private fun onDestination(value: String? ) {
        binding.destinationBox.txtAddress.setText(value)
    }

    /**
     * Matches the StageType to its box. A null or unmatched value leaves every box unselected.
     */
    private fun onSelectedStage(value: BookingContent.StageType? ) {
        var selected: StageBoxBinding? = null
        selected =
            when (value) {
                BookingContent.StageType.PICKUP -> binding.pickupBox
                BookingContent.StageType.VIA_1 -> binding.via1Box
                BookingContent.StageType.VIA_2 -> binding.via2Box
                BookingContent.StageType.DROP_OFF -> binding.destinationBox
                else -> null
            }
        // The selected box shows its marker and starts the ripple. The other boxes stop their
        // ripple, hide the marker, and show the unselected view. Because the selected box's
        // unselected view is INVISIBLE rather than GONE, it keeps its space, so the layout does
        // not shift when the selection moves.
        addressBoxes?.forEach {
            val isSelected = it == selected
            it.selected.visibility = if (isSelected) View.VISIBLE else View.GONE
            it.unselected.visibility = if (isSelected) View.INVISIBLE else View.VISIBLE
            if (isSelected) {
                it.selected.startRippleAnimation()
            } else {
                it.selected.stopRippleAnimation()
            }
        }
    }

    private fun onBookingStatus(value: Pair<Boolean, CharSequence?> ) {
        binding.txtJobStatus.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.txtJobStatus.text = value.second
    }

    private fun onStagesPillVisibility(value: Boolean ) {
        binding.stagesPill.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun onDriverCardDispatchedVisibility(value: Boolean ) {
        binding.driverCardDispatched.root.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun onDriverCardPOBVisibility(value: Boolean ) {
        binding.driverCardPOB.root.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * The Triple is (rewards shown, padding for each box's root, padding for its address container
     * and title). The padding is applied to all four boxes whatever the first value is. setPadding
     * also sets the top, right and bottom padding to 0.
     */
    private fun onLoyaltyRewardVisibility(value: Triple<Boolean, Int, Int> ) {
        binding.pickupBox.topDiv.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.bookingDetailsRewardsContainer.visibility =
            if (value.first) View.VISIBLE else View.GONE
        addressBoxes?.forEach {
            it.root.setPadding(value.second, 0, 0, 0)
            it.addressContainer.setPadding(value.third, 0, 0, 0)
            it.title.setPadding(value.third, 0, 0, 0)
        }
    }

    private fun onLoyaltyRewardText(value: CharSequence ) {
        binding.bookingDetailsRewardsTxt.text = value
    }

    /**
     * Each intent that arrives is launched from the host activity.
     */
    private fun onShareIntent(value: Intent ) {
        requireActivity().startActivity(value)
    }

    private fun onTotalPrice(value: Pair<Boolean, CharSequence?> ) {
        binding.trackingTotalPrice.root.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.trackingTotalPrice.totalPrice.text = value.second
    }

    private fun onTipDetail(value: Pair<Boolean, CharSequence?> ) {
        binding.tipDetail.root.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.tipDetail.text.text = value.second
    }

    private fun onPayInTaxiDetail(value: Pair<Boolean, CharSequence?> ) {
        binding.payInTaxiDetail.root.visibility = if (value.first) View.VISIBLE else View.GONE
        binding.payInTaxiDetail.text.text = value.second
    }

    /**
     * The destination divider follows the rebook button, so this undoes configureAddressBox's
     * hidden divider whenever rebook is shown.
     */
    private fun onRebookButtonVisibility(value: Boolean ) {
        binding.rebook.visibility = if (value) View.VISIBLE else View.GONE
        binding.destinationBox.div.visibility = if (value) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * This is the value the fragmentTag property returns.
         */
        const val FRAGMENT_TAG: String = "BookingDetailsFragment"

        // Statics behind the Tracking* dispatchers, each running the matching handler below.
        @JvmStatic fun onHideFooterAnimationUpdate(f: TrackingFragment, animator: ValueAnimator) = f.onHideFooterUpdate(animator)
        @JvmStatic fun onShowFooterAnimationUpdate(f: TrackingFragment, animator: ValueAnimator) = f.onShowFooterUpdate(animator)
        @JvmStatic fun onFooterClick(f: TrackingFragment, v: View?) { f.onFooterClick(v) }
        @JvmStatic fun onVia1LocationClick(f: TrackingFragment, v: View?) { f.onVia1Click(v) }
        @JvmStatic fun onVia2LocationClick(f: TrackingFragment, v: View?) { f.onVia2Click(v) }
        @JvmStatic fun onDropOffLocationClick(f: TrackingFragment, v: View?) { f.onDestinationClick(v) }
        @JvmStatic fun onRebookClick(f: TrackingFragment, v: View?) { f.onRebookClick(v) }
        @JvmStatic fun onCancelBottomClick(f: TrackingFragment, v: View?) { f.onCancelBottomClick(v) }
        @JvmStatic fun onCancelTopClick(f: TrackingFragment, v: View?) { f.onCancelTopClick(v) }
        @JvmStatic fun onShareBookingClick(f: TrackingFragment, v: View?) { f.onShareTopClick(v) }
        @JvmStatic fun onShareButtonClick(f: TrackingFragment, v: View?) { f.onShareBottomClick(v) }
        @JvmStatic fun onCallDispatchedClick(f: TrackingFragment, v: View?) { f.onCallDriverDispatchedClick(v) }
        @JvmStatic fun onCallPobClick(f: TrackingFragment, v: View?) { f.onCallDriverPobClick(v) }
        @JvmStatic fun onMyLocationClick(f: TrackingFragment, v: View?) { f.onMyLocationClick(v) }
        @JvmStatic fun onTipAndRateClick(f: TrackingFragment, v: View?) { f.onSubmitRatingClick(v) }
        @JvmStatic fun onPickupLocationClick(f: TrackingFragment, v: View?) { f.onPickupClick(v) }
        @JvmStatic fun onDriverRatingChanged(f: TrackingFragment, value: String): Any = f.onDriverRating(value)
        @JvmStatic fun onDriverRatingVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onDriverRatingVisibility(value)
        @JvmStatic fun onMyLocationVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onShowMyLocation(value)
        @JvmStatic fun onVehicleDetailsChanged(f: TrackingFragment, value: String?): Any = f.onVehicleDetails(value)
        @JvmStatic fun onDriverDetailsVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onVehicleDetailsVisibility(value)
        @JvmStatic fun onFooterVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onShowFooter(value)
        @JvmStatic fun onStarRatingChanged(f: TrackingFragment, value: Int?): Any = f.onRateAnimation(value)
        @JvmStatic fun onJobStatusColourChanged(f: TrackingFragment, value: Int): Any = f.onStatusColour(value)
        @JvmStatic fun onRateButtonColorChanged(f: TrackingFragment, value: ColorStateList): Any = f.onPrimaryColourStateList(value)
        @JvmStatic fun onRateButtonLabelChanged(f: TrackingFragment, value: Int): Any = f.onRateButtonText(value)
        @JvmStatic fun onWindowInsetsChanged(f: TrackingFragment, value: WindowInsets): Any = f.onWindowInsets(value)
        @JvmStatic fun onRateButtonVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onRateButtonVisibility(value)
        @JvmStatic fun onDividerVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onDriverCardDividerVisibility(value)
        @JvmStatic fun onRateButtonTextColourChanged(f: TrackingFragment, value: Int): Any = f.onPrimaryContrastColour(value)
        @JvmStatic fun onCancelFabChanged(f: TrackingFragment, value: Boolean): Any = f.onShowCancel(value)
        @JvmStatic fun onAccentColourChanged(f: TrackingFragment, value: Int): Any = f.onSecondaryColour(value)
        @JvmStatic fun onRewardsGiftTintChanged(f: TrackingFragment, value: ColorStateList): Any = f.onLoyaltyColourStateList(value)
        @JvmStatic fun onPickupDateChanged(f: TrackingFragment, value: Pair<CharSequence?, CharSequence?>): Any = f.onPickupDateDetail(value)
        @JvmStatic fun onVehicleDetailTextChanged(f: TrackingFragment, value: String?): Any = f.onVehicleDetail(value)
        @JvmStatic fun onPaymentDetailChanged(f: TrackingFragment, value: TrackingViewModel.PaymentDetailState): Any = f.onPaymentDetail(value)
        @JvmStatic fun onCostDetailChanged(f: TrackingFragment, value: Pair<Boolean, CharSequence?>): Any = f.onCostDetail(value)
        @JvmStatic fun onExpandedTransitionChanged(f: TrackingFragment, value: Boolean): Any = f.onSetupAnimations(value)
        @JvmStatic fun onCostDetailEuroChanged(f: TrackingFragment, value: Pair<Boolean, CharSequence?>): Any = f.onCostDetailEuro(value)
        @JvmStatic fun onBookingDetailLabelChanged(f: TrackingFragment, value: Pair<Boolean, Int?>): Any = f.onFixedPriceDetail(value)
        @JvmStatic fun onGradientBackgroundChanged(f: TrackingFragment, value: Pair<Boolean, Drawable>): Any = f.onPromoBackgroundDetail(value)
        @JvmStatic fun onPromoChanged(f: TrackingFragment, value: TrackingViewModel.PromoData): Any = f.onPromoDetail(value)
        @JvmStatic fun onShareFabChanged(f: TrackingFragment, value: Boolean): Any = f.onShowShare(value)
        @JvmStatic fun onPromoEuroChanged(f: TrackingFragment, value: TrackingViewModel.PromoData): Any = f.onPromoDetailEuro(value)
        @JvmStatic fun onCancellationProcessingChanged(f: TrackingFragment, value: Triple<Boolean, CharSequence?, CharSequence?>): Any = f.onCancellationProcessing(value)
        @JvmStatic fun onDeferredDetailChanged(f: TrackingFragment, value: Triple<Boolean, CharSequence?, CharSequence?>): Any = f.onDeferredDetail(value)
        @JvmStatic fun onPayAtEndVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onPayAtEndVisibility(value)
        @JvmStatic fun onInstructionsChanged(f: TrackingFragment, value: Triple<Boolean, CharSequence?, CharSequence?>): Any = f.onInstructions(value)
        @JvmStatic fun onBackgroundColourChanged(f: TrackingFragment, value: Int): Any = f.onBackgroundAlpha(value)
        @JvmStatic fun onVendorChanged(f: TrackingFragment, value: Triple<Boolean, Boolean, CharSequence?>): Any = f.onIGo(value)
        @JvmStatic fun onPickupAddressChanged(f: TrackingFragment, value: String?): Any = f.onPickup(value)
        @JvmStatic fun onVia1AddressChanged(f: TrackingFragment, value: Pair<Boolean, CharSequence?>): Any = f.onVia1(value)
        @JvmStatic fun onVia2AddressChanged(f: TrackingFragment, value: Pair<Boolean, CharSequence?>): Any = f.onVia2(value)
        @JvmStatic fun onDestinationChanged(f: TrackingFragment, value: String?): Any = f.onDestination(value)
        @JvmStatic fun onShareVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onShareVisibility(value)
        @JvmStatic fun onSelectedStageChanged(f: TrackingFragment, value: BookingContent.StageType?): Any = f.onSelectedStage(value)
        @JvmStatic fun onJobStatusChanged(f: TrackingFragment, value: Pair<Boolean, CharSequence?>): Any = f.onBookingStatus(value)
        @JvmStatic fun onStagesPillVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onStagesPillVisibility(value)
        @JvmStatic fun onDriverCardDispatchedVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onDriverCardDispatchedVisibility(value)
        @JvmStatic fun onVehicleLoadingChanged(f: TrackingFragment, value: Boolean): Any = f.onLoadingVehicleDetails(value)
        @JvmStatic fun onDriverCardPobVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onDriverCardPOBVisibility(value)
        @JvmStatic fun onBookingPaddingChanged(f: TrackingFragment, value: Triple<Boolean, Int, Int>): Any = f.onLoyaltyRewardVisibility(value)
        @JvmStatic fun onRewardsTextChanged(f: TrackingFragment, value: CharSequence): Any = f.onLoyaltyRewardText(value)
        @JvmStatic fun onShareIntentChanged(f: TrackingFragment, value: Intent): Any = f.onShareIntent(value)
        @JvmStatic fun onTotalPriceChanged(f: TrackingFragment, value: Pair<Boolean, CharSequence?>): Any = f.onTotalPrice(value)
        @JvmStatic fun onTipDetailChanged(f: TrackingFragment, value: Pair<Boolean, CharSequence?>): Any = f.onTipDetail(value)
        @JvmStatic fun onCancelVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onCancelVisibility(value)
        @JvmStatic fun onPayInTaxiDetailChanged(f: TrackingFragment, value: Pair<Boolean, CharSequence?>): Any = f.onPayInTaxiDetail(value)
        @JvmStatic fun onRebookVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onRebookButtonVisibility(value)
        @JvmStatic fun onPayInTaxiVisibilityChanged(f: TrackingFragment, value: Boolean): Any = f.onPayInTaxiVisibility(value)
        @JvmStatic fun onDriverPictureChanged(f: TrackingFragment, value: Bitmap?): Any = f.onDriverPicture(value)
        @JvmStatic fun onPeekHeightChanged(f: TrackingFragment, value: Int): Any = f.onPeakHeight(value)
        @JvmStatic fun onSheetStateChanged(f: TrackingFragment, value: Int): Any = f.onTrackingSheetState(value)
        @JvmStatic fun onJobIdChanged(f: TrackingFragment, value: String): Any = f.onJobId(value)
        @JvmStatic fun onStageTitleChanged(f: TrackingFragment, value: String): Any = f.onStageTitle(value)
        @JvmStatic fun onStageMessageChanged(f: TrackingFragment, value: String): Any = f.onStageText(value)
        @JvmStatic fun onDriverNameChanged(f: TrackingFragment, value: String): Any = f.onDriverName(value)
        @JvmStatic fun onDriverBadgeChanged(f: TrackingFragment, value: Spanned): Any = f.onDriverBadge(value)
    }

    /**
     * The tag comes from the companion constant. Its text does not match this class's name.
     */
    override val fragmentTag: String
        get() = FRAGMENT_TAG
    /**
     * This reads the view model on each access, so it should not be called before the fragment can
     * resolve its view model.
     */
    override val bookingId: Int
        get() = viewModel.bookingId

    /**
     * Koin creates this lazily on first access and scopes it to this fragment. onCreateView
     * touches it early, when it registers it as a lifecycle observer.
     */
    internal val viewModel: TrackingViewModel by viewModel()
}
