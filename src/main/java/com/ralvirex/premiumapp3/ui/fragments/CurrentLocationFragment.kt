/*
 * Drives a home-screen panel built around a bottom sheet that grows from a compact "where" bar
 * into pickup and destination fields with an address search list. The view model sends state
 * through LiveData observers registered in setupObservers. The fragment sends user input back
 * through click, focus, editor-action and text-watcher callbacks. Most of the companion's static
 * handlers take the fragment as an explicit argument and forward to the same view-model or
 * fragment calls. The BottomSheetCallback maps drag progress onto alpha, size, translation and
 * corner radius, and on settled states it swaps fragment transitions and notifies the view model.
 * View-bound members exist only between onViewCreated and onDestroyView, so the asynchronous
 * callbacks check for a null binding first.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.view.KeyEvent
import android.widget.TextView
import com.airbnb.lottie.value.LottieFrameInfo
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.models.WindowInsets
import com.mikepenz.iconics.typeface.IIcon
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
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
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.databinding.CurrentLocationBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.ui.controls.HighlightView
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.AsDirectedHomeViewModel
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.size

/**
 * The fragment owns no address data itself. It renders what the view model emits and reports taps,
 * focus changes and typed text back to it, holding only view wiring and animation bookkeeping.
 */
class CurrentLocationFragment : BaseBindingFragment<CurrentLocationBinding>() {

    companion object {
        const val FRAGMENT_TAG = "CurrentLocationFragment"
        /**
         * Passed to HighlightView.Builder.setMinPulseSize when the via highlight is built.
         */
        private const val MIN_VIA_HIGHLIGHT_PULSE_SIZE = 0.8f
        /**
         * Milliseconds passed to Timer.schedule in showFooterAnimation before the loading
         * animation starts fading out.
         */
        private const val FOOTER_ANIMATION_DELAY = 3000L

        /**
         * Reads the tag that setSuggestedAddresses put on the item view ("Selection1" or
         * "Selection2"). A tag that is missing or is not a String becomes null through the safe
         * cast. The view argument is not read.
         */
        @JvmStatic
        fun handleAddressClick(fragment: CurrentLocationFragment, binding: AddressSearchListItemBinding, address: AppAddress, view: View) =
            fragment.viewModel.onAddressClicked(binding.addressItemView.tag as? String, address)

        /** Gradient stops of the footer loading stroke, tinted with [colour]. */
        @JvmStatic
        fun applyLottieColour(colour: Int, info: LottieFrameInfo<Array<Int>>?): Array<Int> =
            AsDirectedHomeFragment.createFooterColours(colour, info)

        // Click handlers (CurrentLocationClickHandler)
        @JvmStatic fun handlePickupEditTextClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onPickupEditTextClicked()
        /**
         * Every handler in this group calls the same view-model method that setupOnClicks wires to
         * the matching view, so both routes reach identical logic.
         */
        @JvmStatic fun handleActiveBookingClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onActiveBookingClicked()
        @JvmStatic fun handleHailToAppClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onHailToAppClicked()
        @JvmStatic fun handlePickupEditIconClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onPickupEditIconClicked()
        @JvmStatic fun handleDestinationEditIconClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onDestinationEditIconClicked()
        @JvmStatic fun handleDestinationEditTextClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onDestinationEditTextClicked()
        @JvmStatic fun handleLocationPinClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onLocationPinClicked()
        @JvmStatic fun handleAddViaClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onAddViaClicked()
        @JvmStatic fun handleLocationEnableClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onLocationEnabledClicked()
        /**
         * Both location-enable handlers share one view-model call, matching setupOnClicks, where
         * locationEnableBtn and locationEnable call onLocationEnabledClicked.
         */
        @JvmStatic fun handleLocationEnableBtnClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onLocationEnabledClicked()
        @JvmStatic fun handleWhereContainerClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onWhereContainerClicked()
        @JvmStatic fun handleCentreOnMeClick(f: CurrentLocationFragment, v: View?) = f.viewModel.onCentreOnMeClicked()

        // Editor actions and focus (CurrentLocationEditorHandler, CurrentLocationFocusHandler)
        @JvmStatic fun handlePickupEditorAction(f: CurrentLocationFragment, v: TextView?, actionId: Int, event: KeyEvent?) = f.onEditAddressSearch(actionId)
        /**
         * Both editor-action handlers ignore which field fired. onEditAddressSearch depends only
         * on the action id, and the event is not read.
         */
        @JvmStatic fun handleDestinationEditorAction(f: CurrentLocationFragment, v: TextView?, actionId: Int, event: KeyEvent?) = f.onEditAddressSearch(actionId)
        /**
         * The cast to EditText throws ClassCastException if the view is anything else. Losing
         * focus is dropped inside onEditAddressFocus.
         */
        @JvmStatic fun onPickupFocusChanged(f: CurrentLocationFragment, v: View, hasFocus: Boolean) =
            f.onEditAddressFocus((v as EditText).text.toString(), hasFocus, BookingContent.StageType.PICKUP)
        @JvmStatic fun onDropOffFocusChanged(f: CurrentLocationFragment, v: View, hasFocus: Boolean) =
            f.onEditAddressFocus((v as EditText).text.toString(), hasFocus, BookingContent.StageType.DROP_OFF)

        // Function1 handlers (CurrentLocationFunctionHandler)
        @JvmStatic fun applyRecentAddresses(f: CurrentLocationFragment, r: CurrentLocationViewModel.RecentAddresses): Any {
            f.setSuggestedAddresses(r.address1, f.binding.suggestion1, r.iconColour, "Selection1")
            return f.setSuggestedAddresses(r.address2, f.binding.suggestion2, r.iconColour, "Selection2")
        }
        @JvmStatic fun applyPopularUi(f: CurrentLocationFragment, ui: AsDirectedHomeViewModel.PopularUi): Any = f.updatePopularUi(ui)
        /**
         * Applies the same four colour changes as the secondaryColourLiveData observer: both
         * ripple indicators, the set-on-map card background and the pin text.
         */
        @JvmStatic fun applyRippleColour(f: CurrentLocationFragment, colour: Int): Any = with(f.binding) {
            addPickup.selected.setColour(colour)
            addDestination.selected.setColour(colour)
            setOnMapCard.setCardBackgroundColor(colour)
            locationPinText.setTextColor(colour)
        }
        /**
         * If the adapter is null (before setupAddressAdapter or after onDestroyView), nothing
         * happens and Unit is returned.
         */
        @JvmStatic fun applySearching(f: CurrentLocationFragment, searching: Boolean): Any = f.addressAdapter?.setSearching(searching) ?: Unit
        /**
         * The state is written only when it differs from the current one and is not one of the two
         * transient states. DRAGGING and SETTLING are produced by the behaviour itself during
         * gestures and animations, so they are never requested here. A null behaviour makes the
         * comparison true, but the safe-call write then does nothing.
         */
        @JvmStatic fun applyBottomSheetState(f: CurrentLocationFragment, newState: Int): Any {
            if (newState != f.bottomSheetBehavior?.state && newState != BottomSheetBehavior.STATE_DRAGGING &&
                newState != BottomSheetBehavior.STATE_SETTLING
            ) f.bottomSheetBehavior?.state = newState
            return Unit
        }
        @JvmStatic fun applyOnMapIconColour(f: CurrentLocationFragment, colour: Int): Any {
            f.binding.setOnMapIcon.icon?.colorInt = colour
            return Unit
        }
        /**
         * Zeroes the root padding and gives the top inset to the top frame. The frame's bottom
         * padding is kept because updateFooterHeight and the bottom-sheet animations own it. For
         * example, with bottomInset 48 the pin layout gets STANDARD_MARGIN_PX + 48 of bottom
         * padding. The recycler's bottom padding comes from viewModel.topInset, not from the
         * insets argument.
         */
        @JvmStatic fun applyWindowInsets(f: CurrentLocationFragment, windowInsets: WindowInsets): Any = with(f.binding) {
            root.setPadding(0, 0, 0, 0)
            currentLocationTopFrame.setPadding(0, windowInsets.topInset, 0, currentLocationTopFrame.paddingBottom)
            destinationRecyclerView.setPadding(0, 0, 0, f.viewModel.topInset)
            locationPinLayout.setPadding(0, 0, 0, UiUtility.STANDARD_MARGIN_PX + windowInsets.bottomInset)
        }
        @JvmStatic fun applyGreeting(f: CurrentLocationFragment, pair: Pair<CharSequence, IIcon>): Any {
            f.binding.greetingText.text = pair.first
            // The icon is changed only if greetingIcon already holds a drawable; a null one is
            // skipped by the safe call.
            f.binding.greetingIcon.icon?.icon = pair.second
            return Unit
        }
        @JvmStatic fun applyHailToAppVisibility(f: CurrentLocationFragment, show: Boolean): Any {
            f.binding.hailToAppButton.root.visibility = if (show) View.VISIBLE else View.GONE
            return Unit
        }
        @JvmStatic fun applyHailToAppButtonUi(f: CurrentLocationFragment, ui: AsDirectedHomeViewModel.HailToAppButtonUi): Any =
            f.updateHailToAppButtonUi(ui)
        /** Shows the location-enable bar when the pair's first value is true. */
        @JvmStatic fun applyLocationEnableBar(f: CurrentLocationFragment, pair: Pair<Boolean, Any?>): Any {
            f.binding.locationEnableBar.visibility = if (pair.first) View.VISIBLE else View.GONE
            return Unit
        }
        @JvmStatic fun hideKeyboardOnEvent(f: CurrentLocationFragment, void: Unit?): Any = hideKeyboard(f.binding)
        @JvmStatic fun applyAutocompleteAddresses(f: CurrentLocationFragment, list: List<AutocompleteAddress>?): Any =
            f.addressAdapter?.setAutocompleteAddressList(list) ?: Unit
        @JvmStatic fun refreshAddressManager(f: CurrentLocationFragment, void: Unit?): Any = f.addressAdapter?.addressManagerUpdated() ?: Unit
        @JvmStatic fun applyCustomAddressList(f: CurrentLocationFragment, list: List<PopularAddress>?): Any =
            f.addressAdapter?.setCustomAddressList(list) ?: Unit
        /**
         * The first value drives the pickup edit icon and the second the destination edit icon.
         * GONE removes the icon from layout instead of leaving blank space.
         */
        @JvmStatic fun applyEditIconVisibility(f: CurrentLocationFragment, pair: Pair<Boolean, Boolean>): Any {
            f.binding.addPickup.editIcon.visibility = if (pair.first) View.VISIBLE else View.GONE
            f.binding.addDestination.editIcon.visibility = if (pair.second) View.VISIBLE else View.GONE
            return Unit
        }
        @JvmStatic fun applyActiveBookingsUi(f: CurrentLocationFragment, ui: AsDirectedHomeViewModel.ActiveBookingsUi): Any =
            f.updateActiveBookingsUi(ui)

        // Observers (CurrentLocationObserver)
        @JvmStatic fun applyAddressTexts(f: CurrentLocationFragment, pair: Pair<String?, String?>) {
            f.setAddressText(f.binding.addPickup.editAddress, pair.first)
            f.setAddressText(f.binding.addDestination.editAddress, pair.second)
        }
        @JvmStatic fun showViaHighlight(f: CurrentLocationFragment, void: Unit?) { f.viaHighlightView?.show() }
        @JvmStatic fun clearSearchResults(f: CurrentLocationFragment, void: Unit?) { f.addressAdapter?.clearSearchResults() }
        @JvmStatic fun applyFooterAnimation(f: CurrentLocationFragment, colour: Int) = f.showFooterAnimation(colour)
        /**
         * Only PICKUP clears the pickup field. DROP_OFF, null and any other stage all clear the
         * destination field.
         */
        @JvmStatic fun clearFocusForStage(f: CurrentLocationFragment, stageType: BookingContent.StageType?) =
            if (stageType == BookingContent.StageType.PICKUP) f.binding.addPickup.editAddress.clearFocus()
            else f.binding.addDestination.editAddress.clearFocus()
        /** Recomputes the footer height; the value only signals the change. */
        @JvmStatic fun applyFooterHeight(f: CurrentLocationFragment, value: Int) =
            f.updateFooterHeight(f.viewModel.windowInsetsLiveData.value?.bottomInset ?: 0)
        @JvmStatic fun applyMyLocationVisibility(f: CurrentLocationFragment, visible: Boolean) =
            if (visible) f.binding.myLocation.show() else f.binding.myLocation.hide()
        /**
         * Runs the full reset in clearBottomSheet, which requires addressAdapter to be non-null.
         */
        @JvmStatic fun clearBottomSheetOnEvent(f: CurrentLocationFragment, void: Unit?) = f.clearBottomSheet()
        /**
         * Unpacks the UI model into the positional arguments of highlightAddress, in the same
         * order the highlightAddress observer uses.
         */
        @JvmStatic fun applyHighlightAddress(f: CurrentLocationFragment, ui: AsDirectedHomeViewModel.HighLightAddressUi) =
            f.highlightAddress(ui.stageType, ui.displayAddress, ui.showEditPickup, ui.showEditDestination, ui.showVia)
    }

    /**
     * Resolved lazily through the getViewModel delegate. Every handler and observer goes through
     * this one instance.
     */
    private val viewModel: CurrentLocationViewModel by getViewModel<CurrentLocationViewModel>()
    /**
     * Created in setupBottomSheet and nulled in onDestroyView. Code that uses !! on it assumes the
     * view exists.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Every observer reaches the adapter with a safe call, so LiveData values that arrive while it
     * is null are dropped rather than queued.
     */
    private var addressAdapter: AddressSearchAdapter? = null

    private var viaHighlightView: HighlightView? = null
    /**
     * One watcher instance is attached to both address fields. setAddressText removes it around
     * programmatic edits, and a null value here makes setAddressText do nothing.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * Holds the peek height translateBottomSheet is animating towards, or -1 when no animation is
     * in progress. Repeat requests for the same target are ignored until onAnimationEnd resets it.
     */
    private var oldPeek = -1
    override val fragmentTag = FRAGMENT_TAG

    /**
     * Sets peekHeight to 0 so nothing peeks until updateFooterHeight computes a real height.
     * Clipping is turned off on the sheet and footer so children moved by translationY in onSlide
     * can draw outside their parents' bounds.
     */
    private fun setupBottomSheet() {
        val viewPager = binding.bottomSheetLayout
        bottomSheetBehavior = BottomSheetBehavior.from<FrameLayout>(viewPager).apply {
            addBottomSheetCallback(bottomSheetCallback)
        }
        binding.bottomSheetLayout.clipChildren = false
        bottomSheetBehavior!!.peekHeight = 0
        binding.bottomSheetLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        binding.footer.clipChildren = false

    }

    /**
     * This object belongs to the fragment instance, not the view, so it outlives view recreation.
     * translateY therefore keeps its first value across views. The two heights are the compact (64
     * dp) and expanded (124 dp) sizes of sizeContainer, converted to pixels once.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        private val whereContainerHeight = UiUtility.getDPToPixels(64).toInt()
        private val addressContainerHeight = UiUtility.getDPToPixels(124).toInt()
        private var translateY: Int? = null
        // slideOffset runs from 0 (collapsed) to 1 (expanded). Take 0.75 as an example. The
        // collapsed-state views get alpha 1 − 0.75 = 0.25. The expanded-state views get alpha
        // (0.75 − 0.5) × 2 = 0.5, which is clamped at 0 for any offset below 0.5, so they only
        // start appearing past halfway. sizeContainer becomes 64 + 0.75 × 60 = 109 dp. The corner
        // radius is the pixel value of 15 × 0.25 = 3.75, truncated to 3 dp.
        override fun onSlide(bottomSheetView: View, slideOffset: Float) {
            if (_binding == null) return

            // The top inset is read the first time the sheet slides, then reused
            if (translateY == null) {
                translateY = viewModel.topInset
            }

            val gradientProgressOlds = 1 - slideOffset
            val gradientProgress = ((slideOffset - 0.5f) * 2f).coerceAtLeast(0f)
            // The same vertical shift, topInset × slideOffset, is applied below to every moving
            // element, so they move together and reach the full inset when expanded.
            val sbTranslate = translateY!! * slideOffset
            val circularRadius = UiUtility.getDPToPixels((15 * gradientProgressOlds).toInt())
            val layoutParams = binding.sizeContainer.layoutParams
            layoutParams.height =
                (slideOffset * (addressContainerHeight - whereContainerHeight) + whereContainerHeight).toInt()
            binding.sizeContainer.layoutParams = layoutParams
            binding.greetingContainer.alpha = gradientProgressOlds
            binding.whereContainer.alpha = gradientProgressOlds
            binding.locationEnableBar.alpha = gradientProgressOlds
            binding.enhancedPopularBar.alpha = gradientProgressOlds
            binding.destinationRecyclerView.alpha = gradientProgress
            binding.locationPinLayout.alpha = gradientProgress
            binding.suggestionsContainer.alpha = gradientProgressOlds
            binding.addressesContainer.alpha = gradientProgress
            // Once the sheet is effectively fully open, the suggestions row is made INVISIBLE so
            // it stops taking touches but keeps its layout space.
            binding.suggestionsContainer.visibility =
                if (slideOffset >= 0.99) View.INVISIBLE else View.VISIBLE

            binding.bottomSheetBackground.translationY = slideOffset
            binding.pill.translationY = sbTranslate
            binding.greetingContainer.translationY = sbTranslate
            binding.addressCard.translationY = sbTranslate
            binding.suggestionsContainer.translationY = sbTranslate
            binding.destinationRecyclerView.translationY = sbTranslate
            binding.enhancedPopularBar.translationY = sbTranslate
            binding.locationEnableBar.translationY = sbTranslate
            // The three rounded views share one radius, which shrinks from 15 dp when collapsed
            // towards 0 when expanded.
            binding.bottomSheetBackground.setRadius(circularRadius)
            binding.enhancedPopularBar.setRadius(circularRadius)
            binding.locationEnableBar.setRadius(circularRadius)
        }

        // Only three states are handled; SETTLING and any other state fall through without effect.
        // EXPANDED makes whereContainer unclickable and installs the fade transitions. COLLAPSED
        // restores clickability, installs the scale-and-fade transitions and resets the address UI
        // before telling the view model.
        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            if (_binding == null) return
            when (newState) {
                BottomSheetBehavior.STATE_DRAGGING -> {
                    viewModel.onStateDragging()
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    binding.whereContainer.isClickable = false
                    expandedTransitions()
                    viewModel.onStateExpanded()
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    binding.whereContainer.isClickable = true
                    collapsedTransitions()
                    // Clearing here means that reopening the sheet always starts from an empty
                    // destination field and a loading result list.
                    clearBottomSheet()
                    viewModel.onStateCollapsed()

                }
            }
        }
    }

    /**
     * Hides the keyboard and drops focus from both fields. It then empties the destination text
     * and puts the adapter back into its loading state. setText is called directly, not through
     * setAddressText, so the text watcher still fires and the view model receives an empty query.
     * Throws if addressAdapter is null.
     */
    private fun clearBottomSheet() {
        hideKeyboard(binding)
        binding.addPickup.editAddress.clearFocus()
        binding.addDestination.editAddress.clearFocus()
        binding.addDestination.editAddress.setText("")
        addressAdapter!!.startLoading()
    }

    /**
     * Installs ScaleAndFade transitions on the screen root: accelerating on enter and re-enter,
     * decelerating on exit and return, each lasting 350 ms. expandedTransitions replaces these
     * with plain Fade transitions, and whichever ran last decides how the fragment's next
     * navigation animates.
     */
    private fun collapsedTransitions() {
        val changeBounds =
            TransitionSet().apply {
                this.addTransition(
                    ScaleAndFade().apply {
                        duration = 350
                        interpolator = AccelerateInterpolator()
                        addTarget(R.id.currentLocationScreen)
                    },
                )
            }
        enterTransition = changeBounds
        reenterTransition = changeBounds
        val exitFade = TransitionSet()
        exitFade.addTransition(
            ScaleAndFade().apply {
                duration = 350
                interpolator = DecelerateInterpolator()
                addTarget(R.id.currentLocationScreen)
            },
        )
        exitTransition = exitFade
        returnTransition = exitFade
    }

    override fun onBackKeyPressed() {
        // Passes isVisible so the view model can tell whether this fragment is on screen when the
        // back key arrives.
        viewModel.onBackClicked(isVisible)
    }

    /**
     * Used when the sheet is already expanded, where animating the peek would not be seen. The
     * footer fades from 0 to 1 over 250 ms while the peek height and the top frame's bottom
     * padding are set at once. The update listener reads _binding so a destroyed view does not
     * crash it.
     */
    private fun fadeBottomSheet(peekHeight: Int, buttonPaddingBottom: Int) {
        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            addUpdateListener {
                _binding?.footer?.alpha = it.animatedValue as Float
            }
            duration = 250
            start()
        }
        bottomSheetBehavior!!.peekHeight = peekHeight
        binding.currentLocationTopFrame.setPadding(
            0,
            binding.currentLocationTopFrame.paddingTop,
            0,
            buttonPaddingBottom,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // _binding is the backing field that binding reads from, and it must be set before the
        // base class or any callback touches binding.
        _binding = CurrentLocationBinding.inflate(inflater, container, false)
        // The observer is added to the fragment's lifecycle, not viewLifecycleOwner, so the view
        // model follows the fragment across view recreation.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun setupAnimations() {}

    /**
     * Listeners are detached while binding is still non-null, then the view references are
     * released. The adapter and behaviour are nulled after the callback is removed, so a late
     * onSlide or onStateChanged sees _binding == null and returns.
     */
    override fun onDestroyView() {
        binding.addDestination.editAddress.removeTextChangedListener(textWatcher)
        binding.addPickup.editAddress.removeTextChangedListener(textWatcher)
        _binding = null
        textWatcher = null
        viaHighlightView = null
        bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        addressAdapter = null
        bottomSheetBehavior = null
        super.onDestroyView()
    }

    /**
     * Replays onSlide at offset 0 or 1 so alpha, height, translation and radius match the state
     * recorded in onResume without running an animation, and sets whereContainer's clickability
     * the same way onStateChanged would.
     */
    override fun onFirstGlobalLayout() {
        if (viewModel.currentSwipeState == BottomSheetBehavior.STATE_COLLAPSED) {
            binding.whereContainer.isClickable = true
            bottomSheetCallback.onSlide(binding.bottomSheetLayout, 0f)
        } else {
            binding.whereContainer.isClickable = false
            bottomSheetCallback.onSlide(binding.bottomSheetLayout, 1f)
        }

        viewModel.onFirstGlobalLayout()
    }

    /**
     * The behaviour's current state is saved before super.onResume so it is already set when later
     * callbacks read it. Transitions are then chosen to match that state, the same way
     * onStateChanged chooses them.
     */
    override fun onResume() {
        viewModel.currentSwipeState = bottomSheetBehavior!!.state
        super.onResume()
        if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
            collapsedTransitions()
        } else {
            expandedTransitions()
        }
    }

    /**
     * Observers are registered first, but LiveData only delivers once viewLifecycleOwner reaches
     * STARTED, which is after this method returns. By then the adapter, bottom sheet, text watcher
     * and via highlight built below all exist. setupViaHighLightView must run after binding is
     * ready because it targets addDestination.addViaIcon.
     */
    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupOnClicks()
        setupAddressAdapter()
        setupBottomSheet()
        setupAddressFields()
        setupViaHighLightView()
    }

    /**
     * The adapter's click callbacks are forwarded to the view model one-to-one. Setting
     * itemAnimator to null turns off RecyclerView's change animations, so list updates appear at
     * once. The adapter starts in its loading state until results arrive.
     */
    private fun setupAddressAdapter() {
        addressAdapter =
            AddressSearchAdapter(
                true, true, true,
                object : AddressSearchAdapter.ClickListener {
                    override fun onAddAddress(entry: AppAddress) {
                        viewModel.onAddAddress(entry)
                    }

                    override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) {
                        viewModel.onAddFavourite(favouriteCategory)
                    }

                    override fun onEditFavourite(favouriteAddress: AppAddress) {
                        viewModel.onEditFavourite(favouriteAddress)
                    }

                    override fun onShowFavouritesList() {
                        viewModel.onShowFavourites()
                    }

                    override fun sendLookUp(autocompleteAddress: AutocompleteAddress) {
                        viewModel.sendLookup(autocompleteAddress)
                    }
                },
            )
        binding.destinationRecyclerView.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = addressAdapter
            it.itemAnimator = null
            it.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Put the keyboard away once the user starts dragging the results
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            val inputMethodManager =
                                it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
                        }
                    }
                },
            )
        }
        addressAdapter!!.startLoading()
    }

    /**
     * Both rows come from one included layout, so the pickup row's via icon and the destination
     * row's connector line and divider are hidden here to tell them apart. The watcher only
     * reports the text, not which field changed; the focus listeners tell the view model which
     * stage is being edited.
     */
    private fun setupAddressFields() {
        binding.addPickup.addViaIcon.visibility = View.GONE
        binding.addDestination.dottedLine.visibility = View.GONE
        binding.addDestination.div.visibility = View.GONE
        binding.addPickup.editAddress.setHint(R.string.where_are_you)
        binding.addDestination.editAddress.setHint(R.string.where_are_we_going)
        binding.addPickup.title.setText(R.string.pickup_title)
        binding.addDestination.title.setText(R.string.dropoff_title)
        textWatcher =
            object : TextWatcher {
                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    viewModel.onAddressTextChange(charSequence.toString())
                }
            }
        binding.addDestination.editAddress.addTextChangedListener(textWatcher)
        binding.addPickup.editAddress.addTextChangedListener(textWatcher)
        // With IME_ACTION_SEARCH the keyboard shows a search key, and onEditAddressSearch treats
        // that action as handled.
        binding.addPickup.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.addDestination.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.addPickup.editAddress.setOnFocusChangeListener { editText, hasFocus ->
            onEditAddressFocus(
                (editText as EditText).text.toString(),
                hasFocus,
                BookingContent.StageType.PICKUP,
            )
        }
        binding.addDestination.editAddress.setOnFocusChangeListener { editText, hasFocus ->
            onEditAddressFocus(
                (editText as EditText).text.toString(),
                hasFocus,
                BookingContent.StageType.DROP_OFF,
            )
        }
        binding.addPickup.editAddress.setOnEditorActionListener { _, actionId, _ ->
            onEditAddressSearch(actionId)
        }
        binding.addDestination.editAddress.setOnEditorActionListener { _, actionId, _ ->
            onEditAddressSearch(actionId)
        }
    }

    /**
     * The via content is inflated with a null parent, which is what the lint suppression covers,
     * and handed to the highlight as its content. A tap on the target and a dismissal report the
     * same view-model call.
     */
    @SuppressLint("InflateParams")
    private fun setupViaHighLightView() {
        val activity = requireActivity()
        viaHighlightView =
            HighlightView.Builder(activity).apply {
                setParentView(binding.highlightParent)
                setContentView(
                    LayoutInflater.from(activity).inflate(R.layout.via_layout, null),
                )
                setTargetView(binding.addDestination.addViaIcon)
                setAboveTarget(false)
                setMinPulseSize(MIN_VIA_HIGHLIGHT_PULSE_SIZE)
                setTargetListener { viewModel.onViaHighlightViewDismissed() }
                setDismissListener { viewModel.onViaHighlightViewDismissed() }
            }.build()
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * added again for each new view. Several of them repeat the logic of the companion's apply
     * handlers.
     */
    private fun setupObservers() {
        viewModel.hideKeyboardLiveData
            .observe(viewLifecycleOwner) { _: Unit -> hideKeyboard(binding) }

        viewModel.secondaryColourLiveData.observe(viewLifecycleOwner) { colour ->
            binding.addPickup.selected.setColour(colour)
            binding.addDestination.selected.setColour(colour)
            binding.setOnMapCard.setCardBackgroundColor(colour)
            binding.locationPinText.setTextColor(colour)
        }
        viewModel.secondaryContrastColourLiveData.observe(viewLifecycleOwner) { secondaryContrastColour ->
            binding.setOnMapIcon.icon?.colorInt = secondaryContrastColour
        }
        viewModel.windowInsetsLiveData.observe(viewLifecycleOwner) { windowInsets ->
            binding.root.setPadding(0, 0, 0, 0)
            binding.currentLocationTopFrame.setPadding(
                0,
                windowInsets.topInset,
                0,
                binding.currentLocationTopFrame.paddingBottom,
            )
            binding.destinationRecyclerView.setPadding(0, 0, 0, viewModel.topInset)
            binding.locationPinLayout.setPadding(
                0,
                0,
                0,
                UiUtility.STANDARD_MARGIN_PX + windowInsets.bottomInset,
            )
        }
        viewModel.updateGreetingMessage.observe(viewLifecycleOwner) { (greeting, greetingIcon) ->
            binding.greetingText.text = greeting
            binding.greetingIcon.icon?.icon = greetingIcon
        }
        viewModel.showHailToAppButton.observe(viewLifecycleOwner) { show ->
            binding.hailToAppButton.root.visibility = if (show) View.VISIBLE else View.GONE
        }
        // Null UI models are skipped, which leaves the hail button showing its previous look.
        viewModel.updateHailToAppButtonUi.observe(viewLifecycleOwner) { ui -> ui?.let { updateHailToAppButtonUi(it) } }
        viewModel.updateLocationBarUi.observe(viewLifecycleOwner) { showLocationBar ->
            binding.locationEnableBar.visibility = if (showLocationBar) View.VISIBLE else View.GONE
        }
        // The emitted value is ignored. The height is recomputed from the latest window insets,
        // using a bottom inset of 0 if none have been emitted yet.
        viewModel.updateFooterHeight.observe(viewLifecycleOwner) {
            updateFooterHeight(viewModel.windowInsetsLiveData.value?.bottomInset ?: 0)
        }
        viewModel.updateMyLocationVisibility.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                binding.myLocation.show()
            } else {
                binding.myLocation.hide()
            }
        }
        viewModel.updateAutocompleteAddresses.observe(viewLifecycleOwner) { autocompleteAddressList ->
            addressAdapter?.setAutocompleteAddressList(autocompleteAddressList)
        }
        viewModel.updateAddresses.observe(viewLifecycleOwner) { _: Unit -> addressAdapter?.addressManagerUpdated() }
        viewModel.updateCustomAddressList.observe(viewLifecycleOwner) { customAddresses ->
            addressAdapter?.setCustomAddressList(customAddresses)
        }
        // Resets the panel on request, the same reset onStateChanged performs when the sheet
        // collapses.
        viewModel.clearBottomSheet.observe(viewLifecycleOwner) { clearBottomSheet() }
        viewModel.updateAddressEditVisibility.observe(viewLifecycleOwner) { pair ->
            binding.addPickup.editIcon.visibility = if (pair.first) View.VISIBLE else View.GONE
            binding.addDestination.editIcon.visibility = if (pair.second) View.VISIBLE else View.GONE
        }
        viewModel.highlightAddress.observe(viewLifecycleOwner) { ui ->
            highlightAddress(
                ui.stageType,
                ui.displayAddress,
                ui.showEditPickup,
                ui.showEditDestination,
                ui.showVia,
            )
        }
        viewModel.updateActiveBookingsUi.observe(viewLifecycleOwner) { ui -> ui?.let { updateActiveBookingsUi(it) } }
        // Fills both suggestion rows from one emission using one icon colour. The tags
        // "Selection1" and "Selection2" are later returned to the view model on a click so it can
        // tell which row was tapped.
        viewModel.updateRecentAddresses.observe(viewLifecycleOwner) { recentAddresses ->
            setSuggestedAddresses(
                recentAddresses.address1,
                binding.suggestion1,
                recentAddresses.iconColour,
                "Selection1",
            )
            setSuggestedAddresses(
                recentAddresses.address2,
                binding.suggestion2,
                recentAddresses.iconColour,
                "Selection2",
            )
        }
        viewModel.updatePopularUi.observe(viewLifecycleOwner) { ui -> ui?.let { updatePopularUi(it) } }
        // Goes through setAddressText so these programmatic updates do not echo back as typed
        // text, and null halves leave their field unchanged.
        viewModel.updatePickupDestinationText.observe(viewLifecycleOwner) { (pickupText, destinationText) ->
            setAddressText(binding.addPickup.editAddress, pickupText)
            setAddressText(binding.addDestination.editAddress, destinationText)
        }
        viewModel.showViaHighlight.observe(viewLifecycleOwner) { viaHighlightView?.show() }
        viewModel.clearAddressAdapter.observe(viewLifecycleOwner) { addressAdapter?.clearSearchResults() }
        viewModel.showFooterAnimation.observe(viewLifecycleOwner) { animationColour -> showFooterAnimation(animationColour) }
        viewModel.setAddressAdapterSearching.observe(viewLifecycleOwner) { searching ->
            addressAdapter?.setSearching(searching)
        }
        // Same filtering as applyBottomSheetState: a request is applied only when it differs from
        // the current state and is not a transient drag or settle state.
        viewModel.setBottomSheetState.observe(viewLifecycleOwner) { newState ->
            if (newState != bottomSheetBehavior?.state &&
                newState != BottomSheetBehavior.STATE_DRAGGING &&
                newState != BottomSheetBehavior.STATE_SETTLING
            ) {
                bottomSheetBehavior?.state = newState
            }
        }
        // Only PICKUP clears the pickup field; every other value, including null, clears the
        // destination field.
        viewModel.clearAddressFocus.observe(viewLifecycleOwner) { editAddressType ->
            if (editAddressType == BookingContent.StageType.PICKUP) {
                binding.addPickup.editAddress.clearFocus()
            } else {
                binding.addDestination.editAddress.clearFocus()
            }
        }

    }

    /**
     * Each view forwards a tap to the view model with no local logic. The two location-enable
     * views share one call, and latestBookingButton maps to onActiveBookingClicked.
     */
    private fun setupOnClicks() {
        binding.addPickup.editAddress.setOnClickListener { viewModel.onPickupEditTextClicked() }
        binding.addPickup.editIcon.setOnClickListener { viewModel.onPickupEditIconClicked() }
        binding.addDestination.editIcon.setOnClickListener { viewModel.onDestinationEditIconClicked() }
        binding.addDestination.editAddress.setOnClickListener { viewModel.onDestinationEditTextClicked() }
        binding.locationPinLayout.setOnClickListener { viewModel.onLocationPinClicked() }
        binding.addDestination.addViaIcon.setOnClickListener { viewModel.onAddViaClicked() }
        binding.locationEnableBtn.setOnClickListener { viewModel.onLocationEnabledClicked() }
        binding.locationEnable.setOnClickListener { viewModel.onLocationEnabledClicked() }
        binding.whereContainer.setOnClickListener { viewModel.onWhereContainerClicked() }
        binding.myLocationIcon.setOnClickListener { viewModel.onCentreOnMeClicked() }
        binding.latestBookingButton.setOnClickListener { viewModel.onActiveBookingClicked() }
        binding.hailToAppButton.root.setOnClickListener { viewModel.onHailToAppClicked() }
    }

    /**
     * Animates the peek height from its current value to peekHeight over 350 ms, and shifts the
     * top frame's bottom padding by the same amount. For example, going from peek 200 to 300 with
     * buttonPaddingBottom 500, the padding passes through 500 − 300 + 250 = 450 at value 250 and
     * ends at exactly 500. The top padding is read on each frame so inset changes during the
     * animation are kept.
     */
    private fun translateBottomSheet(peekHeight: Int, buttonPaddingBottom: Int) {
        if (oldPeek == peekHeight) return
        oldPeek = peekHeight
        val mSlideAnimator = ValueAnimator.ofInt(bottomSheetBehavior!!.peekHeight, peekHeight)
        mSlideAnimator.addUpdateListener { animation ->
            if (_binding == null) return@addUpdateListener
            val value = animation.animatedValue as Int
            val tp = binding.currentLocationTopFrame.paddingTop
            bottomSheetBehavior!!.peekHeight = value
            binding.currentLocationTopFrame.setPadding(
                0,
                tp,
                0,
                (buttonPaddingBottom - peekHeight + value),
            )
        }
        mSlideAnimator.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Clearing the target lets a later request for the same height animate again.
                    oldPeek = -1
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            },
        )
        mSlideAnimator.duration = 350
        mSlideAnimator.start()
    }

    /**
     * Installs plain Fade transitions on the screen root while the sheet is expanded: decelerating
     * on enter and re-enter, accelerating on exit and return, each lasting 350 ms. It is the
     * counterpart of collapsedTransitions.
     */
    internal fun expandedTransitions() {
        val changeBounds = TransitionSet()
        changeBounds.addTransition(
            Fade().apply {
                duration = 350
                addTarget(R.id.currentLocationScreen)
                interpolator = DecelerateInterpolator()
            },
        )
        enterTransition = changeBounds
        reenterTransition = changeBounds
        val exitFade = TransitionSet()
        exitFade.addTransition(
            Fade().apply {
                duration = 350
                addTarget(R.id.currentLocationScreen)
                interpolator = AccelerateInterpolator()
            },
        )
        exitTransition = exitFade
        returnTransition = exitFade
    }

    /**
     * Any stage other than PICKUP, including null, is treated as the destination. For a pickup
     * stage, the pickup's selected indicator becomes VISIBLE and its unselected one INVISIBLE, and
     * the destination row gets the reverse. INVISIBLE keeps both indicators' space so rows don't
     * shift, while the edit and via icons use GONE. Only the active row's ripple runs and only its
     * text is replaced; a null displayAddress leaves it unchanged.
     */
    private fun highlightAddress(
        stageType: BookingContent.StageType?,
        displayAddress: String?,
        showEditPickup: Boolean,
        showEditDestination: Boolean,
        showVia: Boolean,
    ) {
        val isPickup = stageType == BookingContent.StageType.PICKUP
        binding.locationPinText.setText(if (isPickup) R.string.set_pickup_on_map else R.string.set_destination_on_map)
        binding.addPickup.selected.visibility = if (isPickup) View.VISIBLE else View.INVISIBLE
        binding.addPickup.unselected.visibility = if (isPickup) View.INVISIBLE else View.VISIBLE
        binding.addDestination.selected.visibility = if (isPickup) View.INVISIBLE else View.VISIBLE
        binding.addDestination.unselected.visibility = if (isPickup) View.VISIBLE else View.INVISIBLE
        binding.addPickup.editIcon.visibility = if (showEditPickup) View.VISIBLE else View.GONE
        binding.addDestination.editIcon.visibility =
            if (showEditDestination) View.VISIBLE else View.GONE
        binding.addDestination.addViaIcon.visibility = if (showVia) View.VISIBLE else View.GONE
        if (isPickup) {
            binding.addPickup.selected.startRippleAnimation()
            binding.addDestination.selected.stopRippleAnimation()
            setAddressText(binding.addPickup.editAddress, displayAddress)
        } else {
            binding.addDestination.selected.startRippleAnimation()
            binding.addPickup.selected.stopRippleAnimation()
            setAddressText(binding.addDestination.editAddress, displayAddress)
        }
    }

    /**
     * Only gaining focus is reported, with the field's current text as the starting query and the
     * stage that identifies which field is active.
     */
    private fun onEditAddressFocus(
        query: String,
        hasFocus: Boolean,
        pickupOrDropOff: BookingContent.StageType,
    ) {
        if (!hasFocus) return
        viewModel.onEditAddressFocusChange(query, pickupOrDropOff)
    }

    /**
     * Returns true only for the search action, which hides the keyboard and marks the action as
     * handled. Any other action returns false so the widget's default handling runs.
     */
    private fun onEditAddressSearch(actionId: Int): Boolean {
        val consumed = actionId == EditorInfo.IME_ACTION_SEARCH
        if (consumed) {
            hideKeyboard(binding)
        }
        return consumed
    }

    /**
     * Detaching the watcher before setText stops the programmatic change from reaching
     * viewModel.onAddressTextChange as if the user had typed it. A null text leaves the field
     * unchanged, and so does a null watcher, which happens before setupAddressFields and after
     * onDestroyView.
     */
    private fun setAddressText(editText: EditText, text: String?) {
        if (text == null || textWatcher == null) return
        editText.let {
            it.removeTextChangedListener(textWatcher)
            it.setText(text)
            it.addTextChangedListener(textWatcher)
        }
    }

    /**
     * The binding may have been filled before, so loaders and the favourite badge are reset first.
     * An entry that is not an AppAddress, including null, becomes a favourites shortcut whose
     * click opens the favourites list. An AppAddress is shown by kind, and its click passes the
     * row's tag and the entry to the view model.
     */
    private fun setSuggestedAddresses(
        entry: Any?,
        addressSearchItemBinding: AddressSearchListItemBinding,
        color: Int,
        tag: String,
    ) {
        addressSearchItemBinding.addressItemView.tag = tag
        addressSearchItemBinding.iconCard.visibility = View.VISIBLE
        addressSearchItemBinding.addressTextView.visibility = View.VISIBLE
        addressSearchItemBinding.iconCardLoader.visibility = View.GONE
        addressSearchItemBinding.addressTextViewLoader.visibility = View.GONE
        addressSearchItemBinding.subAddressTextViewLoader.visibility = View.GONE
        addressSearchItemBinding.favIcon.visibility = View.GONE
        if (entry !is AppAddress) {
            addressSearchItemBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_favourite
            addressSearchItemBinding.icon.icon?.colorInt = color
            addressSearchItemBinding.addressTextView.setText(R.string.favourites)
            addressSearchItemBinding.subAddressTextView.setText(R.string.view_favourite_addresses)
            addressSearchItemBinding.addressItemView.setOnClickListener {
                viewModel.onShowFavourites(addressSearchItemBinding.addressItemView.tag as? String)
            }
            return
        }

        val appAddress = entry

        if (appAddress.isFavourite) {
            // Requires favouriteCategory to be non-null whenever isFavourite is true; otherwise
            // the !! throws a NullPointerException.
            when (appAddress.favouriteCategory!!) {
                FavouriteAddress.Category.Home -> {
                    addressSearchItemBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_home
                }

                FavouriteAddress.Category.Work -> {
                    addressSearchItemBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_work
                }

                FavouriteAddress.Category.Custom -> {
                    addressSearchItemBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_favourite_outline
                }
            }
            addressSearchItemBinding.addressTextView.setText(appAddress.favouriteName)
            // A favourite slot with no address shows an "add address" prompt and a plus badge
            // instead of the full address.
            if (!appAddress.isEmptyFavourite) {
                addressSearchItemBinding.subAddressTextView.setText(appAddress.displayFullAddress)
            } else {
                addressSearchItemBinding.subAddressTextView.setText(R.string.favourite_add_address)
                addressSearchItemBinding.favIcon.icon?.icon = RalvirexIcons.Icon.aci_plus
                addressSearchItemBinding.favIcon.visibility = View.VISIBLE
            }
        } else {
            // For a non-favourite, airport is checked before recent, so an address that is both
            // gets the plane icon, and anything else gets the point-of-interest icon.
            if (appAddress.isAirport) {
                addressSearchItemBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_plane
            } else if (appAddress.isRecent) {
                addressSearchItemBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_recents
            } else {
                addressSearchItemBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_poi
            }
            addressSearchItemBinding.addressTextView.setText(appAddress.displayFirstLine)
            addressSearchItemBinding.subAddressTextView.setText(appAddress.displaySecondLine)
        }
        addressSearchItemBinding.icon.icon?.colorInt = color
        // The secondary line is hidden when its text is empty, so a one-line address does not
        // leave a blank row.
        addressSearchItemBinding.subAddressTextView.visibility =
            if (addressSearchItemBinding.subAddressTextView.length() > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        addressSearchItemBinding.addressItemView.setOnClickListener {
            viewModel.onAddressClicked(
                addressSearchItemBinding.addressItemView.tag as? String,
                entry,
            )
        }
    }

    /**
     * Starts the Lottie loading animation with its gradient tinted in the given colour, shows it,
     * and hands Timer.schedule a fade-out with FOOTER_ANIMATION_DELAY (3000 ms). The fade takes
     * alpha from 1 to 0 over 1000 ms and then sets the view to GONE. After that it reports the
     * activity as fully drawn.
     */
    private fun showFooterAnimation(animationColour: Int) {
        if (_binding == null) return
        binding.loadingAnim.playAnimation()
        // Gradient stops of the loading stroke, tinted with the given colour
        binding.loadingAnim.addValueCallback(
            KeyPath("Shape Layer 5", "Group 1", "Gradient Stroke 1"),
            LottieProperty.GRADIENT_COLOR,
        ) {
            // Nine stops, all in the same colour with different alpha values. The same alpha
            // pattern appears at both ends of the array.
            arrayOf(
                ColorUtils.setAlphaComponent(animationColour, 124),
                ColorUtils.setAlphaComponent(animationColour, 174),
                ColorUtils.setAlphaComponent(animationColour, 224),
                ColorUtils.setAlphaComponent(animationColour, 142),
                ColorUtils.setAlphaComponent(animationColour, 60),
                ColorUtils.setAlphaComponent(animationColour, 92),
                ColorUtils.setAlphaComponent(animationColour, 124),
                ColorUtils.setAlphaComponent(animationColour, 174),
                ColorUtils.setAlphaComponent(animationColour, 224),
            )
        }
        binding.loadingAnim.visibility = View.VISIBLE
        Timer.schedule(FOOTER_ANIMATION_DELAY) {
            // The scheduled block can run after the view is destroyed, so it stops here, and the
            // end listener uses safe calls for the same reason.
            if (_binding == null) return@schedule
            ObjectAnimator.ofFloat(binding.loadingAnim, View.ALPHA, 1.0f, 0.0f).apply {
                duration = 1000
                addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            _binding?.loadingAnim?.visibility = View.GONE
                        }
                    },
                )
                start()
            }
        }

        // Failures from reportFullyDrawn, or from requireActivity when the fragment has no
        // activity, are passed to the view model's exception recorder instead of crashing.
        try {
            requireActivity().reportFullyDrawn()
        } catch (ex: Exception) {
            viewModel.recordException(ex)
        }
    }

    /**
     * A null date or time text keeps whatever the view showed before, while visibility and icon
     * are always overwritten.
     */
    private fun updateActiveBookingsUi(ui: AsDirectedHomeViewModel.ActiveBookingsUi) {
        binding.latestBookingButton.visibility = if (ui.latestBookingVisible) View.VISIBLE else View.GONE
        binding.backgroundBookingCard.visibility = if (ui.multipleBookingsVisible) View.VISIBLE else View.GONE
        binding.latestBookingIcon.icon?.icon = ui.latestBookingIcon
        ui.latestBookingDateText?.let { binding.latestBookingDateText.text = it }
        ui.latestBookingTimeText?.let { binding.latestBookingTimeText.text = it }
    }

    /**
     * Runs only while the view exists and the fragment is visible. For example, with base padding
     * 100 and bottomInset 48 the peek is 148. With button padding 60 and an unmeasured popup
     * (height 0), the button padding is 208. A measured popup adds its height minus 20 dp. Nothing
     * changes unless the peek or padding differs from the current value. A collapsed sheet
     * animates to the new values, an expanded one fades in, and the new map padding is reported
     * either way.
     */
    private fun updateFooterHeight(bottomInset: Int) {
        if (_binding != null && isVisible) {
            val peekHeight =
                resources.getDimensionPixelSize(R.dimen.destination_screen_base_padding_two) + bottomInset
            val params = binding.bottomSheetBackground.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = -UiUtility.STANDARD_MARGIN_PX
            val mapPadding =
                resources.getDimensionPixelSize(R.dimen.destination_screen_map_padding) + peekHeight
            val buttonPadding =
                resources.getDimensionPixelSize(R.dimen.destination_screen_btn_padding) + peekHeight +
                    if (binding.popupLayout.height != 0) {
                        binding.popupLayout.height - UiUtility.getDPToPixels(20).toInt()
                    } else {
                        0
                    }
            if (bottomSheetBehavior!!.peekHeight != peekHeight ||
                binding.currentLocationTopFrame.paddingBottom != buttonPadding
            ) {
                binding.footer.visibility = View.VISIBLE
                binding.currentLocationTopFrame.visibility = View.VISIBLE
                if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
                    translateBottomSheet(peekHeight, buttonPadding)
                } else {
                    fadeBottomSheet(peekHeight, buttonPadding)
                }
                viewModel.onMapPaddingChanged(mapPadding)
            }
        }
    }

    /**
     * Background and accent colours are applied in full. The end icon only takes the accent
     * colour, keeping its existing glyph and size.
     */
    private fun updateHailToAppButtonUi(ui: AsDirectedHomeViewModel.HailToAppButtonUi) {
        val hailToAppButton = binding.hailToAppButton
        hailToAppButton.root.setCardBackgroundColor(ui.backgroundColour)
        hailToAppButton.text.setTextColor(ui.accentColour)
        hailToAppButton.text.setText(ui.text)
        hailToAppButton.startIcon.icon?.colorInt = ui.accentColour
        hailToAppButton.startIcon.icon?.icon = ui.startIcon
        hailToAppButton.startIcon.icon?.size = ui.startIconSize
        hailToAppButton.endIcon.icon?.colorInt = ui.accentColour
    }

    /**
     * When hidden, the method returns before touching colours or text, so the previous styling is
     * still there when the bar is shown again.
     */
    private fun updatePopularUi(ui: AsDirectedHomeViewModel.PopularUi) {
        if (!ui.isVisible) {
            binding.enhancedPopularBar.visibility = View.GONE
            return
        }
        binding.enhancedPopularBar.visibility = View.VISIBLE
        binding.enhancedPopularBar.setCardBackgroundColor(ui.popularBarColour)
        binding.popularTitle.setText(ui.popularTitle)
        binding.popularIcon.icon?.colorInt = ui.popularColour
        binding.popularIcon.icon?.icon = ui.popularIcon
        binding.popularTitle.setTextColor(ui.popularColour)
        binding.popularMessage.setTextColor(ui.popularColour)
    }
}
