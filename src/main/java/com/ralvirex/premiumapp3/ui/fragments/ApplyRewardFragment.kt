/*
 * Shows the rewards step of a booking: it builds gradient reward graphics, starts a progress view
 * and, unless a reward is already in use, asks LoyaltyController for loyalty card transactions.
 * EventBus handlers then fade in one of three screens over the progress view: valid balance,
 * invalid balance or error. animateScreenIn hands off to backAnimationSetup, so exit and return
 * transitions target only what is visible. Tapping apply clears any promo code and calls
 * checkLoyalty, and the search-response handler closes the flow. Try again fades the error screen
 * out and fetches again.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.animation.doOnStart
import androidx.core.content.res.ResourcesCompat
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ApplyRewardBinding
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_LOYALTY_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.CustomTypefaceSpan
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe

/**
 * One onClick serves both the apply button and the try-again button. The analytics overrides near
 * the end supply the flow and screen names.
 */
class ApplyRewardFragment : BaseBindingFragment<ApplyRewardBinding>(), View.OnClickListener,
    AnalyticsScreenReporter {
    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The nullable _binding set here is what the animator callbacks below test before touching
        // views, since those callbacks can fire after the view is gone.
        _binding = ApplyRewardBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // updateUI starts the progress view before any fetch is made, so the spinner is already
        // showing when a transactions event arrives.
        updateUI()

        // When BookingController.useReward is already set, this fragment starts no fetch. The
        // three screens then appear only if a transactions event is posted by other code.
        if (!BookingController.useReward)
            LoyaltyController.getLoyaltyCardTransactions()

        // Puts the action bar in back mode, hides the map and shows the navigation FAB while this
        // screen is open.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)
    }

    private fun updateUI() {
        // The stars bitmap is built once and reused on all three screens.
        val resources = ImageController.getBitmapFromDrawableResource(requireContext(), R.drawable.ic_gift_stars)
        val rewardsStars = ImageController.addRewardsGradient(resources, ImageController.RewardGraphic.STARS)

        binding.invalidBalanceScreen.invalidBalanceStars.setImageBitmap(rewardsStars)
        binding.validBalanceScreen.apply {
            validBalanceApply.background = ImageController.getRewardsGradientDrawable(validBalanceApply.radius)
            validBalanceStars.setImageBitmap(rewardsStars)
            validBalanceApply.setOnClickListener(this@ApplyRewardFragment)
            validBalanceApplyTxt.setTextColor(settingsController.loyaltyContrastColour)
        }

        binding.applyRewardErrorScreen.apply {

            applyRewardErrorTryAgain.setTextColor(ColorStateList.valueOf(settingsController.loyaltyColour))
            applyRewardErrorTryAgain.setOnClickListener(this@ApplyRewardFragment)

            applyRewardErrorGiftStars.setImageBitmap(rewardsStars)

            val rewardsGift = ImageController.getBitmapFromDrawableResource(requireContext(), R.drawable.ic_gift)
            applyRewardErrorGiftImage.setImageBitmap(ImageController.addRewardsGradient(rewardsGift, ImageController.RewardGraphic.GIFT))

            applyRewardErrorLine.setImageBitmap(ImageController.addRewardsGradient(ImageController.getBitmapFromDrawableResource(requireContext(), R.drawable.ic_rewards_line), ImageController.RewardGraphic.LINE))
            // Passes 0f as the radius, where the apply button passes its own radius.
            applyRewardErrorLine.background = ImageController.getRewardsGradientDrawable(0f)
        }
        // The progress view stays visible until animateScreenIn or animateErrorViewsOut fades it.
        binding.applyRewardProgress.start()
    }

    /**
     * Dismisses the waiting progress shown by applyRewardOnClick in every case. On success it
     * opens the reward-applied dialog; otherwise it shows a one-button failure dialog.
     * EVENT_BOOKING_UPDATE is posted whatever the outcome.
     */
    @Subscribe
    fun handle(event: EVENT_SEARCH_LOYALTY_RESPONSE)
    {
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        if (event.isSuccess)
        {
            presentationController.showRewardAppliedDialogFragment()
        }
        else
        {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                R.string.loyalty_failed_title,
                R.string.loyalty_failed_message,
                R.string.loyalty_failed_ok,
                dialogStyle = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON)
        }

        // The back stack is popped to "NewBookingFragment" only while this fragment is visible.
        if(isVisible){
            presentationController.popBackStack("NewBookingFragment")
        }

        EVENT_BOOKING_UPDATE()
    }

    /**
     * The waiting progress shown here is dismissed by the EVENT_SEARCH_LOYALTY_RESPONSE handler.
     * An existing promo code is cleared through handlePromotionCodeChange(null) before
     * checkLoyalty runs.
     */
    private fun applyRewardOnClick(){
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        BookingController.setRewardPoppedUp()
        if (BookingController.hasPromoCode())
            BookingController.handlePromotionCodeChange(null)
        LoyaltyController.checkLoyalty()
    }

    /**
     * Picks the screen to show. The valid screen is chosen when below-quote use is allowed and the
     * balance is above zero, or when the reward balance exceeds the quote. For example, allowed
     * with a balance of 5 gives the valid screen. Allowed with a balance of 0 falls to the invalid
     * screen, unless isRewardBalanceGreaterThanQuote is true.
     */
    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS)
    {
        val balance: BigDecimal = LoyaltyController.balance
        val allowLoyaltyBelowQuote = settingsController.allowLoyaltyBelowQuote()

        if ((allowLoyaltyBelowQuote && balance > BigDecimal.ZERO)
            || BookingController.isRewardBalanceGreaterThanQuote())
        {
            binding.validBalanceScreen.apply {
                validBalanceValue.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, balance)
                // The title starts just above its final place. With a height of 60 and a y of 40,
                // it starts at -100 and slides to 0.
                val animateOut = -(validBalanceTitle.height + validBalanceTitle.y)
                animateScreenIn(animateOut, validBalanceTitle, root, binding.applyRewardProgress)
            }
        }
        else
        {
            // All three scheme values are read with !!, so a null scheme or field throws here.
            // This happens even when the branch below uses only the controller balance.
            val rewardBalance: BigDecimal = event.payload.loyaltyRewardScheme!!.rewardBalance!!
            val redeemThreshold: BigDecimal = event.payload.loyaltyRewardScheme!!.rewardThreshold!!
            val rewardPerUnit: BigDecimal = event.payload.loyaltyRewardScheme!!.rewardPerUnit!!

            // When below-quote use is not allowed, the screen shows the LoyaltyController balance
            // with the journey description, and not the scheme values.
            if(!allowLoyaltyBelowQuote){
                binding.invalidBalanceScreen.apply {
                    invalidBalanceValue.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, balance)
                    invalidBalanceDescription.text = getString(R.string.apply_reward_journey_balance_description)
                  }
            }
            else{
                // compareTo ignores scale, so a threshold of 1.0 matches a per-unit of 1.00. When
                // they match, the screen shows a zero price and an empty description.
                if(redeemThreshold.compareTo(rewardPerUnit) == 0){
                        binding.invalidBalanceScreen.apply {
                            invalidBalanceValue.text =
                                PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, BigDecimal.ZERO)
                            invalidBalanceDescription.text = ""
                        }
                }
                else
                   if(event.payload.loyaltyRewardScheme!!.isCashScheme){
                        binding.invalidBalanceScreen.apply {
                            invalidBalanceValue.text =
                                PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, rewardBalance)
                            invalidBalanceDescription.text =
                                getString(R.string.apply_reward_invalid_balance_description,
                                    PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, redeemThreshold))
                        }
                    }
                    else{
                        // convert decimal in to a shorter format
                        val balanceDp = FormatUtility.getDecimalFormat().format(rewardBalance)
                        // A points scheme picks the singular string when the balance equals one,
                        // as judged by PaymentUtility.valueEqual.
                        val spannableBalance = SpannableString(getString(if (PaymentUtility.valueEqual(rewardBalance, BigDecimal.ONE)) R.string.reward_any_pt else R.string.reward_any_pts, balanceDp))

                        // The spans start one character after the number. They restyle the suffix
                        // only when the formatted string begins with the number and one separator.
                        // For "12" inside "12 pts", the span covers 3 to 6, so "pts" gets the
                        // custom font at half size.
                        if(balanceDp.length <  spannableBalance.length){
                            val typeFace = Typeface.create(ResourcesCompat.getFont(requireContext(),R.font.ralvirex), Typeface.NORMAL)
                            spannableBalance.setSpan(CustomTypefaceSpan(typeFace), balanceDp.length + 1, spannableBalance.length , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannableBalance.setSpan(RelativeSizeSpan(0.5f), balanceDp.length + 1, spannableBalance.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        // The threshold text uses the singular resource when the threshold equals
                        // one.
                        val str =
                            getString(if (PaymentUtility.valueEqual(redeemThreshold, BigDecimal.ONE)) R.string.reward_one_pt else R.string.reward_any_pts, FormatUtility.getDecimalFormat().format(redeemThreshold))

                        binding.invalidBalanceScreen.apply {
                            invalidBalanceValue.text = spannableBalance
                            invalidBalanceDescription.text = getString(R.string.apply_reward_invalid_balance_description, str)
                        }
                    }
                }
            // Runs for every invalid-balance branch above.
            binding.invalidBalanceScreen.apply {
                val animateOut = -(invalidBalanceTitle.height + invalidBalanceTitle.y)
                animateScreenIn(animateOut, invalidBalanceTitle, root, binding.applyRewardProgress)
            }
        }
    }

    /**
     * Try again becomes clickable only after the error screen has finished fading in.
     */
    @Subscribe
    fun handle(event:EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR)
    {
        binding.applyRewardErrorScreen.apply {
            val animateOut = -(applyRewardErrorTitle.height + applyRewardErrorTitle.y)
            animateScreenIn(animateOut, applyRewardErrorTitle, root, binding.applyRewardProgress) {
                applyRewardErrorTryAgain.isClickable = true
            }
        }
    }

    /**
     * Disabling the button first blocks repeat taps until the error screen fades in again.
     */
    private fun tryAgainOnClick(){
        binding.applyRewardErrorScreen.apply {
            applyRewardErrorTryAgain.isClickable = false
            animateErrorViewsOut()
        }
    }

    /**
     * Two animators run together. The screen fades in while the progress view fades out by the
     * inverse amount, and the title slides from startingY to 0. doOnEnd runs after the progress
     * view is hidden.
     */
    private fun animateScreenIn(startingY: Float, title: View, screen: View, progress: View, doOnEnd: () -> Unit = {}){
        val valueAnimator = ValueAnimator.ofFloat(0F,1F)
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.startDelay = 100
        valueAnimator.addUpdateListener {

            screen.alpha = it.animatedValue as Float
            progress.alpha = 1 - (it.animatedValue as Float)//inverse
        }
        valueAnimator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                // Skipped when the view has been destroyed before the animation starts.
                if(_binding != null)
                    screen.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                if(_binding != null)
                {
                    // The progress view is removed only once the fade has finished, so it stays
                    // visible during backAnimationSetup.
                    progress.visibility = View.GONE
                    doOnEnd.invoke()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })

        val titleTransition = ValueAnimator.ofFloat(startingY,0f)
        titleTransition.interpolator = DecelerateInterpolator()
        titleTransition.addUpdateListener {
            title.translationY = it.animatedValue as Float
        }
        titleTransition.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                if(_binding != null)
                {
                    title.visibility = View.VISIBLE
                    // Sets translationY to startingY on start, so the title does not flash at its
                    // final place during the fade's start delay.
                    title.translationY = startingY
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if(_binding != null)
                    // backAnimationSetup runs when the title slide ends. The fade is delayed by
                    // 100 ms, so it is still running, and the progress view is therefore still
                    // visible and becomes a fade target.
                    backAnimationSetup()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })

        val animators = AnimatorSet()
        // The 350 ms duration applies to both children, while the fade keeps its 100 ms start
        // delay. The fade therefore ends about 100 ms after the slide.
        animators.duration = 350
        animators.playTogether(titleTransition,valueAnimator)
        animators.start()
    }

    /**
     * Reverses the screen fade. At the end it hides the error screen, fetches again and rebuilds
     * the transitions. At that point only the progress view is visible, so it is the only target.
     * The next transactions event animates a screen in again.
     */
    private fun animateErrorViewsOut(){
        binding.apply {
            val valueAnimator = ValueAnimator.ofFloat(1F,0F)
            valueAnimator.interpolator = DecelerateInterpolator()
            valueAnimator.duration = 350
            valueAnimator.addUpdateListener {
                applyRewardErrorScreen.root.alpha = it.animatedValue as Float
                applyRewardProgress.alpha = 1 - (it.animatedValue as Float)
            }
            valueAnimator.doOnStart {
                if(_binding != null)
                    // Makes the progress view visible so that it can fade back in over the error
                    // screen.
                    applyRewardProgress.visibility = View.VISIBLE
            }
            valueAnimator.addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    if(_binding != null)
                    {
                        applyRewardErrorScreen.root.visibility = View.GONE
                        LoyaltyController.getLoyaltyCardTransactions()
                        backAnimationSetup()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
            valueAnimator.start()
        }
    }

    override fun onClick(view: View) {
        // _binding?.apply ignores clicks that arrive after the view is destroyed. Views are
        // matched by identity against the two buttons.
        _binding?.apply {
            when(view)
            {
                validBalanceScreen.validBalanceApply ->
                {
                    logAction("ApplyReward")
                    applyRewardOnClick()
                }
                applyRewardErrorScreen.applyRewardErrorTryAgain -> tryAgainOnClick()
            }
        }
    }

    /**
     * Both analytics values are lambdas, so they are read each time they are needed.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.BOOKING_CONFIGURATION }

    override val screenName: () -> String = { "Reward" }

    /**
     * Logs BACK and pops the back stack only while the fragment is visible.
     */
    override fun onBackKeyPressed() {
        if (isVisible)
        {
            logAction(AnalyticsController.ACTION.BACK)
            presentationController.popBackStack()
        }
    }

    /**
     * Builds one transition set. Titles slide out toward the top, and the other views scale and
     * fade. Targets are added only for screens that are visible at the moment of the call.
     */
    private fun backAnimationSetup(){
        val fade = ScaleAndFade()
        val slide = Slide(Gravity.TOP)

        val anim = TransitionSet()
            .setDuration(350)
            .setInterpolator(AccelerateInterpolator())
            .addTransition(fade)
            .addTransition(slide)

        if(binding.validBalanceScreen.root.visibility == View.VISIBLE){
            slide.addTarget(R.id.validBalanceTitle)
            fade.addTarget(R.id.validBalanceDescription)
            fade.addTarget(R.id.validBalanceStars)
            fade.addTarget(R.id.validBalanceStars)
            fade.addTarget(R.id.validBalanceCard)
            fade.addTarget(R.id.validBalanceApply)
        }
        if(binding.invalidBalanceScreen.root.visibility == View.VISIBLE){
            slide.addTarget(R.id.invalidBalanceTitle)
            fade.addTarget(R.id.invalidBalanceDescription)
            fade.addTarget(R.id.invalidBalanceStars)
            fade.addTarget(R.id.invalidBalanceCard)
            fade.addTarget(R.id.invalidBalanceCard)
        }
        if(binding.applyRewardErrorScreen.root.visibility == View.VISIBLE){
            slide.addTarget(R.id.applyRewardErrorTitle)
            fade.addTarget(R.id.applyRewardErrorLoad)
            fade.addTarget(R.id.applyRewardErrorPlease)
            fade.addTarget(R.id.applyRewardErrorTryAgain)
            fade.addTarget(R.id.applyRewardErrorGiftStars)
            fade.addTarget(R.id.applyRewardErrorGiftImage)
            fade.addTarget(R.id.applyRewardErrorLine)
        }
        if(binding.applyRewardProgress.visibility == View.VISIBLE){
            fade.addTarget(R.id.applyRewardProgress)
        }
        // Each call replaces the previous transitions, so the last screen animated in decides the
        // exit animation.
        returnTransition = anim
        exitTransition = anim
    }
    /**
     * The tag comes from the companion constant, so it matches the class name value below.
     */
    override val fragmentTag: String get() {
        return FRAGMENT_TAG
    }
    companion object{
        const val FRAGMENT_TAG = "ApplyRewardFragment"
    }
    override val className: String = "ApplyRewardFragment"
}
