/*
 * Provides a generic base for view-binding dialog fragments that fade their root view in and out
 * while tracking a four-step show/hide state. A show request takes one of three paths: it is
 * stored in the fragment arguments for onResume to replay, it starts the fade-in at once, or,
 * during a fade-out, it is queued for the fade-out listener to replay. showDialog lets the
 * subclass's setupAttributes decide whether to show, logs the screen, and animates alpha from 0 to
 * 1. The animator listeners then settle the state to SHOWN or HIDDEN. Lifecycle callbacks log
 * breadcrumbs, register with the bus and pad the root view by the view model's window insets.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import java.io.Serializable
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class CustomDialogFragment<T: ViewBinding> : DialogFragment(), KoinComponent {

    companion object {
        private const val DIALOG_ANIMATION_DURATION = 300L
        private const val ALPHA_ANIMATION_PROPERTY = "alpha"
        private const val STORE_EVENT = "event"
    }

    enum class DialogState {
        SHOWING, SHOWN, HIDING, HIDDEN
    }

    abstract val fragmentTag: String

    open val viewModel: BaseViewModel? = null
    val settingsController: SettingsController by inject()

    /**
     * Nothing in this class assigns it, so subclasses must set it. The getter below throws while
     * it is null, which is why code that can run without a view checks _binding instead.
     */
    var _binding: T? = null
    val binding: T get() = _binding!!

    /**
     * Event queued while a fade-out runs, handed to showDialog once hidden; cleared whenever a
     * fade settles.
     */
    private var newTransitionDialogInfo: Serializable? = null
    /**
     * Null until onCreate sets HIDDEN.
     */
    private var currentState: DialogState? = null

    private fun fadeOut() {
        // Animates only with a view that is visible and not hidden.
        if (_binding != null && isVisible && !isHidden) {
            ObjectAnimator.ofFloat(binding.root, ALPHA_ANIMATION_PROPERTY, 0f).apply {
                duration = DIALOG_ANIMATION_DURATION
                addListener(fadeOutListener)
                start()
            }
        } else {
            currentState = DialogState.HIDDEN
            newTransitionDialogInfo = null
        }
    }

    // If a show was requested while fading out, show the dialog again once hidden
    private val fadeOutListener = object : AnimatorListener() {
        // Runs only if fadeOut started an animation. Without a binding or while not visible,
        // fadeOut sets the state to HIDDEN itself.
        override fun onAnimationEnd(animation: Animator) {
            _binding?.root?.visibility = View.GONE
            when {
                currentState == DialogState.HIDING -> {
                    currentState = DialogState.HIDDEN
                    newTransitionDialogInfo = null
                }
                // Waits one more animation length, then re-checks SHOWING, so a hideDialog during
                // the wait (which sets HIDING) cancels the reshow.
                currentState == DialogState.SHOWING -> Timer.schedule(DIALOG_ANIMATION_DURATION) {
                    if (currentState == DialogState.SHOWING) showDialog(newTransitionDialogInfo)
                }
            }
        }
    }

    private val fadeInListener = object : AnimatorListener() {
        override fun onAnimationStart(animation: Animator) {
            // The fade-out leaves root GONE, so it must be made visible before alpha rises.
            binding.root.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            currentState = DialogState.SHOWN
            newTransitionDialogInfo = null
        }
    }

    /**
     * Subclass fills the dialog from event and returns whether to show it; false leaves the state
     * HIDDEN with no animation.
     */
    abstract fun setupAttributes(event: Serializable?): Boolean

    /**
     * The default 1 keeps the stored event non-null, so onResume's replay, which skips null, still
     * fires for calls without an event.
     */
    fun show(event: Serializable? = 1) {
        // When the fragment has no arguments bundle, the request is dropped.
        if (!isAdded || isHidden) arguments?.putSerializable(STORE_EVENT, event)
        else if (currentState != DialogState.HIDING) {
            newTransitionDialogInfo = null
            showDialog(event)
        } else {
            // Queues the show rather than animating, since a fade-in now would race the running
            // fade-out.
            currentState = DialogState.SHOWING
            newTransitionDialogInfo = event
        }
    }

    internal fun showDialog(event: Serializable?) {
        CrashlyticsController.logWith("showDialog: ", fragmentTag)
        if (_binding != null && setupAttributes(event)) {
            logScreen()
            currentState = DialogState.SHOWING
            ObjectAnimator.ofFloat(binding.root, ALPHA_ANIMATION_PROPERTY, 0f, 1f).apply {
                duration = DIALOG_ANIMATION_DURATION
                addListener(fadeInListener)
                start()
            }
        } else currentState = DialogState.HIDDEN
    }

    private fun logScreen() {
        when {
            this is AnalyticsScreenReporter -> AnalyticsController.logScreen(this)
            viewModel is AnalyticsScreenReporter -> AnalyticsController.logScreen(viewModel as AnalyticsScreenReporter)
        }
    }

    fun isShowing(): Boolean {
        // SHOWING also covers a show queued during a fade-out, so this can be true while the view
        // is still fading away.
        return currentState === DialogState.SHOWN || currentState === DialogState.SHOWING
    }

    fun logAction(action: String) {
        if (this is AnalyticsScreenReporter) AnalyticsController.logAction(this, action)
    }

    fun logAction(action: AnalyticsController.ACTION) {
        if (this is AnalyticsScreenReporter) AnalyticsController.logAction(this, action)
    }

    open fun hideDialog() {
        CrashlyticsController.logWith("hideDialog: ", fragmentTag)
        // Set before fadeOut so the fade-out listener sees HIDING; fadeOut may overwrite it with
        // HIDDEN at once.
        currentState = DialogState.HIDING
        fadeOut()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        CrashlyticsController.logWith("onCreate: ", fragmentTag)
        super.onCreate(savedInstanceState)
        Bus.registerSubscriber(this)
        currentState = DialogState.HIDDEN
    }

    override fun onPause() {
        CrashlyticsController.logWith("onPause: ", fragmentTag)
        super.onPause()
    }

    override fun onResume() {
        CrashlyticsController.logWith("onResume: ", fragmentTag)
        super.onResume()
        arguments?.let { arguments ->
            val event: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getSerializable(STORE_EVENT, Serializable::class.java)
            } else {
                arguments.getSerializable(STORE_EVENT)
            }
            // Replays a show stored while not added, then removes it so a later resume does not
            // show the dialog again.
            event?.let {
                showDialog(it)
                this.arguments?.remove(STORE_EVENT)
            }
        }
    }

    override fun onDestroyView() {
        CrashlyticsController.logWith("onDestroyView: ", fragmentTag)
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        CrashlyticsController.logWith("onCreateView: ", fragmentTag)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        CrashlyticsController.logWith("onDestroy: ", fragmentTag)
        super.onDestroy()
        Bus.unregisterSubscriber(this)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CrashlyticsController.logWith("onViewCreated: ", fragmentTag)
        super.onViewCreated(view, savedInstanceState)
        viewModel?.let { model ->
            model.windowInsetsLiveData.observe(viewLifecycleOwner) { insets ->
                if (_binding == null) return@observe
                // Only top and bottom follow the insets; the sides are always 0.
                binding.root.setPadding(0, insets.topInset, 0, insets.bottomInset)
            }
        }
    }

    inline fun <reified VM : BaseViewModel> lazyViewModel(): Lazy<VM> {
        // No locking, so the delegate must be read from a single thread; ViewModelProvider(this)
        // scopes the model to this fragment, so each read returns the same instance.
        return lazy(LazyThreadSafetyMode.NONE) {
            ViewModelProvider(this).get(VM::class.java)
        }
    }
}
