/*
 * A Material card that works as a button with four display states, crossfading between a default
 * label, a loading layout with a looping Lottie spinner, and a success layout. The constructor
 * inflates the layout into the card, then builds the spinner once and adds it to the loader
 * container. Callers set labels with setText and setTypeFace, then drive the look through
 * setState, which picks the layout to fade out from the previous state and hands it to setUi.
 * Click listeners are forwarded to the inflated root, whose clickability setUi toggles per state.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.LoadingButtonBinding
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.google.android.material.card.MaterialCardView

class LoadingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Only NotReady and InActive leave the button clickable; NotReady and InActive both fade the
     * default label in, but NotReady also dims the card to half opacity.
     */
    enum class State {
        NotReady, InActive, Active, Success
    }

    // LoadingButton state
    private var state: State? = null

    // Variables relating to the loader
    private var lottieAnimationView: LottieAnimationView? = null



    /**
     * Attached to this card at construction, so the child views exist before init builds the
     * spinner.
     */
    private val binding: LoadingButtonBinding = LoadingButtonBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        setupLottieView()
    }

    private fun setUi(
        isClickable: Boolean,
        isHalfOpacity: Boolean,
        fadeOutView: View,
        fadeInView: View,
        initiateAnimationView: Boolean = false
    ) {
        binding.apply {
            AnimationUtility.fadeOutInViews(
                fadeOutView,
                fadeInView,
                animDurationMs = ANIM_DURATION
            )
            // Resolves to the card's own alpha, since the binding has no such property, so the
            // whole button dims.
            alpha = if (isHalfOpacity) 0.5f else 1.0f
            root.isClickable = isClickable
            // Only the Active transition passes true; no other path here stops the animation.
            if (initiateAnimationView) {
                lottieAnimationView?.playAnimation()
            }
        }
    }

    private fun setupLottieView() {
        // Guard keeps a second call from adding another spinner to the container.
        if(lottieAnimationView != null) {
            return
        }
        lottieAnimationView = LottieAnimationView(getContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            setAnimation(R.raw.loading_animation)
            // Loops only frames 0 to 16, restarting from 0 each pass at 0.8 speed.
            setMinAndMaxFrame(LOADING_MIN_FRAME, LOADING_MAX_FRAME)
            repeatCount = LottieDrawable.INFINITE
            repeatMode = LottieDrawable.RESTART
            speed = LOADING_SPEED
            // Read once here, so the spinner keeps this colour even if resources change later.
            val color = ContextCompat.getColor(context, R.color.action_button_text)
            // The "**" wildcard applies the colour to every sublayer under each of the three key
            // paths.
            addValueCallback(
                KeyPath("Layer 2/hi Outlines", "**"),
                LottieProperty.COLOR
            ) { color }
            addValueCallback(
                KeyPath(
                    "Layer 3/hi Outlines", "**"
                ),
                LottieProperty.COLOR
            ) { color }
            addValueCallback(
                KeyPath(
                    "Layer 3/hi Outlines 2", "**"
                ),
                LottieProperty.COLOR
            ) { color }
            lottieAnimationView = this
        }


        binding.lottieContainer.addView(lottieAnimationView)
    }



    /**
     * Routing clicks to the root means setUi's isClickable changes decide whether taps reach the
     * listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.root.setOnClickListener(l)
    }

    /**
     * Repeating the current state returns early, so no fade runs and the animation is not
     * restarted. On the first call the previous state is null, so both flags are false and the
     * default text or loading layout is chosen as the view to fade out. Example: Active then
     * Success fades loadingLayout out and successLayout in; Success then Active fades
     * successLayout out, loadingLayout in and plays the spinner.
     */
    fun setState(state: State) {
        if (this.state == state) return
        val previousState = this.state
        this.state = state
        val wasActiveState = previousState == State.Active
        val wasSuccessState = previousState == State.Success

        binding.apply {
            when (state) {
                State.NotReady -> {
                    val successOrLoadingLayout = if (wasSuccessState) {
                        successLayout
                    } else {
                        loadingLayout
                    }
                    setUi(false, true, successOrLoadingLayout, defaultText)
                }
                State.InActive -> {
                    val successOrLoadingLayout = if (wasSuccessState) {
                        successLayout
                    } else {
                        loadingLayout
                    }
                    setUi(true, false, successOrLoadingLayout, defaultText)
                }
                State.Active -> {
                    val successOrMainButton = if (wasSuccessState) {
                        successLayout
                    } else {
                        defaultText
                    }
                    setUi(false, false, successOrMainButton, loadingLayout, true)
                }
                State.Success -> {
                    val loadingOrMainButton = if (wasActiveState) {
                        loadingLayout
                    } else {
                        defaultText
                    }
                    setUi(false, false, loadingOrMainButton, successLayout)
                }
            }
        }
    }

    /**
     * A null loading or success label leaves that view's earlier text and visibility untouched; a
     * non-null one also makes it visible.
     */
    fun setText(default: String, loading: String? = null, success: String? = null)  {
        binding.apply {
            defaultText.text = default
            loading?.let {
                loadingText.text = it
                loadingText.visibility = View.VISIBLE
            }
            success?.let {
                successText.text = it
                successText.visibility = View.VISIBLE
            }
        }
    }

    fun setTypeFace(typeFace: Typeface?){
        // A null typeface returns at once, keeping the current fonts on all three labels.
        typeFace?:return
        binding.apply {
            defaultText.typeface = typeFace
            loadingText.typeface = typeFace
            successText.typeface = typeFace
        }
    }

    /**
     * Returning true makes activity and view transitions treat the card as one unit instead of
     * animating its children separately.
     */
    override fun isTransitionGroup(): Boolean {
        return true
    }

    companion object {
        private const val LOADING_SPEED = 0.8f
        private const val LOADING_MIN_FRAME = 0
        private const val LOADING_MAX_FRAME = 16
        private const val ANIM_DURATION = 170L

        /** Colour of each loader layer: the action-button text colour read when the loader is built. */
        @JvmStatic fun layer2Color(color: Int, info: LottieFrameInfo<Int>?): Int = color
        @JvmStatic fun layer3Color(color: Int, info: LottieFrameInfo<Int>?): Int = color
        @JvmStatic fun layer3Outline2Color(color: Int, info: LottieFrameInfo<Int>?): Int = color
    }
}
