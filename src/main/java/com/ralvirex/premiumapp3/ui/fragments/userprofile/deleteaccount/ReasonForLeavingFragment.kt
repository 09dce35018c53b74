/*
 * Shows the reasons a user can give for deleting the account and reports each choice to
 * ReasonForLeavingViewModel. onCreateView inflates the binding, adds the view model as a lifecycle
 * observer and builds one card per entry of the view model's reasons map, fading them in one after
 * another before fading in the "other" card. onViewCreated then routes clicks and typed text to
 * the view model and observes its LiveData, which sets card alphas, enables the delete button and
 * shows or hides the free-text area. Animator callbacks can fire after the view is gone, so most
 * of them check _binding before touching views.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.view.children
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ReasonForLeavingBinding
import com.ralvirex.premiumapp3.databinding.ReasonToLeaveOptionBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.ReasonForLeavingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

class ReasonForLeavingFragment : BaseBindingFragment<ReasonForLeavingBinding>(), View.OnClickListener {

    companion object {
        const val FRAGMENT_TAG = "ReasonForLeavingFragment"

        /**
         * Each of these takes a fragment and forwards its second argument to a member of that
         * fragment, or of its view model.
         */
        @JvmStatic fun applyReasonCardFadeAlpha(f: ReasonForLeavingFragment, a: ValueAnimator) = f.applyCardOtherFadeAlpha(a)
        @JvmStatic fun applyOtherReasonFadeInAlpha(f: ReasonForLeavingFragment, a: ValueAnimator) = f.applyOtherReasonFadeInAlpha(a)
        @JvmStatic fun applyOtherReasonFadeOutAlpha(f: ReasonForLeavingFragment, a: ValueAnimator) = f.applyOtherReasonFadeOutAlpha(a)
        @JvmStatic fun setOtherReasonText(f: ReasonForLeavingFragment, text: String?): Any = f.setOtherReasonText(text)
        @JvmStatic fun dimNonSelectedReasons(f: ReasonForLeavingFragment, reason: String?): Any = f.dimNonSelectedReasons(reason)
        @JvmStatic fun updateReasonAlphas(f: ReasonForLeavingFragment, pair: Pair<String, Any>): Any = f.updateReasonAlphas(pair)
        @JvmStatic fun onOtherReasonTextChanged(f: ReasonForLeavingFragment, text: CharSequence?): Any = f.viewModel.onOtherReasonTextChanged(text)
        @JvmStatic fun onHideKeyboardRequested(f: ReasonForLeavingFragment, void: Unit?): Any = f.onHideKeyboardRequested(void)
        @JvmStatic fun toggleOtherFromState(f: ReasonForLeavingFragment, show: Boolean?): Any = f.toggleOtherFromState(show)
        @JvmStatic fun updateDeleteButtonState(f: ReasonForLeavingFragment, enabled: Boolean?): Any = f.updateDeleteButtonState(enabled)
        @JvmStatic fun setCardOtherEnabledAlpha(f: ReasonForLeavingFragment, enabled: Boolean?): Any = f.setCardOtherEnabledAlpha(enabled)
    }

    /**
     * NONE skips locking, so the view model is resolved through Koin on first use, which is the
     * call in onCreateView.
     */
    private val viewModel: ReasonForLeavingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ReasonForLeavingViewModel>()
    }

    /**
     * Built once with the fragment and reused on every toggle; the start listener makes
     * otherReason visible so the fade from alpha 0 can be seen.
     */
    private val fadeInOther = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 350L
        interpolator = DecelerateInterpolator()
        addUpdateListener(ValueAnimator.AnimatorUpdateListener {
            applyOtherReasonFadeInAlpha(it)
        })

        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.otherReason.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Shared like fadeInOther; otherReason is hidden only once the fade has finished.
     */
    private val fadeOutOther = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = 350L
        interpolator = DecelerateInterpolator()
        addUpdateListener(ValueAnimator.AnimatorUpdateListener {
            applyOtherReasonFadeOutAlpha(it)
        })

        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Animator.cancel also calls onAnimationEnd, so a fade-out cancelled by
                // toggleOther hides the view first, and the fade-in started right after makes it
                // visible again.
                _binding?.otherReason?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {
        AnimationUtility.setupRegisterAnimations(
            this,
            R.id.reasonBackground, R.id.reasonDeleteAccount, R.id.reasonCancel,
            R.id.reasonTitle, R.id.reasonText, R.id.options, R.id.otherReason
        )
    }

    override fun onBackKeyPressed() {
        // Passes whether the fragment is currently visible, so the view model can decide how to
        // handle the back key.
        viewModel.onBackClicked(isVisible)
    }

    override fun onClick(v: View?) {
        // A click that arrives after the view is destroyed is ignored; the branches below compare
        // against the exact view instances in this binding.
        val currentBinding = _binding ?: return
        when (v) {
            currentBinding.reasonDeleteAccount -> {
                viewModel.onDeleteAccountClicked()
            }
            currentBinding.reasonCancel -> {
                viewModel.onCancelClicked()
            }
            currentBinding.cardOther -> {
                viewModel.onOtherReasonPressed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ReasonForLeavingBinding.inflate(inflater, container, false)
        // The observer is added to the fragment's lifecycle, not to the view's.
        lifecycle.addObserver(viewModel)

        // Must come after the binding is assigned, because setUpReasons adds the cards to
        // binding.options.
        setUpReasons(viewModel.reasons())

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListener()
        setupObservers()
    }

    /**
     * Inside with(binding), this refers to the binding, so the fragment has to be named explicitly
     * as the click listener.
     */
    private fun setupListener() = with(binding) {
        reasonDeleteAccount.setOnClickListener(this@ReasonForLeavingFragment)
        reasonCancel.setOnClickListener(this@ReasonForLeavingFragment)
        cardOther.setOnClickListener(this@ReasonForLeavingFragment)
        otherReasonText.onAfterTextChanged {
            viewModel.onOtherReasonTextChanged(it)
        }
    }

    private fun setupObservers() {
        viewModel.run {
            // Tying each observer to viewLifecycleOwner stops the updates when the view is
            // destroyed, while the fragment itself may live on.
            hideKeyboardLiveData.observe(viewLifecycleOwner, this@ReasonForLeavingFragment::onHideKeyboardRequested)
            allowCustomReasonEntryLiveData.observe(viewLifecycleOwner, this@ReasonForLeavingFragment::toggleOtherFromState)
            deleteAccountEnabledLiveData.observe(viewLifecycleOwner, this@ReasonForLeavingFragment::updateDeleteButtonState)
            otherReasonEntrySelectedLiveData.observe(viewLifecycleOwner, this@ReasonForLeavingFragment::setCardOtherEnabledAlpha)
            otherReasonLiveData.observe(viewLifecycleOwner, this@ReasonForLeavingFragment::setOtherReasonText)
            clearOtherReasonsLiveData.observe(viewLifecycleOwner, this@ReasonForLeavingFragment::dimNonSelectedReasons)
            reasonEntryAlphaLiveData.observe(viewLifecycleOwner, this@ReasonForLeavingFragment::updateReasonAlphas)
        }
    }

    private fun setCardOtherEnabledAlpha(enabled: Boolean?) = with(binding) {
        // A null value throws; 0.6 is the dimmed alpha this file uses for items that are not
        // selected.
        cardOther.alpha = if (enabled!!) 1f else 0.6f
    }

    private fun setOtherReasonText(text: String?) = with(binding) {
        otherReasonText.setText(text)
    }

    /**
     * Throws on null; otherwise starts the matching fade through toggleOther.
     */
    private fun toggleOtherFromState(show: Boolean?) = toggleOther(show!!)

    private fun onHideKeyboardRequested(void: Unit?) {
        binding.hideKeyboard()
    }

    private fun updateDeleteButtonState(enabled: Boolean?) = with(binding) {
        reasonDeleteAccount.run {
            // After the !! check, enabled is smart-cast to Boolean, so the alpha line needs no
            // second check.
            isEnabled = enabled!!
            alpha = if (enabled) 1f else 0.6f
        }
    }

    /**
     * Dims every tagged option except the selected one and leaves that one's alpha as it is. With
     * options A, B and C and B selected, only A and C drop to 0.6. Untagged children are skipped.
     */
    private fun dimNonSelectedReasons(selectedReason: String?) = with(binding) {
        options.children.forEach {
            if (it.tag != null && it.tag != selectedReason) {
                it.alpha = 0.6f
            }
        }
    }

    /**
     * The target alpha follows the current selection: true gives 1, false or no value yet gives
     * 0.6. A new animator is made on each call and starts 150 ms after the call.
     */
    private fun fadeInOtherCard() {
        ValueAnimator.ofFloat(
            0f, if (
                viewModel.otherReasonEntrySelectedLiveData.value == true
            ) 1f else 0.6f
        ).apply {
            duration = 350L
            startDelay = 150L
            interpolator = DecelerateInterpolator()
            addUpdateListener { applyCardOtherFadeAlpha(it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    _binding?.cardOther?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    /**
     * A null check on the binding keeps late animation frames from touching a destroyed view.
     */
    private fun applyCardOtherFadeAlpha(animator: ValueAnimator) {
        _binding?.cardOther?.alpha = animator.animatedValue as Float
    }

    private fun applyOtherReasonFadeInAlpha(animator: ValueAnimator) {
        if (_binding == null) return
        binding.otherReason.alpha = animator.animatedValue as Float
    }

    private fun applyOtherReasonFadeOutAlpha(animator: ValueAnimator) {
        if (_binding == null) return
        binding.otherReason.alpha = animator.animatedValue as Float
    }

    /**
     * Sets the alpha of the option tagged with pair.first. pair.second must be a Number, so
     * ("Price", 1) gives 1.0f; any other type makes the cast throw.
     */
    private fun updateReasonAlphas(pair: Pair<String, Any>) = with(binding) {
        options.children.forEach {
            if (it.tag != null && it.tag == pair.first) {
                it.alpha = (pair.second as Number).toFloat()
            }
        }
    }

    /**
     * Cards are built only when options has at most one child.
     */
    private fun setUpReasons(reasons: Map<String, Boolean>) = with(binding) {

        if (options.childCount <= 1) {
            reasons.entries.forEachIndexed { index, reason ->
                val item =
                    ReasonToLeaveOptionBinding.inflate(layoutInflater, options, false).apply optionBinding@{
                        text.setText(reason.key)
                        card.tag = reason.key
                        card.setOnClickListener {
                            // The tag holds the reason key set above, so the view model receives
                            // the key text.
                            viewModel.onReasonSelected(it.tag as String)
                        }
                        // Each card fades to full alpha if its map value is true, or to the dimmed
                        // 0.6 otherwise.
                        ValueAnimator.ofFloat(0f, if (reason.value) 1f else 0.6f).apply {
                            duration = 350L
                            interpolator = DecelerateInterpolator()
                            addUpdateListener { applyReasonCardFadeAlpha(this@optionBinding, it) }
                            // Later entries start first, since each is added at the top
                            startDelay = (reasons.entries.size - index) * 150L
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {
                                    // A delayed start can come after the view is destroyed, and
                                    // then nothing is shown.
                                    if (_binding == null) return
                                    card.visibility = View.VISIBLE
                                    // Index 0 starts last, so the "other" card follows the reason
                                    // cards after another 150 ms, about 600 ms in the three-reason
                                    // example.
                                    if (index == 0) fadeInOtherCard()
                                }

                                override fun onAnimationEnd(animation: Animator) {
                                }

                                override fun onAnimationCancel(animation: Animator) {
                                }

                                override fun onAnimationRepeat(animation: Animator) {
                                }
                            })
                            start()
                        }
                    }

                // Inserting at position 0 puts each new card above the earlier ones, so the map's
                // last entry ends up first.
                options.addView(item.root, 0)
            }

        }
    }

    private fun applyReasonCardFadeAlpha(
        binding: ReasonToLeaveOptionBinding,
        animator: ValueAnimator,
    ) {
        // The parameter named binding shadows the fragment's binding; the null check is on the
        // fragment's view binding, while the alpha goes to the option card.
        if (_binding == null) return
        binding.card.alpha = animator.animatedValue as Float
    }

    /**
     * Reverses a fade that is still running. When show is true and a fade-out is in progress, the
     * view is still visible, so that fade-out is cancelled and the fade-in restarts from alpha 0.
     * If the area is already in the requested state and no opposite fade is running, nothing
     * happens.
     */
    private fun toggleOther(show: Boolean) {
        if (show) {
            if (binding.otherReason.visibility != View.VISIBLE || fadeOutOther.isStarted) {
                if (fadeOutOther.isStarted) fadeOutOther.cancel()
                // The isStarted check avoids restarting a fade-in that is already running from 0.
                if (!fadeInOther.isStarted) fadeInOther.start()
            }
        } else {
            if (binding.otherReason.visibility == View.VISIBLE || fadeInOther.isStarted) {
                if (fadeInOther.isStarted) fadeInOther.cancel()
                // Likewise, a fade-out that is already in progress keeps running instead of
                // jumping back to full alpha.
                if (!fadeOutOther.isStarted) fadeOutOther.start()
            }
        }
    }
}
