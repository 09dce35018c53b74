/*
 * Shows the loyalty reward balance and a progress bar towards the reward threshold. Each time the
 * view is created, it applies the insets and asks LoyaltyController for the loyalty card's
 * transactions. The answer arrives later as a success or error event. On success, the balance is
 * formatted in the default currency and the bar animates from 0 to its share of the threshold,
 * with a glow pulse afterwards when the bar is full; on error the bar is set to 0. Both animators
 * reach the views through RewardsAnimatorListener objects bound to the binding.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.ralvirex.premiumapp3.databinding.RewardsBinding
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.utils.PaymentUtility
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.math.RoundingMode

/** The loyalty rewards: the balance and the progress towards the next reward. */
class RewardsFragment : BaseBindingFragment<RewardsBinding>() {

    companion object {
        const val FRAGMENT_TAG = "RewardsFragment"

        /** Progress values run from 0 to 1000. */
        private const val PROGRESS_MAX = 1000

        @JvmStatic
        fun applyProgressFrame(binding: RewardsBinding, animator: ValueAnimator) {
            // The cast needs an ofInt animator; a Float value would throw ClassCastException here.
            binding.rewardsProgress.progress = animator.animatedValue as Int
        }

        @JvmStatic
        fun applyGlowFrame(binding: RewardsBinding, animator: ValueAnimator) {
            // This needs an ofFloat animator. The value becomes the view's alpha, so it should
            // stay between 0 and 1.
            binding.rewardsGlow.alpha = animator.animatedValue as Float
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RewardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The maximum is set before the transactions are requested, so every target computed on
        // the 0 to PROGRESS_MAX scale fits the bar.
        binding.rewardsProgress.max = PROGRESS_MAX
        binding.rewardsGlow.alpha = 0f
        handleEventInset()
        LoyaltyController.getLoyaltyCardTransactions()
    }

    @Subscribe
    fun handleEventInset(event: EVENT_INSETS? = null) {
        // Events can arrive while no view exists; the default null argument lets onViewCreated
        // call this directly.
        if (_binding == null) return
        binding.root.setPadding(0, presentationController.topInset, 0, presentationController.bottomInset)
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        val currentBinding = _binding ?: return
        // With no reward scheme in the payload, nothing changes, not even the balance text.
        val scheme = event.payload.loyaltyRewardScheme ?: return
        // A missing balance or threshold counts as zero.
        val balance = scheme.rewardBalance ?: BigDecimal.ZERO
        val threshold = scheme.rewardThreshold ?: BigDecimal.ZERO
        currentBinding.rewardsBalance.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, balance)
        // The bar fills to the share of the threshold reached, full once it is met.
        val target = if (threshold.signum() <= 0 || balance >= threshold) PROGRESS_MAX
        else balance.multiply(BigDecimal(PROGRESS_MAX)).divide(threshold, 0, RoundingMode.DOWN).toInt()
        // Every success event restarts the fill from an empty bar, over 800 ms, slowing towards
        // the end.
        ValueAnimator.ofInt(0, target).apply {
            duration = 800L
            interpolator = DecelerateInterpolator()
            addUpdateListener(RewardsAnimatorListener(currentBinding, 0))
            start()
        }
        if (target == PROGRESS_MAX) {
            // The glow rises to full alpha and falls back to 0 over 1.2 s. It starts 800 ms later,
            // as the fill ends.
            ValueAnimator.ofFloat(0f, 1f, 0f).apply {
                duration = 1200L
                startDelay = 800L
                addUpdateListener(RewardsAnimatorListener(currentBinding, 1))
                start()
            }
        }
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR) {
        val currentBinding = _binding ?: return
        // On error, only the bar is emptied; the balance text keeps whatever it showed.
        currentBinding.rewardsProgress.progress = 0
    }
}
