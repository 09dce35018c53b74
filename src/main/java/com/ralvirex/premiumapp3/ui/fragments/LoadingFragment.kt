package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.ralvirex.premiumapp3.BuildConfig
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.LoadUpScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.feed.CheckForceUpdate
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.EventController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.viewmodels.LoadingViewModel

/**
 * The loading screen in MainActivity's `loadingFragment` container: it shows the app's name and a
 * progress animation while the session starts and the preferences load, then hands over to the
 * sign-in screen or, for a signed-in user, the home screen. Later it is the waiting view that
 * progress requests show and hide.
 */
class LoadingFragment : BaseBindingFragment<LoadUpScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "LoadingFragment"
        private const val FADE_DURATION = 300L
        private val LAYER = KeyPath("Layer 2/hi Outlines", "**")

        @JvmStatic
        fun handleProgressText(fragment: LoadingFragment, text: LoadingViewModel.ProgressText): Any {
            fragment._binding?.apply {
                name.text = text.name
                slogan.text = text.slogan
            }
            return Unit
        }

        @JvmStatic
        fun handleColourUpdate(fragment: LoadingFragment, colour: Int): Any {
            fragment._binding?.container?.setBackgroundColor(colour)
            fragment.progressView?.apply {
                val contrast = fragment.settingsController.primaryContrastColour
                addValueCallback(LAYER, LottieProperty.COLOR) { primaryLayerColor(contrast, it) }
                addValueCallback(LAYER, LottieProperty.STROKE_COLOR) { outlineLayerColor(contrast, it) }
            }
            return Unit
        }

        @JvmStatic
        fun handleFinished(fragment: LoadingFragment, unit: Unit): Any {
            fragment.handOver()
            return Unit
        }

        @JvmStatic
        fun handleLoadingState(fragment: LoadingFragment, loading: Boolean): Any {
            val progress = fragment.progressView ?: return Unit
            if (loading) {
                fragment.view?.visibility = View.VISIBLE
                progress.playAnimation()
                fragment.fade(progress, 0f, 1f, 1)
            } else {
                fragment.fade(progress, progress.alpha, 0f, 0)
            }
            return Unit
        }

        /** Fade-in frame of the progress animation. */
        @JvmStatic
        fun onFadeInUpdate(view: LottieAnimationView, fragment: LoadingFragment, animator: ValueAnimator) {
            view.alpha = animator.animatedValue as Float
        }

        /** Fade-out frame; at the end the animation stops and, once handed over, the screen goes. */
        @JvmStatic
        fun onFadeOutUpdate(view: LottieAnimationView, fragment: LoadingFragment, animator: ValueAnimator) {
            view.alpha = animator.animatedValue as Float
            if (animator.animatedFraction >= 1f) {
                view.pauseAnimation()
                if (fragment.isHandedOver) fragment.view?.visibility = View.GONE
            }
        }

        @JvmStatic
        fun primaryLayerColor(colour: Int, info: LottieFrameInfo<Int>): Int = colour

        @JvmStatic
        fun secondaryLayerColor(colour: Int, info: LottieFrameInfo<Int>): Int = colour

        @JvmStatic
        fun tertiaryLayerColor(colour: Int, info: LottieFrameInfo<Int>): Int = colour

        @JvmStatic
        fun outlineLayerColor(colour: Int, info: LottieFrameInfo<Int>): Int = colour

        @JvmStatic
        fun backgroundLayerColor(colour: Int, info: LottieFrameInfo<Int>): Int = colour
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: LoadingViewModel by getViewModel()

    private var progressView: LottieAnimationView? = null

    private var isHandedOver = false

    private var fadeAnimator: ValueAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LoadUpScreenBinding.inflate(inflater, container, false)
        progressView = LottieAnimationView(requireContext()).apply {
            setAnimation(R.raw.loading_animation)
            repeatCount = ValueAnimator.INFINITE
            alpha = 0f
        }
        val size = resources.getDimensionPixelSize(R.dimen.loading_progress_size)
        binding.content.addView(progressView, LinearLayout.LayoutParams(size, size).apply {
            gravity = android.view.Gravity.CENTER_HORIZONTAL
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        val progressText = LoadingFragmentCallback(this, 0)
        viewModel.progressText.observe(viewLifecycleOwner) { progressText.invoke(it) }
        val colour = LoadingFragmentCallback(this, 1)
        viewModel.colourUpdate.observe(viewLifecycleOwner) { colour.invoke(it) }
        val finished = LoadingFragmentCallback(this, 2)
        viewModel.finished.observe(viewLifecycleOwner) { finished.invoke(it) }
        val loading = LoadingFragmentCallback(this, 3)
        viewModel.loadingState.observe(viewLifecycleOwner) { loading.invoke(it) }
        // The colours are posted again when the server's preferences are in: then the start is
        // over and the waiting view is dismissed, which finishes this screen.
        viewModel.primaryColourLiveData.observe(viewLifecycleOwner) {
            if (!isHandedOver && ServiceController.isPreferencesLoaded()) {
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
            }
        }
        if (savedInstanceState == null) {
            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
            if (!ServiceController.isRunning()) EVENT_INITIALISE()
        }
        // The loading screen shows its state: the splash screen may go.
        EVENT_UI_STATE_RESPONSE()
    }

    override fun onDestroyView() {
        fadeAnimator?.cancel()
        fadeAnimator = null
        progressView = null
        super.onDestroyView()
    }

    /** The loading screen is no screen to go back from; back goes to the one under it. */
    override fun onBackKeyPressed() {}

    private fun fade(view: LottieAnimationView, from: Float, to: Float, kind: Int) {
        fadeAnimator?.cancel()
        fadeAnimator = ValueAnimator.ofFloat(from, to).apply {
            duration = FADE_DURATION
            addUpdateListener(LoadingAnimationUpdateListener(view, this@LoadingFragment, kind))
            start()
        }
    }

    /** The preferences are in: the home screen, with the sign-in screen over it when no one is signed in. */
    private fun handOver() {
        if (isHandedOver) return
        isHandedOver = true
        // From now on this is the waiting view: the brand goes and the background lets the
        // screens show through.
        _binding?.apply {
            container.background = null
            icon.visibility = View.GONE
            name.visibility = View.GONE
            slogan.visibility = View.GONE
        }
        // The home screen is the root; signing in (popToHomeFragment) goes back to it.
        showHome()
        if (!ProfileController.isLoggedIn()) presentationController.showLogin()
        // The start ends with the force-update check: an out-of-date version is offered the update over these.
        CheckForceUpdate.perform(BuildConfig.VERSION_CODE)
        // With the settings in, a signed-in session starts following its bookings' events.
        EventController.onReadyToDisplayEvents()
        EventController.startEventsCycle()
        if (progressView?.alpha == 0f) view?.visibility = View.GONE
    }

    /** The home screen is the root of `fragmentContainer`, under no back-stack entry. */
    private fun showHome() {
        val home: BaseFragment =
            if (settingsController.asDirectedEnabled) AsDirectedHomeFragment() else CurrentLocationFragment()
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, home, home.fragmentTag)
            .commitAllowingStateLoss()
    }
}
