/*
 * Drives the home screen where the user sets pickup and drop-off addresses over a map, with a
 * bottom sheet that slides between a collapsed confirm-pickup card and an expanded address search
 * list. The view model pushes state through LiveData observers, and the fragment turns that state
 * into view updates, pin and footer animations and bottom sheet moves. Clicks, text edits and
 * focus changes go back to the view model. The bottom sheet callback's onSlide sets sizes, alphas,
 * offsets and corner radii from the slide fraction, and onStateChanged swaps the fragment
 * transitions and clears the search on collapse. Setup runs in onCreateView and then
 * onViewCreated, and the view-holding fields are released in onDestroyView.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AsDirectedScreenBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.ui.controls.HighlightView
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.doOnEnd
import com.ralvirex.premiumapp3.utils.doOnRepeat
import com.ralvirex.premiumapp3.utils.dpToPx
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.AsDirectedHomeViewModel
import com.ralvirex.premiumapp3.viewmodels.AsDirectedHomeViewModel.ActiveBookingsUi
import com.ralvirex.premiumapp3.viewmodels.AsDirectedHomeViewModel.HailToAppButtonUi
import com.ralvirex.premiumapp3.viewmodels.AsDirectedHomeViewModel.PinAnimationState
import com.ralvirex.premiumapp3.viewmodels.AsDirectedHomeViewModel.PopularUi
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.size
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Builds on BaseBindingFragment, whose _binding is set in onCreateView and cleared in
 * onDestroyView. Animator, timer and layout callbacks can run after the view is gone, so they test
 * _binding rather than reading binding.
 */
class AsDirectedHomeFragment :
    BaseBindingFragment<AsDirectedScreenBinding>() {

    /**
     * Besides constants and cached dimensions, the companion holds static handlers that take the
     * fragment or binding as their first argument and repeat the view updates done by the instance
     * observers, click listeners and animator callbacks below.
     */
    companion object {
        const val FRAGMENT_TAG = "AsDirectedHomeFragment"

        /**
         * Returns the header text colour whatever the frame, so the pin keeps one fixed colour
         * while it animates. setPinColour supplies the same colour to the pin stroke.
         */
        @JvmStatic
        fun getPinHeaderColour(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>): Int =
            ContextCompat.getColor(view.context, R.color.text_header)

        @JvmStatic
        fun getHeaderTextColour(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>): Int =
            ContextCompat.getColor(view.context, R.color.text_header)

        /**
         * Same fixed-per-frame pattern, giving the pin hole colour that setPinColour applies to
         * "Shape Layer 8".
         */
        @JvmStatic
        fun getPinHoleColour(view: LottieAnimationView, frameInfo: LottieFrameInfo<Int>): Int =
            ContextCompat.getColor(view.context, R.color.pin_hole)
        /**
         * Passed to setMinPulseSize when the via highlight popup is built in
         * setupViaHighLightView.
         */
        private const val MIN_VIA_HIGHLIGHT_PULSE_SIZE = 0.8f
        /**
         * Milliseconds that showFooterAnimation waits before starting its one-second fade-out, so
         * the loading animation is gone about four seconds after it starts.
         */
        private const val FOOTER_ANIMATION_DELAY = 3000L

        /**
         * Read once from application resources on first use and then cached for the process, so
         * every fragment instance shares it. onSlide uses it as the size container height when the
         * sheet is fully collapsed (v = 0).
         */
        private val collapsedPickupContainerHeight: Int by lazy {
            ApplicationInstance.context.resources.getDimensionPixelSize(R.dimen.as_directed_home_pickup_container_height)
        }

        /**
         * The size container height at full expansion (v = 1) in onSlide.
         */
        private val addressContainerHeight: Int by lazy {
            ApplicationInstance.context.resources.getDimensionPixelSize(R.dimen.as_directed_home_address_container_height)
        }

        /**
         * 40 dp converted to pixels on first access. onSlide pulls the address card up by this
         * many pixels at full expansion.
         */
        private val expandedAddressCardTopMargin: Int by lazy {
            40.dpToPx
        }

        /**
         * Expose the cached private values to code outside the companion without recomputing them.
         */
        @JvmStatic fun readAddressContainerHeight(): Int = addressContainerHeight
        @JvmStatic fun readExpandedAddressCardTopMargin(): Int = expandedAddressCardTopMargin

        /** Gradient stops of the footer loading stroke: [colour] with only the alpha varying. */
        @JvmStatic
        fun createFooterColours(colour: Int, info: LottieFrameInfo<Array<Int>>?): Array<Int> =
            arrayOf(124, 174, 224, 142, 60, 92, 124, 174, 224).map { ColorUtils.setAlphaComponent(colour, it) }.toTypedArray()

        // Function1 handlers (AsDirectedHomeCallback)
        @JvmStatic fun handleHideKeyboard(f: AsDirectedHomeFragment, void: Unit?): Any = f.binding.hideKeyboard()
        /**
         * addressAdapter is null before setupAddressAdapter and after onDestroyView. In that case
         * the list is dropped and Unit is returned.
         */
        @JvmStatic fun handleAutocompleteAddresses(f: AsDirectedHomeFragment, list: List<AutocompleteAddress>?): Any =
            f.addressAdapter?.setAutocompleteAddressList(list) ?: Unit
        @JvmStatic fun handleAddressManagerUpdated(f: AsDirectedHomeFragment, void: Unit?): Any = f.addressAdapter?.addressManagerUpdated() ?: Unit
        @JvmStatic fun handleCustomAddressList(f: AsDirectedHomeFragment, list: List<PopularAddress>?): Any =
            f.addressAdapter?.setCustomAddressList(list) ?: Unit
        /**
         * Only pair.first is read. It shows or removes the pickup edit icon, as the
         * updateAddressEditVisibility observer does.
         */
        @JvmStatic fun handlePickupEditIconVisibility(f: AsDirectedHomeFragment, pair: Pair<Boolean, Boolean>): Any {
            f.binding.addPickup.editIcon.visibility = if (pair.first) View.VISIBLE else View.GONE
            return Unit
        }
        /**
         * These two delegate to the same private update methods that the instance observers call.
         */
        @JvmStatic fun handleActiveBookingsUi(f: AsDirectedHomeFragment, ui: ActiveBookingsUi): Any = f.updateActiveBookingsUi(ui)
        @JvmStatic fun handlePopularUi(f: AsDirectedHomeFragment, ui: PopularUi): Any = f.updatePopularUi(ui)
        /**
         * Colours the same five views as the secondaryColourLiveData observer in setupObservers.
         */
        @JvmStatic fun handleRippleColour(f: AsDirectedHomeFragment, colour: Int): Any = with(f.binding) {
            addPickup.selected.setColour(colour)
            addDestination.selected.setColour(colour)
            setOnMapCard.setCardBackgroundColor(colour)
            locationPinText.setTextColor(colour)
            tellDriverBtn.setCardBackgroundColor(colour)
        }
        @JvmStatic fun handleSearchingState(f: AsDirectedHomeFragment, searching: Boolean): Any {
            f.addressAdapter?.isSearching = searching
            return Unit
        }
        /**
         * Writes the state only when it differs from the behavior's current state, matching the
         * setBottomSheetState observer.
         */
        @JvmStatic fun handleBottomSheetState(f: AsDirectedHomeFragment, state: Int): Any {
            if (state != f.bottomSheetBehavior?.state) f.bottomSheetBehavior?.state = state
            return Unit
        }
        /**
         * A null address becomes an empty string, so the collapsed field is cleared rather than
         * left stale.
         */
        @JvmStatic fun handleCollapsedPickupText(f: AsDirectedHomeFragment, text: String?): Any =
            f.binding.collapsedPickupEditText.setText(text ?: "")
        @JvmStatic fun handleConfirmButtonState(f: AsDirectedHomeFragment, state: LoadingButton.State): Any =
            f.binding.confirmPickupBtn.setState(state)
        /**
         * A disabled button stays on screen at half alpha but no longer takes clicks.
         */
        @JvmStatic fun handleTellDriverEnabled(f: AsDirectedHomeFragment, enabled: Boolean): Any = with(f.binding.tellDriverBtn) {
            isClickable = enabled
            alpha = if (enabled) 1f else 0.5f
        }
        @JvmStatic fun handleMapIconColour(f: AsDirectedHomeFragment, colour: Int): Any {
            f.binding.setOnMapIcon.icon?.colorInt = colour
            return f.binding.tellDriverTxt.setTextColor(colour)
        }
        /**
         * Sets the greeting text and swaps the icon glyph in place; nothing happens to the icon if
         * the view has no icon drawable.
         */
        @JvmStatic fun handleGreetingUpdate(f: AsDirectedHomeFragment, pair: Pair<CharSequence, IIcon>): Any = with(f.binding) {
            greetingText.setText(pair.first)
            greetingIcon.icon?.icon = pair.second
        }
        @JvmStatic fun handleHailToAppVisibility(f: AsDirectedHomeFragment, show: Boolean): Any {
            f.binding.hailToAppButton.root.visibility = if (show) View.VISIBLE else View.GONE
            return Unit
        }
        @JvmStatic fun handleHailToAppUi(f: AsDirectedHomeFragment, ui: HailToAppButtonUi): Any = f.updateHailToAppButtonUi(ui)
        @JvmStatic fun handleLocationEnableBarVisibility(f: AsDirectedHomeFragment, show: Boolean): Any {
            f.binding.locationEnableBar.visibility = if (show) View.VISIBLE else View.GONE
            return Unit
        }

        // Click handlers (AsDirectedHomeClickHandler)
        @JvmStatic fun handleCollapsedPickupClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onCollapsedPickupClicked()
        /**
         * Each click handler ignores the clicked view and calls the view model method that
         * setupOnClicks wires to the same control.
         */
        @JvmStatic fun handlePickupEditIconClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onPickupEditIconClicked()
        @JvmStatic fun handleDestinationEditClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onDestinationEditTextClicked()
        @JvmStatic fun handleLocationPinClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onLocationPinClicked()
        @JvmStatic fun handleAddViaClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onAddViaClicked()
        /**
         * This handler and the next both call onLocationEnabledClicked, matching the two
         * location-enable controls in setupOnClicks.
         */
        @JvmStatic fun handleLocationEnableBtnClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onLocationEnabledClicked()
        @JvmStatic fun handleLocationEnabledClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onLocationEnabledClicked()
        @JvmStatic fun handleConfirmClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onConfirmClicked()
        @JvmStatic fun handleCentreOnMeClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onCentreOnMeClicked()
        @JvmStatic fun handleActiveBookingClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onActiveBookingClicked()
        @JvmStatic fun handlePickupEditTextClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onPickupEditTextClicked()
        @JvmStatic fun handleHailToAppClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onHailToAppClicked()
        @JvmStatic fun handleTellDriverClick(f: AsDirectedHomeFragment, v: View?) = f.viewModel.onTellDriverClicked()

        // Observers (AsDirectedHomeObserver)
        @JvmStatic fun handleClearBottomSheet(f: AsDirectedHomeFragment, void: Unit?) = f.clearBottomSheet()
        /**
         * Unpacks the UI model into the four arguments highlightAddress expects.
         */
        @JvmStatic fun handleHighLightAddressUi(f: AsDirectedHomeFragment, ui: AsDirectedHomeViewModel.HighLightAddressUi) =
            f.highlightAddress(ui.stageType, ui.displayAddress, ui.showEditPickup, ui.showVia)
        /**
         * Goes through setAddressText so the programmatic text does not reach the view model as
         * user typing.
         */
        @JvmStatic fun handleAddressTexts(f: AsDirectedHomeFragment, pair: Pair<String?, String?>) = with(f.binding) {
            f.setAddressText(addPickup.editAddress, pair.first)
            f.setAddressText(addDestination.editAddress, pair.second)
        }
        @JvmStatic fun showViaHighlight(f: AsDirectedHomeFragment, void: Unit?) { f.viaHighlightView?.show() }
        @JvmStatic fun handleClearSearchResults(f: AsDirectedHomeFragment, void: Unit?) { f.addressAdapter?.clearSearchResults() }
        @JvmStatic fun handleFooterAnimationColour(f: AsDirectedHomeFragment, colour: Int) = f.showFooterAnimation(colour)
        /**
         * Any stage other than PICKUP, including null, clears focus from the drop-off field.
         */
        @JvmStatic fun handleStageFocusClear(f: AsDirectedHomeFragment, stageType: StageType?) =
            if (stageType == StageType.PICKUP) f.binding.addPickup.editAddress.clearFocus() else f.binding.addDestination.editAddress.clearFocus()
        /**
         * Any state other than Moving, including null, runs the finishing pin animation.
         */
        @JvmStatic fun handlePinAnimationState(f: AsDirectedHomeFragment, state: PinAnimationState?) =
            if (state == PinAnimationState.Moving) f.mapMovingPinAnimation() else f.mapFinishedMovingPinAnimation()
        /**
         * The watcher is detached around setText so the new pickup text is not reported back to
         * onAddressTextChange.
         */
        @JvmStatic fun handlePickupTextChange(f: AsDirectedHomeFragment, pickup: String?) = with(f.binding.addPickup.editAddress) {
            removeTextChangedListener(f.textWatcher)
            setText(pickup)
            addTextChangedListener(f.textWatcher)
        }
        @JvmStatic fun handleFooterHeightUpdate(f: AsDirectedHomeFragment, void: Unit?) = f.updateFooterHeight()
        @JvmStatic fun handleMyLocationVisibility(f: AsDirectedHomeFragment, show: Boolean) =
            if (show) f.binding.myLocation.show() else f.binding.myLocation.hide()

        // Zero-argument actions (AsDirectedHomeSupplier)
        @JvmStatic fun runFooterFadeOut(f: AsDirectedHomeFragment): Any {
            // Returns Unit without animating once the view is gone. Otherwise it starts and
            // returns the same one-second alpha fade that showFooterAnimation schedules after its
            // delay.
            val binding = f._binding ?: return Unit
            return ObjectAnimator.ofFloat(binding.loadingAnim, View.ALPHA, 1f, 0f).apply {
                duration = 1000
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        // The fragment's _binding is read again here because the view may have
                        // been destroyed during the one-second fade.
                        animator.removeAllListeners()
                        f._binding?.loadingAnim?.visibility = View.GONE
                    }
                })
                start()
            }
        }
        /**
         * Both the target tap and the dismissal of the via highlight report the same view model
         * event, as in setupViaHighLightView.
         */
        @JvmStatic fun onViaHighlightDismissed(f: AsDirectedHomeFragment): Any = f.viewModel.onViaHighlightViewDismissed()
        @JvmStatic fun dismissViaHighlight(f: AsDirectedHomeFragment): Any = f.viewModel.onViaHighlightViewDismissed()

        // Pin animation end/repeat actions (AsDirectedScreenAnimatorAction)
        @JvmStatic fun resetFinishedPinFrames(binding: AsDirectedScreenBinding, animator: Animator?): Any {
            // Mirrors the doOnEnd block in mapFinishedMovingPinAnimation: the lower frame bound is
            // reopened and the pin rests on frame 0.
            binding.asDirectedHomePin.setMinFrame(0)
            binding.asDirectedHomePin.frame = 0
            return Unit
        }
        /**
         * Mirrors the doOnRepeat block in mapMovingPinAnimation, which narrows the loop to frames
         * 25 to 115 after the first pass.
         */
        @JvmStatic fun resetMovingPinFrames(binding: AsDirectedScreenBinding, animator: Animator?): Any =
            binding.asDirectedHomePin.setMinAndMaxFrame(25, 115)
    }

    /**
     * Created in setupAddressAdapter and nulled in onDestroyView. Observers use safe calls on it
     * so that updates arriving outside that window are dropped.
     */
    private var addressAdapter: AddressSearchAdapter? = null

    /**
     * Attached to bottomSheetLayout in setupBottomSheet. Code marked with !! here assumes
     * onViewCreated has run and onDestroyView has not.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    /**
     * A single watcher shared by both address fields. It is removed around every programmatic
     * setText so that only user edits reach onAddressTextChange.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Built in setupViaHighLightView and shown when showViaHighlight fires.
     */
    private var viaHighlightView: HighlightView? = null

    /**
     * Koin delegate scoped to the fragment, so the view model outlives view recreation while the
     * fields above are rebuilt. It is also registered as a lifecycle observer in onCreateView.
     */
    private val viewModel: AsDirectedHomeViewModel by viewModel()

    /**
     * The peek height that translateBottomSheet is animating towards. -1 means no target is
     * recorded; it is reset to -1 when the animation ends.
     */
    private var oldPeek: Int = -1

    /**
     * Created once per fragment instance, so the same object can be added in setupBottomSheet and
     * removed in onDestroyView. onFirstGlobalLayout also calls onSlide on it directly to lay out
     * the first frame.
     */
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {

            // Cached from viewModel.translateY on the first slide and kept for the life of this
            // callback object. Later changes to the view model value are not picked up.
            private var translateY: Int? = null

            // v is the slide fraction, from 0 when collapsed to 1 when expanded. Each view
            // property below is set from v, so any fraction between 0 and 1 gives a consistent
            // layout.
            override fun onSlide(view: View, v: Float) {
                val binding = _binding ?: return
                translateY = translateY ?: viewModel.translateY

                // Fades the collapsed-state views out as the sheet opens. For example, v = 0.75
                // gives an alpha of 0.25.
                val alpha = 1 - v

                // Stays 0 for the first half of the slide and then rises to 1. For example, v =
                // 0.5 gives 0, v = 0.75 gives 0.5 and v = 1 gives 1.
                val fadeOutAlpha = ((v - 0.5f) * 2).coerceAtLeast(0.0f)

                // Vertical offset that grows linearly with v, reaching the cached translateY at
                // full expansion.
                val bounce = translateY!! * v

                // Corner radius shrinks from 15 dp when collapsed to 0 when expanded. For example,
                // v = 0.75 gives 3.75, which toInt truncates to 3 dp.
                val backgroundRadius =
                    UiUtility.getDPToPixels((15 * alpha).toInt())

                // Interpolates the container height linearly. For example, with a collapsed height
                // of 100 px, an expanded height of 300 px and v = 0.5, the height is 200 px.
                binding.sizeContainer.layoutParams.height =
                    (((addressContainerHeight - collapsedPickupContainerHeight) * v + (collapsedPickupContainerHeight)).toInt())

                // Assigning layoutParams back makes the view request a new layout. Changing the
                // height field alone does not.
                binding.sizeContainer.layoutParams = binding.sizeContainer.layoutParams

                (binding.asDirectedAddressCard.layoutParams as? ViewGroup.MarginLayoutParams)?.also {
                    // A negative top margin pulls the card upward. With a 120 px expanded margin
                    // and v = 0.5, the margin is -60 px.
                    it.topMargin = -((expandedAddressCardTopMargin * v).toInt())
                    binding.asDirectedAddressCard.layoutParams = it
                }

                with(binding.greetingContainer) {
                    this.alpha = alpha
                }

                with(binding.confirmPickupText) {
                    this.alpha = alpha
                }

                with(binding.collapsedPickupEditText) {
                    this.alpha = alpha
                    // Hidden only from 99% of the slide upward, so the field stays tappable
                    // through almost the whole slide.
                    visibility = if (v >= 0.99) View.INVISIBLE else View.VISIBLE
                }

                with(binding.addressRecyclerView) {
                    // Hidden only at exactly 0, so any slide at all makes the results list visible
                    // again.
                    visibility = if (v == 0f) View.INVISIBLE else View.VISIBLE
                }

                with(binding.locationEnableBar) {
                    this.alpha = alpha
                }

                with(binding.enhancedPopularBar) {
                    this.alpha = alpha
                }

                // The results, the location pin row and the address fields use fadeOutAlpha, so
                // they appear only in the second half of the slide.
                with(binding.addressRecyclerView) {
                    this.alpha = fadeOutAlpha
                }

                with(binding.locationPinLayout) {
                    this.alpha = fadeOutAlpha
                }

                with(binding.confirmPickupBtn) {
                    this.alpha = alpha
                    visibility = if (v >= 0.99) View.INVISIBLE else View.VISIBLE
                }

                with(binding.addressesContainer) {
                    this.alpha = fadeOutAlpha
                }

                with(binding.bottomSheetBackground) {
                    translationY = v
                }

                // These views all move down by the same bounce offset, so they shift together as
                // the sheet opens.
                with(binding.pill) {
                    translationY = bounce
                }

                with(binding.greetingContainer) {
                    translationY = bounce
                }

                with(binding.confirmPickupText) {
                    translationY = bounce
                }

                with(binding.asDirectedAddressCard) {
                    translationY = bounce
                }

                with(binding.confirmPickupBtn) {
                    translationY = bounce
                }

                with(binding.addressRecyclerView) {
                    translationY = bounce
                }

                with(binding.enhancedPopularBar) {
                    translationY = bounce
                }

                with(binding.locationEnableBar) {
                    translationY = bounce
                }

                // The same shrinking radius is applied to all three cards, so their corners stay
                // matched.
                with(binding.bottomSheetBackground) {
                    radius = backgroundRadius.toFloat()
                }

                with(binding.enhancedPopularBar) {
                    radius = backgroundRadius.toFloat()
                }

                with(binding.locationEnableBar) {
                    radius = backgroundRadius.toFloat()
                }
            }

            // Only collapsed, dragging and expanded are handled. Settling and any other state
            // leave the screen as it is.
            override fun onStateChanged(view: View, i: Int) {
                _binding ?: return

                when (i) {
                    // Collapsing swaps in the scale-and-fade transitions and resets the sheet
                    // (keyboard, focus, destination text, loading list) before the view model is
                    // told.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        collapsedTransitions()
                        clearBottomSheet()
                        viewModel.onStateCollapsed()
                    }

                    BottomSheetBehavior.STATE_DRAGGING -> {
                        viewModel.onStateDragging()
                    }

                    // Expanding swaps in the fade transitions before the view model is told.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        expandedTransitions()
                        viewModel.onStateExpanded()
                    }
                }
            }
        }

    /**
     * Adds Lottie value callbacks that recolour three layers of the pin. Each lambda reads the
     * colour resource through the view's context when Lottie asks for it. Called from onResume.
     */
    private fun setPinColour() {
        with(binding.asDirectedHomePin) {
            addValueCallback(
                KeyPath(
                    "Shape Layer 2",
                    "**"
                ),
                LottieProperty.STROKE_COLOR
            ) {
                ContextCompat.getColor(context, R.color.text_header)
            }

            addValueCallback(KeyPath("Shape Layer 5", "**"), LottieProperty.COLOR) {
                ContextCompat.getColor(context, R.color.text_header)
            }

            addValueCallback(
                KeyPath(
                    "Shape Layer 8",
                    "**"
                ),
                LottieProperty.COLOR
            ) {
                ContextCompat.getColor(context, R.color.pin_hole)
            }
        }
    }

    /**
     * Animates the sheet's peek height from its current value to viewModel.footerPeakHeight over
     * 350 ms, and moves the top frame's bottom padding in step so that it lands on bottomPadding.
     */
    private fun translateBottomSheet(bottomPadding: Int) {
        // A call for the target already being animated returns early, so repeated footer updates
        // do not restart the animation.
        if (oldPeek == viewModel.footerPeakHeight) return
        oldPeek = viewModel.footerPeakHeight

        // Needs setupBottomSheet to have run, since bottomSheetBehavior is dereferenced with !!.
        ValueAnimator.ofInt(bottomSheetBehavior!!.peekHeight, viewModel.footerPeakHeight).apply {
            addUpdateListener { animator ->
                if (_binding == null) return@addUpdateListener

                // Example: peek going from 0 to a target of 200 with bottomPadding 256. The first
                // frame sets padding to 256 - 200 + 0 = 56, and the last frame gives 256.
                val animatedValue = animator.animatedValue as Int
                // The current top padding, which holds the top inset set by the windowInsets
                // observer, is read on each frame so it is kept.
                val topPadding = binding.asDirectedHomeTopFrame.paddingTop
                val finalBottomPadding =
                    (bottomPadding - viewModel.footerPeakHeight) + animatedValue

                bottomSheetBehavior!!.peekHeight = animatedValue

                binding.asDirectedHomeTopFrame.setPadding(0, topPadding, 0, finalBottomPadding)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // Clearing the target after the run lets a later call with the same target
                    // animate again.
                    oldPeek = -1
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })

            duration = 350
            start()
        }
    }

    /**
     * Used when the sheet is expanded. The footer fades in over 250 ms while the peek height and
     * padding jump straight to their final values.
     */
    private fun fadeBottomSheet(bottomPadding: Int) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animator ->
                _binding?.footer?.alpha = animator.animatedValue as Float
            }
            duration = 250
            start()
        }

        // Unlike translateBottomSheet, no oldPeek guard applies here.
        bottomSheetBehavior!!.peekHeight = viewModel.footerPeakHeight
        binding.asDirectedHomeTopFrame.setPadding(
            0,
            binding.asDirectedHomeTopFrame.paddingTop,
            0,
            bottomPadding
        )
    }

    /**
     * Helper method for setting up the screen when user starts to edit an address
     * @param stageType field being edited
     * @param displayAddress the current address
     * @param showEditPickupIcon if set to true we show the pickup edit icon
     * @param showAddViaIcon show on the destination field so user can add a via point
     */
    private fun highlightAddress(
        stageType: StageType,
        displayAddress: String?,
        showEditPickupIcon: Boolean,
        showAddViaIcon: Boolean
    ) {
        // Everything below toggles on this one flag. Any stage other than PICKUP is treated as the
        // destination.
        val editingPickup = stageType == StageType.PICKUP

        with(binding) {
            locationPinText.setText(if (editingPickup) R.string.set_pickup_on_map else R.string.set_destination_on_map)
            // Exactly one field shows its selected marker and the other shows its unselected
            // marker.
            addPickup.selected.visibility = if (editingPickup) View.VISIBLE else View.INVISIBLE
            addPickup.unselected.visibility = if (editingPickup) View.INVISIBLE else View.VISIBLE
            addDestination.selected.visibility =
                if (editingPickup) View.INVISIBLE else View.VISIBLE
            addDestination.unselected.visibility =
                if (editingPickup) View.VISIBLE else View.INVISIBLE
            // The pickup edit icon and the via icon follow the caller's flags independently of
            // which field is being edited.
            addPickup.editIcon.visibility = if (showEditPickupIcon) View.VISIBLE else View.GONE
            addDestination.addViaIcon.visibility = if (showAddViaIcon) View.VISIBLE else View.GONE

            // The edited field gets the ripple, its text and focus, and the other field's ripple
            // is stopped. The focus change then fires the focus listener set in
            // setupAddressFields.
            if (editingPickup) {
                addPickup.selected.startRippleAnimation()
                addDestination.selected.stopRippleAnimation()
                // setAddressText detaches the watcher, so this text is not reported to the view
                // model as typing.
                setAddressText(addPickup.editAddress, displayAddress)
                addPickup.editAddress.requestFocus()
            } else {
                addDestination.selected.startRippleAnimation()
                addPickup.selected.stopRippleAnimation()
                setAddressText(addDestination.editAddress, displayAddress)
                addDestination.editAddress.requestFocus()
            }
        }
    }

    /**
     * Sets fade transitions on the fragment. The reenter and return transitions reuse the same
     * objects as enter and exit. Called when the sheet reaches the expanded state and from
     * onResume.
     */
    internal fun expandedTransitions() {
        enterTransition = TransitionSet().apply {
            Fade().apply {
                duration = 350
                addTarget(R.id.asDirectedHomeScreen)
                interpolator = DecelerateInterpolator()
            }.also {
                addTransition(it)
            }
        }

        // Sharing one object keeps reentering identical to entering.
        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            Fade().apply {
                duration = 350
                addTarget(R.id.asDirectedHomeScreen)
                interpolator = AccelerateInterpolator()
            }.also {
                addTransition(it)
            }
        }
        returnTransition = exitTransition
    }

    /**
     * Same structure as expandedTransitions but with ScaleAndFade, and with the interpolators
     * swapped between enter and exit.
     */
    private fun collapsedTransitions() {
        enterTransition = TransitionSet().apply {
            with(ScaleAndFade()) {
                duration = 350
                interpolator = AccelerateInterpolator()
                addTarget(R.id.asDirectedHomeScreen)
            }.also {
                addTransition(it)
            }
        }

        reenterTransition = enterTransition

        exitTransition = TransitionSet().apply {
            with(ScaleAndFade()) {
                duration = 350
                interpolator = DecelerateInterpolator()
                addTarget(R.id.asDirectedHomeScreen)
            }.also {
                addTransition(it)
            }
        }
        returnTransition = exitTransition
    }

    /**
     * Offsets the pin by half of the top padding minus half of the popup plus bottom padding,
     * using integer division. For example, topPadding 100, popup 400 and paddingBottom 200 give 50
     * - 300 = -250 px.
     */
    private fun centerPin() {
        val halfMapY = (viewModel.topPadding / 2) - ((binding.popupLayout.height + viewModel.paddingBottom) / 2)

        binding.asDirectedHomePin.translationY = halfMapY.toFloat()
    }

    /**
     * Resets the search state: hides the keyboard, clears focus from both fields, empties only the
     * destination text and puts the list back into loading.
     */
    private fun clearBottomSheet() {
        binding.hideKeyboard()
        binding.addPickup.editAddress.clearFocus()
        binding.addDestination.editAddress.clearFocus()
        // The destination watcher is still attached here, so the view model receives this empty
        // text as a text change.
        binding.addDestination.editAddress.setText("")
        // Needs setupAddressAdapter to have run, since addressAdapter is dereferenced with !!.
        addressAdapter!!.startLoading()
    }

    // region Ui helper methods
    private fun mapFinishedMovingPinAnimation() {
        // Ends the looping pin animation smoothly. The current frame is turned into a 0..1
        // progress value, and playback jumps to a matching frame between 120 and 129, then plays
        // once up to frame 132.
        with(binding) {
            val frame = asDirectedHomePin.frame.toFloat()

            /* Map the current frame of the moving animation to a 0..1 progress value */
            val animPerc = when {
                // Worked values: frame 10 gives 0, frame 45 gives (45 - 30) / 30 = 0.5, frame 70
                // gives 1, and frame 90 gives 1 - 10 / 35, about 0.71.
                frame < 30 -> {
                    0.0f
                }

                frame < 60 -> {
                    (frame - 30) / 30f
                }

                frame < 80 -> {
                    1.0f
                }

                else -> {
                    1.0f - ((frame - 80) / 35f)
                }
            }

            // With repeats off, playback stops at the max frame, which triggers the doOnEnd block
            // below.
            asDirectedHomePin.setRepeatCount(0)

            // This call does not start playback. It reshapes the bounds of the animation already
            // running and then jumps the frame.
            asDirectedHomePin.setMinAndMaxFrame(25, 132)

            // Continue the finishing part of the animation from frame 120 onwards
            asDirectedHomePin.frame = 120 + ((animPerc * 9).toInt())

            // Removing listeners first drops the doOnRepeat added by mapMovingPinAnimation.
            // Registering doOnEnd afterwards keeps the new listener from being removed with the
            // old ones.
            asDirectedHomePin.removeAllAnimatorListeners()

            // Once finished, the pin rests on frame 0 with the full frame range open again, ready
            // for the next moving run.
            asDirectedHomePin.doOnEnd {
                asDirectedHomePin.setMinFrame(0)
                asDirectedHomePin.frame = 0
            }
        }
    }

    /**
     * Starts an endless pin loop from wherever the pin currently is, capped at frame 115.
     */
    private fun mapMovingPinAnimation() {
        with(binding) {
            var frameStart = asDirectedHomePin.frame

            // A frame beyond the loop's end, such as one reached during the finishing run,
            // restarts from 0. A pin resting at 0 plays from 0 to 115 on the first pass.
            if (frameStart > 115)
                frameStart = 0

            // Repeats until mapFinishedMovingPinAnimation sets the count back to 0.
            asDirectedHomePin.setRepeatCount(ValueAnimator.INFINITE)
            asDirectedHomePin.setMinAndMaxFrame(frameStart, 115)

            asDirectedHomePin.playAnimation()

            // Clears the finishing run's doOnEnd so it cannot reset the pin mid-loop. It comes
            // before doOnRepeat so that the new listener survives.
            asDirectedHomePin.removeAllAnimatorListeners()

            /* After the first pass keep looping frames 25 to 115 */
            asDirectedHomePin.doOnRepeat {
                asDirectedHomePin.setMinAndMaxFrame(25, 115)
            }
        }
    }

    /**
     * Notifies the view model when an address field gains focus.
     * @param displayAddress the text currently in the field
     * @param hasFocus whether the field has gained focus
     * @param stageType the field that changed focus
     */
    private fun onEditAddressFocus(
        displayAddress: String,
        hasFocus: Boolean,
        stageType: StageType
    ) {
        // Losing focus is ignored. Only gaining focus is reported.
        if (!hasFocus) return
        viewModel.onEditAddressFocusChange(displayAddress, stageType)
    }

    /**
     * Hides the keyboard when the search action is triggered from an address field.
     * @param actionId the action id from the editor interface.
     * @return true if action was search and was trigger here
     */
    private fun onEditAddressSearch(actionId: Int): Boolean =
        (actionId == EditorInfo.IME_ACTION_SEARCH).also {
            // Returning true tells the EditText the action was consumed. Any other action returns
            // false and keeps its default handling.
            if (it) binding.hideKeyboard()
        }

    /**
     * Sets text without notifying the view model, by detaching the shared watcher around setText.
     */
    private fun setAddressText(editText: EditText, address: String?) {
        // Once the watcher is null (after onDestroyView), the text is not set at all.
        val watcher = textWatcher ?: return
        editText.removeTextChangedListener(watcher)
        editText.setText(address)
        editText.addTextChangedListener(textWatcher)
    }

    /**
     * Creates the search adapter, whose click listener forwards each action to the view model, and
     * attaches it to the results list.
     */
    private fun setupAddressAdapter() {
        val listener = object : AddressSearchAdapter.ClickListener {
            /* Save Item to my addresses */
            override fun onAddAddress(entry: AppAddress) {
                viewModel.onAddAddress(entry)
            }

            /* Add a new favourite */
            override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) {
                viewModel.onAddFavourite(favouriteCategory)
            }

            /* Edit favourite */
            override fun onEditFavourite(favouriteAddress: AppAddress) {
                viewModel.onEditFavourite(favouriteAddress)
            }

            /* Request to show favourites */
            override fun onShowFavouritesList() {
                viewModel.onShowFavourites()
            }

            /* Request to get appAddress details */
            override fun sendLookUp(autocompleteAddress: AutocompleteAddress) {
                viewModel.sendLookup(autocompleteAddress)
            }
        }
        addressAdapter = AddressSearchAdapter(true, true, true, listener)
        with(binding.addressRecyclerView) {
            layoutManager = LinearLayoutManager(context)

            adapter = addressAdapter

            // A null item animator turns off add, remove and change animations when the result
            // list updates.
            itemAnimator = null

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                /* Hides the keyboard once the user starts scrolling the results */
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only the start of a user drag hides the keyboard; programmatic or fling
                    // scrolling does not.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        context.getSystemService(InputMethodManager::class.java)
                            ?.hideSoftInputFromWindow(windowToken, 0)
                    }
                }
            })
        }

        // The list starts in its loading state until results arrive.
        addressAdapter!!.startLoading()
    }

    /**
     * Sets fixed labels and hints, then wires both address fields to the shared watcher, the focus
     * listener and the search IME action.
     */
    private fun setupAddressFields() {
        with(binding) {
            // The pickup row never offers a via point, and the destination row shows no dotted
            // line below it.
            addPickup.addViaIcon.visibility = View.GONE
            addDestination.dottedLine.visibility = View.GONE

            addPickup.editAddress.setHint(R.string.where_are_you)
            addDestination.editAddress.setHint(R.string.where_are_we_going)
            addPickup.title.setText(R.string.pickup_title)
            addDestination.title.setText(R.string.dropoff_title)

            // Every user keystroke in either field goes to the view model as the field's full
            // text. Programmatic updates avoid this by detaching the watcher.
            textWatcher = object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    viewModel.onAddressTextChange(s.toString())
                }
            }

            addDestination.editAddress.addTextChangedListener(textWatcher)
            addPickup.editAddress.addTextChangedListener(textWatcher)

            // Makes the keyboard's action key a search key, which onEditAddressSearch handles.
            addPickup.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
            addDestination.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH

            // The text read at the moment of focus is passed along with the stage type, so the
            // view model knows which field is active and what it held.
            addPickup.editAddress.setOnFocusChangeListener { v, hasFocus ->
                onEditAddressFocus(
                    (v as EditText).text.toString(),
                    hasFocus,
                    StageType.PICKUP
                )
            }

            addDestination.editAddress.setOnFocusChangeListener { v, hasFocus ->
                onEditAddressFocus(
                    (v as EditText).text.toString(),
                    hasFocus,
                    StageType.DROP_OFF
                )
            }

            addPickup.editAddress.setOnEditorActionListener { _, actionId, _ ->
                onEditAddressSearch(actionId)
            }

            addDestination.editAddress.setOnEditorActionListener { _, actionId, _ ->
                onEditAddressSearch(actionId)
            }
        }
    }

    /**
     * Attaches the callback and starts with a peek height of 0. updateFooterHeight later raises
     * the peek through translateBottomSheet or fadeBottomSheet.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetLayout).apply {
            addBottomSheetCallback(bottomSheetCallback)
        }

        with(binding.bottomSheetLayout) {
            // Turning clipping off lets children translated by onSlide, such as the bounced pill,
            // draw beyond the sheet's bounds.
            clipChildren = false
        }

        with(bottomSheetBehavior!!) {
            peekHeight = 0
        }

        // Sends a focused accessibility event for the sheet, so accessibility services are told
        // about it at setup.
        binding.bottomSheetLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

        with(binding.footer) {
            clipChildren = false
        }
    }

    /**
     * Sets the bold font and the confirm label on the custom loading button.
     */
    private fun setupConfirmPickupBtn() {
        with(binding.confirmPickupBtn) {
            setTypeFace(ResourcesCompat.getFont(context, R.font.ralvirex_bold))
            setText(getString(R.string.confirm))
        }
    }

    /**
     * Each observer is tied to viewLifecycleOwner, so it stops with the view. LiveData delivers
     * values only once the view lifecycle has started, which is after every setup call in
     * onViewCreated.
     */
    private fun setupObservers() {
        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner) {
            binding.hideKeyboard()
        }

        // The same five views are coloured by handleRippleColour in the companion.
        viewModel.secondaryColourLiveData.observe(viewLifecycleOwner) { colour ->
            with(binding) {

                addPickup.selected.setColour(colour)
                addDestination.selected.setColour(colour)
                setOnMapCard.setCardBackgroundColor(colour)
                locationPinText.setTextColor(colour)
                tellDriverBtn.setCardBackgroundColor(colour)
            }
        }

        viewModel.secondaryContrastColourLiveData.observe(viewLifecycleOwner) { contrastColour ->
            binding.setOnMapIcon.icon?.colorInt = contrastColour
            binding.tellDriverTxt.setTextColor(contrastColour)
        }

        // Moves the system insets onto inner views. The root padding is zeroed, the top frame
        // takes the top inset, and its bottom padding stays as updateFooterHeight left it.
        viewModel.windowInsetsLiveData.observe(viewLifecycleOwner) { insets ->
            binding.root.setPadding(0, 0, 0, 0)
            binding.asDirectedHomeTopFrame.setPadding(
                0,
                insets.topInset,
                0,
                binding.asDirectedHomeTopFrame.paddingBottom
            )
            // The results list gets bottom padding equal to the same translateY that onSlide uses
            // for its bounce offset.
            binding.addressRecyclerView.setPadding(0, 0, 0, viewModel.translateY)
            // The pin row sits one standard margin above the bottom inset.
            binding.locationPinLayout.setPadding(
                0,
                0,
                0,
                UiUtility.STANDARD_MARGIN_PX + insets.bottomInset
            )
        }

        viewModel.updateGreetingMessage.observe(viewLifecycleOwner) { (text, icon) ->
            with(binding) {
                greetingText.setText(text)
                greetingIcon.icon?.icon = icon
            }
        }

        viewModel.showHailToAppButton.observe(viewLifecycleOwner) { showButton ->
            with(binding) {
                hailToAppButton.root.visibility = if (showButton) View.VISIBLE else View.GONE
            }
        }

        viewModel.updateHailToAppButtonUi.observe(viewLifecycleOwner) {
            updateHailToAppButtonUi(it)
        }

        viewModel.updateLocationBarUi.observe(viewLifecycleOwner) { showLocationBar ->

            binding.locationEnableBar.visibility =
                if (showLocationBar) View.VISIBLE else View.GONE
        }

        viewModel.updateFooterHeight.observe(viewLifecycleOwner) {
            updateFooterHeight()
        }

        viewModel.updateMyLocationVisibility.observe(viewLifecycleOwner) { showMyLocation ->

            with(binding) {
                if (showMyLocation) {
                    myLocation.show()
                } else {
                    myLocation.hide()
                }
            }
        }

        // Adapter updates use safe calls, so emissions after the adapter is released do nothing.
        viewModel.updateAutocompleteAddresses.observe(viewLifecycleOwner) { autocompleteAddresses ->

            addressAdapter?.setAutocompleteAddressList(
                autocompleteAddresses
            )
        }

        viewModel.updateAddresses.observe(viewLifecycleOwner) {

            addressAdapter?.addressManagerUpdated()
        }

        viewModel.updateCustomAddressList.observe(viewLifecycleOwner) { customAddressList ->
            addressAdapter?.setCustomAddressList(customAddressList)
        }

        viewModel.clearBottomSheet.observe(viewLifecycleOwner) {
            clearBottomSheet()
        }

        viewModel.updateAddressEditVisibility.observe(viewLifecycleOwner) {

            binding.addPickup.editIcon.visibility = if (it.first) View.VISIBLE else View.GONE
        }

        viewModel.highlightAddress.observe(viewLifecycleOwner) {
            highlightAddress(it.stageType, it.displayAddress, it.showEditPickup, it.showVia)
        }

        viewModel.updateActiveBookingsUi.observe(viewLifecycleOwner) { activeBookingsUiModel ->
            updateActiveBookingsUi(activeBookingsUiModel)
        }

        viewModel.updatePopularUi.observe(viewLifecycleOwner) { popularUiModel ->
            updatePopularUi(popularUiModel)
        }

        // Both fields are filled without triggering the text watcher.
        viewModel.updatePickupDestinationText.observe(viewLifecycleOwner) { (pickupText, dropOffText) ->
            with(binding) {
                setAddressText(addPickup.editAddress, pickupText)
                setAddressText(addDestination.editAddress, dropOffText)
            }
        }

        viewModel.showViaHighlight.observe(viewLifecycleOwner) {
            viaHighlightView?.show()
        }

        viewModel.clearAddressAdapter.observe(viewLifecycleOwner) {
            addressAdapter?.clearSearchResults()
        }

        viewModel.showFooterAnimation.observe(viewLifecycleOwner) { int ->
            showFooterAnimation(int)
        }

        viewModel.setAddressAdapterSearching.observe(viewLifecycleOwner) { searching ->
            addressAdapter?.isSearching = searching
        }

        // Skipping a write of the same state avoids calling the behavior when nothing would
        // change.
        viewModel.setBottomSheetState.observe(viewLifecycleOwner) { state ->
            if (state != bottomSheetBehavior?.state) bottomSheetBehavior?.state = state
        }

        // Any stage other than PICKUP, including null, clears focus from the drop-off field.
        viewModel.clearAddressFocus.observe(viewLifecycleOwner) { stageType ->
            if (stageType == StageType.PICKUP)
                binding.addPickup.editAddress.clearFocus()
            else
                binding.addDestination.editAddress.clearFocus()
        }

        viewModel.updatePinAnimation.observe(viewLifecycleOwner) { state ->
            if (state == PinAnimationState.Moving)
                mapMovingPinAnimation()
            else
                mapFinishedMovingPinAnimation()
        }

        // A null address becomes an empty string in the collapsed pickup field.
        viewModel.onAddressFound.observe(viewLifecycleOwner) {
            binding.collapsedPickupEditText.setText(it ?: "")
        }

        viewModel.confirmBtnState.observe(viewLifecycleOwner) { state ->
            binding.confirmPickupBtn.setState(state)
        }

        // Same watcher detachment as setAddressText, but without its null-watcher early return.
        viewModel.updatePickupText.observe(viewLifecycleOwner) { pickup ->
            with(binding.addPickup.editAddress) {
                removeTextChangedListener(textWatcher)
                setText(pickup)
                addTextChangedListener(textWatcher)
            }
        }

        viewModel.tellDriverBtnEnabled.observe(viewLifecycleOwner) { enabled ->

            with(binding.tellDriverBtn) {
                isClickable = enabled
                alpha = if (enabled) 1f else 0.5f
            }
        }
    }

    /**
     * Each control forwards a bare event to the view model. No view state is passed along.
     */
    private fun setupOnClicks() {
        with(binding) {
            addPickup.editAddress.setOnClickListener {
                viewModel.onPickupEditTextClicked()
            }

            addPickup.editIcon.setOnClickListener {
                viewModel.onPickupEditIconClicked()
            }
            addDestination.editAddress.setOnClickListener {
                viewModel.onDestinationEditTextClicked()
            }

            locationPinLayout.setOnClickListener {
                viewModel.onLocationPinClicked()
            }

            addDestination.addViaIcon.setOnClickListener {
                viewModel.onAddViaClicked()
            }

            // Two separate location-enable controls both send the same event.
            locationEnableBtn.setOnClickListener {
                viewModel.onLocationEnabledClicked()
            }

            locationEnable.setOnClickListener {
                viewModel.onLocationEnabledClicked()
            }

            confirmPickupBtn.setOnClickListener {
                viewModel.onConfirmClicked()
            }

            myLocationIcon.setOnClickListener {
                viewModel.onCentreOnMeClicked()
            }

            latestBookingButton.setOnClickListener {
                viewModel.onActiveBookingClicked()
            }

            hailToAppButton.root.setOnClickListener {
                viewModel.onHailToAppClicked()
            }

            tellDriverBtn.setOnClickListener {
                viewModel.onTellDriverClicked()
            }

            collapsedPickupEditText.setOnClickListener {
                viewModel.onCollapsedPickupClicked()
            }
        }
    }

    /**
     * Builds a popup anchored below the via icon inside highlightParent. Both tapping the target
     * and dismissing the popup report the same event to the view model.
     */
    @SuppressLint("InflateParams")
    private fun setupViaHighLightView() {

        /* Create and build the add via highlight popup */
        viaHighlightView =
            HighlightView.Builder(requireActivity()).run {
                setParentView(binding.highlightParent)

                val layoutInflater = LayoutInflater.from(activity)

                // The layout is inflated with no parent, since the builder attaches it itself; the
                // lint suppression above covers this.
                val headerView = layoutInflater.inflate(R.layout.via_layout, null)

                setContentView(headerView)

                setTargetView(binding.addDestination.addViaIcon)

                setAboveTarget(false)

                setMinPulseSize(MIN_VIA_HIGHLIGHT_PULSE_SIZE)

                setTargetListener { viewModel.onViaHighlightViewDismissed() }

                setDismissListener { viewModel.onViaHighlightViewDismissed() }

                build()
            }
    }

    // endregion Ui helper methods

    override val fragmentTag = FRAGMENT_TAG

    /**
     * The fragment's current visibility goes with the event, so the view model can act differently
     * when the screen is hidden.
     */
    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers come first, so that any value delivered once the view starts finds the
        // adapter, sheet behavior and via popup already built by the calls that follow.
        setupObservers()
        setupOnClicks()
        setupAddressAdapter()
        setupBottomSheet()
        setupAddressFields()
        setupViaHighLightView()
        setupConfirmPickupBtn()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without attaching to the container; the fragment manager adds the returned
        // root.
        _binding = AsDirectedScreenBinding.inflate(inflater, container, false)

        // Registered on the fragment's own lifecycle, not the view's, so the view model sees
        // fragment lifecycle events.
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    /**
     * binding reads _binding, so both watchers are removed before _binding is cleared.
     */
    override fun onDestroyView() {
        binding.addDestination.editAddress.removeTextChangedListener(textWatcher)

        binding.addPickup.editAddress.removeTextChangedListener(textWatcher)

        _binding = null

        textWatcher = null

        viaHighlightView = null

        // Removes the shared callback from this behavior, then drops the references so the old
        // view can be collected. The callback object itself is reused for the next view.
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)

        addressAdapter = null

        bottomSheetBehavior = null
        super.onDestroyView()
    }

    /**
     * Once views are measured, onSlide is run at 0 or 1 to match the remembered swipe state, so
     * the screen appears fully collapsed or expanded before any drag. Any state other than
     * collapsed gets the expanded layout.
     */
    override fun onFirstGlobalLayout() {
        val sheetHandle = binding.bottomSheetLayout

        if (viewModel.currentSwipeState == BottomSheetBehavior.STATE_COLLAPSED)
            bottomSheetCallback.onSlide(sheetHandle, 0f)
        else
            bottomSheetCallback.onSlide(sheetHandle, 1f)

        // Centring needs the measured popup height, which is only known after layout.
        centerPin()
        viewModel.onFirstGlobalLayout()
    }

    override fun onResume() {
        viewModel.apply {
            // Saves the sheet state before the transitions are chosen, so the next first-layout
            // pass can restore it.
            currentSwipeState = bottomSheetBehavior!!.state
        }

        super.onResume()

        // Any state other than expanded, such as dragging or settling, uses the collapsed
        // transitions.
        if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
            collapsedTransitions()
        } else {
            expandedTransitions()
        }

        setPinColour()
    }

    override fun setupAnimations() {}

    /**
     * Toggles the latest-booking and multiple-bookings cards. A null date or time leaves the
     * previous text in place.
     */
    private fun updateActiveBookingsUi(it: ActiveBookingsUi) {
        with(binding) {
            latestBookingButton.visibility = if (it.latestBookingVisible) View.VISIBLE else View.GONE
            backgroundBookingCard.visibility = if (it.multipleBookingsVisible) View.VISIBLE else View.GONE

            latestBookingIcon.icon?.icon = it.latestBookingIcon

            it.latestBookingDateText?.let {
                latestBookingDateText.text = it
            }

            it.latestBookingTimeText?.let {
                latestBookingTimeText.text = it
            }
        }
    }

    /**
     * Recomputes the footer padding from the popup height and the view model's peek height, then
     * moves the sheet and map padding only if either value has changed.
     */
    private fun updateFooterHeight() {
        // Nothing happens when the view is gone or the fragment is hidden.
        if (_binding == null || !isVisible) return

        val footerLayoutParams = binding.bottomSheetBackground.layoutParams as FrameLayout.LayoutParams

        // A negative bottom margin pushes the sheet background down by one standard margin.
        footerLayoutParams.bottomMargin = -UiUtility.STANDARD_MARGIN_PX

        val buttonHeight = binding.popupLayout.height
        val bottomLineHeight = viewModel.footerPeakHeight

        // Example: a 16 px dimen, a 100 px peak and a 200 px popup, at a density where 20 dp is 60
        // px, give 16 + 100 + 140 = 256. With an unmeasured popup (height 0), the padding is 116.
        val buttonPadding = resources.getDimensionPixelSize(R.dimen.destination_screen_btn_padding) +
            bottomLineHeight +
            if (buttonHeight != 0) buttonHeight - 20.dpToPx else 0

        // When neither the peek height nor the padding has changed, the update ends here, so
        // repeated calls do no work.
        if (bottomSheetBehavior!!.peekHeight != viewModel.footerPeakHeight ||
            binding.asDirectedHomeTopFrame.paddingBottom != buttonPadding
        ) {
            binding.footer.visibility = View.VISIBLE
            binding.asDirectedHomeTopFrame.visibility = View.VISIBLE
            // A collapsed or moving sheet is animated into place; an expanded sheet fades its
            // footer in instead.
            if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED)
                translateBottomSheet(buttonPadding)
            else
                fadeBottomSheet(buttonPadding)

            centerPin()
            // Tells the view model the map's new bottom padding, which includes the popup height.
            viewModel.onMapPaddingChanged(viewModel.paddingBottom + buttonHeight)
        }
    }

    /**
     * Applies the model's colours, text and icon to the hail button. The accent colour tints the
     * text and both icons.
     */
    private fun updateHailToAppButtonUi(it: HailToAppButtonUi) {
        with(binding.hailToAppButton) {
            root.setCardBackgroundColor(it.backgroundColour)
            text.setTextColor(it.accentColour)
            text.setText(it.text)
            startIcon.icon?.colorInt = it.accentColour
            startIcon.icon?.icon = it.startIcon
            startIcon.icon?.size = it.startIconSize
            endIcon.icon?.colorInt = it.accentColour
        }
    }

    private fun updatePopularUi(state: PopularUi) {
        with(binding) {
            // A hidden model just removes the bar; its other fields are not applied.
            if (!state.isVisible) {
                enhancedPopularBar.visibility = View.GONE
                return
            }

            enhancedPopularBar.visibility = View.VISIBLE

            enhancedPopularBar.setCardBackgroundColor(state.popularBarColour)

            popularTitle.setText(state.popularTitle)
            popularIcon.icon?.colorInt = state.popularColour
            popularIcon.icon?.icon = state.popularIcon

            popularTitle.setTextColor(state.popularColour)
            popularMessage.setTextColor(state.popularColour)
        }
    }

    /**
     * Plays the footer loading animation tinted with the given colour, fades it out after
     * FOOTER_ANIMATION_DELAY, and reports the activity as fully drawn.
     */
    private fun showFooterAnimation(animationColour: Int) {
        if (_binding == null) return

        binding.loadingAnim.playAnimation()

        // The gradient callback returns the same nine alpha stops as createFooterColours, each
        // built on animationColour.
        binding.loadingAnim.addValueCallback(
            KeyPath("Shape Layer 5", "Group 1", "Gradient Stroke 1"),
            LottieProperty.GRADIENT_COLOR
        ) {
            arrayOf(
                ColorUtils.setAlphaComponent(animationColour, 124),
                ColorUtils.setAlphaComponent(animationColour, 174),
                ColorUtils.setAlphaComponent(animationColour, 224),
                ColorUtils.setAlphaComponent(animationColour, 142),
                ColorUtils.setAlphaComponent(animationColour, 60),
                ColorUtils.setAlphaComponent(animationColour, 92),
                ColorUtils.setAlphaComponent(animationColour, 124),
                ColorUtils.setAlphaComponent(animationColour, 174),
                ColorUtils.setAlphaComponent(animationColour, 224)
            )
        }

        // Making the view visible also reverses a GONE left by an earlier fade. Alpha is not reset
        // here, however.
        binding.loadingAnim.visibility = View.VISIBLE

        /* Fade the loading animation out after the delay */
        Timer.schedule(FOOTER_ANIMATION_DELAY) {
            // The view may have been destroyed during the delay, in which case no fade runs.
            if (_binding == null) return@schedule

            ObjectAnimator.ofFloat(binding.loadingAnim, View.ALPHA, 1f, 0f).apply {
                duration = 1000
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {

                        animator.removeAllListeners()

                        // Set to GONE after the fade so the view stops taking layout space.
                        // _binding is checked again because the view may go during the fade.
                        _binding?.loadingAnim?.visibility = View.GONE
                    }
                })
                start()
            }
        }

        // requireActivity throws when the fragment is detached. That exception, or any from
        // reportFullyDrawn, is passed to the view model instead of crashing.
        try {
            requireActivity().reportFullyDrawn()
        } catch (e: Exception) {
            viewModel.recordException(e)
        }
    }
}
