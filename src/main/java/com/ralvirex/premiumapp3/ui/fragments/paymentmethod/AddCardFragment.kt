/*
 * Drives the add-card screen: a form for card number, dates, issue, CVV, name and billing address,
 * plus a travel-accounts toggle and PayPal and custom-pay web views. Input flows out to
 * AddCardViewModel through text watchers and through focus, click and editor-action listeners,
 * while LiveData observers push field states, visibility, card data and colours back into the
 * binding. onViewCreated fixes the order: colours are read, animators built, then observers and
 * listeners attached, because observers and updateState depend on the lateinit animators and
 * colour fields. textWatcherMap links each text field to its watcher, so view-model text can be
 * written without echoing back as typing.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddCardScreenBinding
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.ui.adapters.TravelAccountsAdapter
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.CreditCardCvvTextWatcher
import com.ralvirex.premiumapp3.utils.CreditCardDateTextWatcher
import com.ralvirex.premiumapp3.utils.CreditCardNumberTextWatcher
import com.ralvirex.premiumapp3.utils.CreditCardTextWatcher
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.showKeyboard
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel.CardDetail
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel.CardDetail.*
import com.google.android.material.card.MaterialCardView

/**
 * Binds AddCardScreenBinding through BaseBindingFragment; code that runs while the view exists
 * uses binding, and animation and layout callbacks that may outlive the view go through the
 * nullable _binding instead.
 */
class AddCardFragment : BaseBindingFragment<AddCardScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AddCardFragment"

        /** Height step of showOptional: the animated fraction of optionalContainer's natural height. */
        @JvmStatic
        fun onOptionalContainerAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator) {
            // Returns without touching layout once the view is gone, since a running animator can
            // still deliver updates after onDestroyView.
            val binding = fragment._binding ?: return
            val layoutParams = binding.optionalContainer.layoutParams
            // Example: with optionalMeasuredHeight 300 and animatedValue 0.4f the height becomes
            // 120; reassigning layoutParams requests the new layout.
            layoutParams.height = ((animator.animatedValue as Float) * fragment.optionalMeasuredHeight).toInt()
            binding.optionalContainer.layoutParams = layoutParams
        }

        /** Height step of hideOptional. */
        @JvmStatic
        fun onOptionalHeightAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator) =
            onOptionalContainerAnimationUpdate(fragment, animator)

        /** Width and end-margin step of showCardType. */
        @JvmStatic
        fun onCardDetailsAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator) {
            val binding = fragment._binding ?: return
            val layoutParams = binding.cardType.layoutParams as ViewGroup.MarginLayoutParams
            // If cardTypeWidth is 120 and marginEndDp is 60, animatedValue 0.5f gives width 60 and
            // end margin 30; toInt truncates any fraction.
            layoutParams.width = ((animator.animatedValue as Float) * fragment.cardTypeWidth).toInt()
            layoutParams.marginEnd = ((animator.animatedValue as Float) * fragment.marginEndDp).toInt()
            binding.cardType.layoutParams = layoutParams
        }

        /** Width and end-margin step of hideCardType. */
        @JvmStatic
        fun onCardTypeMarginAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator) =
            onCardDetailsAnimationUpdate(fragment, animator)

        /** Alpha step of the travel-accounts hint fading out. */
        @JvmStatic
        fun onHintTextAlphaUpdate(fragment: AddCardFragment, animator: ValueAnimator) {
            // The ?. chain turns this into a no-op once _binding is null.
            fragment._binding?.addCardTravelAccountsLayout?.hintText?.alpha = animator.animatedValue as Float
        }

        /** Alpha step of accountsWrapper fading in. */
        @JvmStatic
        fun onAccountsWrapperFadeUpdate(fragment: AddCardFragment, animator: ValueAnimator) {
            fragment._binding?.addCardTravelAccountsLayout?.accountsWrapper?.alpha = animator.animatedValue as Float
        }

        /** Alpha step of accountsWrapper fading out. */
        @JvmStatic
        fun onAccountsWrapperAnimationUpdate(fragment: AddCardFragment, animator: ValueAnimator) =
            onAccountsWrapperFadeUpdate(fragment, animator)

        /** Alpha step of the travel-accounts hint fading in. */
        @JvmStatic
        fun onHintTextFadeUpdate(fragment: AddCardFragment, animator: ValueAnimator) = onHintTextAlphaUpdate(fragment, animator)

        /**
         * Focus is read at the moment of the change, so text that changes while another field is
         * focused is reported with false.
         */
        @JvmStatic
        fun onCardNumberValueChanged(fragment: AddCardFragment, binding: AddCardScreenBinding, text: String): Any =
            fragment.viewModel.onCardNumberTextChanged(text, binding.cardNumber.isFocused)

        /** Returns the security-code length for the current card type. */
        @JvmStatic
        fun onCvvTextChanged(fragment: AddCardFragment, binding: AddCardScreenBinding, text: String): Any {
            fragment.viewModel.onCardDetailTextChanged(Cvv, text, binding.cvv.isFocused)
            return fragment.viewModel.cvvLength
        }

        @JvmStatic
        fun onExpiryDateTextChanged(fragment: AddCardFragment, binding: AddCardScreenBinding, text: String): Any =
            fragment.viewModel.onCardDetailTextChanged(ExpiryDate, text, binding.expiryDate.isFocused)

        @JvmStatic
        fun onStartDateTextChanged(fragment: AddCardFragment, binding: AddCardScreenBinding, text: String): Any =
            fragment.viewModel.onCardDetailTextChanged(StartDate, text, binding.startDate.isFocused)

        @JvmStatic
        fun onShouldHideToastChanged(fragment: AddCardFragment, shouldHideToast: Boolean): Any =
            fragment.run { this.shouldHideToast = shouldHideToast }

        @JvmStatic
        fun onCustomPayModelLoaded(fragment: AddCardFragment, model: AddCardViewModel.CustomPayModel): Any =
            fragment.binding.customPayWebView.authorize(model.loadUrl, model.body)

        @JvmStatic
        fun onStatesLoaded(fragment: AddCardFragment, states: Array<String>): Any = with(fragment) {
            // Each call builds a new ArrayAdapter and replaces the field's whole filter array, as
            // the statesLiveData observer does.
            binding.state.setAdapter(ArrayAdapter(requireContext(), R.layout.state_item_layout, states))
            binding.state.threshold = 1
            binding.state.filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(2))
        }

        @JvmStatic
        fun onCountryVisibilityChanged(fragment: AddCardFragment, isCountriesLoaded: Boolean): Any = with(fragment.binding) {
            // After this call, exactly one of the country row and its progress bar is visible.
            countryChildContainer.isVisible = isCountriesLoaded
            countryProgressBar.isVisible = !isCountriesLoaded
        }

        @JvmStatic
        fun onCardStyleChanged(fragment: AddCardFragment, cardType: AddCardViewModel.CardStyle): Any = with(fragment) {
            // Through toggleCardType, a non-null cardType.drawable animates the brand icon in and
            // null animates it out.
            binding.cvv.hint = cardType.hint
            toggleCardType(cardType.drawable)
        }

        @JvmStatic
        fun onCardTitleChanged(fragment: AddCardFragment, title: String): Any = fragment.run { binding.cardTitle.text = title }

        @JvmStatic
        fun onLightBackgroundColourChanged(fragment: AddCardFragment, colour: Int): Any =
            fragment.run { lightBackgroundActiveColour = colour }

        @JvmStatic
        fun onDarkBackgroundColourChanged(fragment: AddCardFragment, colour: Int): Any =
            fragment.run { darkBackgroundActiveColour = colour }

        @JvmStatic
        fun onCardSkipVisibilityChanged(fragment: AddCardFragment, isRegistering: Boolean): Any =
            fragment.run { binding.cardSkip.isVisible = isRegistering }

        /** Shows view-model card data in the fields without reporting it back as typing. */
        @JvmStatic
        fun onTextMapChanged(fragment: AddCardFragment, cardData: Map<CardDetail, String>): Any = with(fragment) {
            // The element's view is passed so that updateText can skip details whose view is not
            // an EditText.
            cardData.forEach { (cardDetail, value) -> updateText(cardDetail, value, getElement(cardDetail).view) }
        }

        /** Same as the travelAccountsLiveData observer: one account as text, more as a spinner. */
        @JvmStatic
        fun onTravelAccountsChanged(fragment: AddCardFragment, accounts: Pair<Boolean?, List<GetPaymentMethodsContent>>): Any =
            with(fragment.binding.addCardTravelAccountsLayout) {
                val (hideAccountCard, cardAccounts) = accounts
                // Only an explicit false for hideAccountCard shows the block; null counts as hide.
                val show = hideAccountCard == false && cardAccounts.isNotEmpty()
                root.isVisible = show
                if (show) {
                    spinner.adapter = TravelAccountsAdapter(fragment.requireContext(), cardAccounts)
                    accountText.text = cardAccounts.firstOrNull()?.description
                    spinner.isVisible = cardAccounts.size > 1
                    accountText.isGone = cardAccounts.size > 1
                }
            }

        @JvmStatic
        fun onHideKeyboardRequested(fragment: AddCardFragment, unit: Unit): Any = fragment._binding.hideKeyboard()

        /** Shows the country's name and its flag_<id> drawable. */
        @JvmStatic
        fun onCountryEntryChanged(fragment: AddCardFragment, country: CountryEntry?): Any = with(fragment) {
            if (country == null) return Unit
            binding.countryName.text = country.name
            // A country.id of "GB" looks up a drawable named flag_gb; a null id is written into
            // the template as the text "null", and getIdentifier returns 0 when no drawable has
            // that name.
            val res = resources.getIdentifier("flag_${country.id?.lowercase()}", "drawable", requireContext().packageName)
            binding.countryIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), res))
        }

        /**
         * Same as the visibleCardDataLiveData observer: shows the chosen fields and gives the last
         * visible text field IME_ACTION_DONE, the others IME_ACTION_NEXT.
         */
        @JvmStatic
        fun onCardDetailVisibilityChanged(fragment: AddCardFragment, cardDataMap: Map<CardDetail, Boolean>): Any = with(fragment) {
            // StartDate and Issue share optionalContainer, so either one being visible expands the
            // whole group.
            toggleOptional(cardDataMap[StartDate] == true || cardDataMap[Issue] == true)
            var first = true
            // Walking the enum backwards makes the first visible EditText met the last one in
            // declaration order, and only that one gets IME_ACTION_DONE. StartDate and Issue are
            // skipped, so this walk leaves their containers and imeOptions untouched.
            CardDetail.values().reversed().forEach { cardDetail ->
                if (cardDetail != StartDate && cardDetail != Issue) {
                    val element = getElement(cardDetail)
                    val view = element.view
                    val isVisible = cardDataMap[cardDetail] == true
                    element.container.isVisible = isVisible
                    if (view is EditText) {
                        if (isVisible && first) {
                            view.imeOptions = EditorInfo.IME_ACTION_DONE
                            first = false
                        } else {
                            view.imeOptions = EditorInfo.IME_ACTION_NEXT
                        }
                    }
                }
            }
            // Container visibility just changed, so the confirm container is re-clamped after the
            // next layout of cardsLayout.
            updateAddPosition()
        }

        @JvmStatic
        fun onFadeToggled(fragment: AddCardFragment, show: Boolean): Any = with(fragment) { (if (show) fadeInSet else fadeOutSet).start() }

        @JvmStatic
        fun onPostCodeSetupChanged(fragment: AddCardFragment, setup: AddCardViewModel.PostCodeSetup): Any = with(fragment.binding.postcode) {
            hint = setup.hint
            inputType = setup.inputType
            filters = setup.filters
        }

        @JvmStatic
        fun onPayPalWebViewVisibilityChanged(fragment: AddCardFragment, visible: Boolean): Any =
            fragment.run { binding.payPalWebView.isVisible = visible }

        @JvmStatic
        fun onCustomWebViewVisibilityChanged(fragment: AddCardFragment, visible: Boolean): Any =
            fragment.run { binding.customPayWebView.isVisible = visible }

        @JvmStatic
        fun onWebViewCoverVisibilityChanged(fragment: AddCardFragment, visible: Boolean): Any =
            fragment.run { binding.webViewCover.isVisible = visible }

        @JvmStatic
        fun onPayPalModelLoaded(fragment: AddCardFragment, model: AddCardViewModel.PayPalModel): Any =
            fragment.binding.payPalWebView.authorize(model.loadUrl, model.returnUrl, model.cancelUrl)

        /**
         * getCardDetail returns null for views outside its mapping, and that null is passed
         * straight on.
         */
        @JvmStatic
        fun onCardDetailClick(fragment: AddCardFragment, view: View) = fragment.viewModel.onCardDetailClicked(fragment.getCardDetail(view))

        @JvmStatic
        fun onCardSkipClick(fragment: AddCardFragment, view: View) = fragment.viewModel.onCardSkipClicked()

        @JvmStatic
        fun onConfirmClick(fragment: AddCardFragment, view: View) = fragment.onConfirmClicked()
    }

    /**
     * Comes from the getViewModel delegate; it is also added as a lifecycle observer in
     * onCreateView and set as the listener of both web views.
     */
    private val viewModel: AddCardViewModel by getViewModel()
    /**
     * Text colours read from resources in onViewCreated; they stay 0 until then, and getElement
     * copies whichever value is current into each UiElement.
     */
    private var defaultEditTextColour = 0
    private var lightEditTextColour = 0
    /**
     * Focus stroke colours supplied by secondaryColourLiveData and secondaryDarkBackgroundColour;
     * updateState picks one by UiElement.isDarkBackground.
     */
    private var lightBackgroundActiveColour = 0
    private var darkBackgroundActiveColour = 0
    private var errorColour = 0
    /**
     * Not assigned anywhere in this class, so it stays 0, which as an ARGB colour int is fully
     * transparent; updateState uses it for the stroke in any state other than Focus or Error.
     */
    private var clearColour = 0
    /**
     * Full width and end margin of the card-type icon when it is shown; showCardType and
     * hideCardType scale both by animatedValue between 0 and 1.
     */
    private var cardTypeWidth = UiUtility.getDPToPixels(40)
    private var marginEndDp = UiUtility.getDPToPixels(20)
    /**
     * Natural height of optionalContainer, measured once in setAnimations; both optional animators
     * scale it by animatedValue.
     */
    private var optionalMeasuredHeight = 0
    /**
     * Horizontal shake played on a field's container in the Error state: it moves between -6 and
     * +6 pixels (Animation.ABSOLUTE) over three CycleInterpolator cycles in 500 ms.
     */
    private lateinit var animErrorShake: TranslateAnimation
    /**
     * showOptional/hideOptional and showCardType/hideCardType work in pairs; toggleOptional and
     * toggleCardType cancel one animator of a pair before starting the other.
     */
    private lateinit var showOptional: ValueAnimator
    private lateinit var hideOptional: ValueAnimator
    private lateinit var showCardType: ValueAnimator
    private lateinit var hideCardType: ValueAnimator
    /**
     * Each set runs two fades in sequence on the travel-accounts block and locks the toggle's
     * clicks while it runs.
     */
    private lateinit var fadeInSet: AnimatorSet
    private lateinit var fadeOutSet: AnimatorSet
    /**
     * Maps each text detail to the watcher attached to its field; setTextChangeListeners rebuilds
     * it, and updateText uses it to detach the watcher around a programmatic setText.
     */
    private val textWatcherMap = mutableMapOf<CardDetail, TextWatcher>()

    /**
     * Snapshot of one field: its resting text colour, input view, bordered container, and whether
     * it sits on the dark card area, which picks the focus stroke colour. editText casts view
     * unconditionally and throws ClassCastException when view is not an EditText, so code that may
     * see other views tests view is EditText instead.
     */
    data class UiElement(val defaultTextColour: Int, val view: View, val container: MaterialCardView, val isDarkBackground: Boolean = false) {
        val editText: EditText
            get() = view as EditText
    }

    /**
     * Resolves a clicked or focused view to its CardDetail: labels (the Desc views) and containers
     * map to the same detail as the input. when compares with equals, which for View is identity,
     * and any other view yields null.
     */
    private fun getCardDetail(view: View) = when (view) {
        binding.cardNumber, binding.cardNumberDesc, binding.cardNumberContainer -> CardDetail.CardNumber
        binding.expiryDate, binding.expiryDateDesc, binding.expiryDateContainer -> CardDetail.ExpiryDate
        binding.startDate, binding.startDateDesc, binding.startDateContainer -> CardDetail.StartDate
        binding.issue, binding.issueDesc, binding.issueContainer -> CardDetail.Issue
        binding.cvv, binding.cvvDesc, binding.cvvContainer -> CardDetail.Cvv
        binding.cardName, binding.cardNameContainer -> CardDetail.CardName
        binding.firstName, binding.firstNameContainer -> CardDetail.FirstName
        binding.lastName, binding.lastNameContainer -> CardDetail.LastName
        binding.firstAddress, binding.firstAddressContainer -> CardDetail.FirstAddress
        binding.secondAddress, binding.secondAddressContainer -> CardDetail.SecondAddress
        binding.city, binding.cityContainer -> CardDetail.City
        binding.postcode, binding.postcodeContainer -> CardDetail.Postcode
        binding.state, binding.stateContainer -> CardDetail.State
        binding.countryChildContainer, binding.countryParentContainer -> CardDetail.Country
        else -> null
    }

    /**
     * Builds a fresh UiElement on each call from the current binding and colour fields, so colours
     * read before onViewCreated are 0. The five card fields use lightEditTextColour with
     * isDarkBackground true, while name and address fields use defaultEditTextColour. Country
     * pairs countryChildContainer with countryParentContainer.
     */
    private fun getElement(detail: CardDetail): UiElement = when (detail) {
        CardNumber -> UiElement(lightEditTextColour, binding.cardNumber, binding.cardNumberContainer, true)
        ExpiryDate -> UiElement(lightEditTextColour, binding.expiryDate, binding.expiryDateContainer, true)
        StartDate -> UiElement(lightEditTextColour, binding.startDate, binding.startDateContainer, true)
        Issue -> UiElement(lightEditTextColour, binding.issue, binding.issueContainer, true)
        Cvv -> UiElement(lightEditTextColour, binding.cvv, binding.cvvContainer, true)
        CardName -> UiElement(defaultEditTextColour, binding.cardName, binding.cardNameContainer, false)
        FirstName -> UiElement(defaultEditTextColour, binding.firstName, binding.firstNameContainer, false)
        LastName -> UiElement(defaultEditTextColour, binding.lastName, binding.lastNameContainer, false)
        FirstAddress -> UiElement(defaultEditTextColour, binding.firstAddress, binding.firstAddressContainer, false)
        SecondAddress -> UiElement(defaultEditTextColour, binding.secondAddress, binding.secondAddressContainer, false)
        City -> UiElement(defaultEditTextColour, binding.city, binding.cityContainer, false)
        Postcode -> UiElement(defaultEditTextColour, binding.postcode, binding.postcodeContainer, false)
        State -> UiElement(defaultEditTextColour, binding.state, binding.stateContainer, false)
        Country -> UiElement(defaultEditTextColour, binding.countryChildContainer, binding.countryParentContainer, false)
    }

    override val fragmentTag = FRAGMENT_TAG

    /**
     * The view model receives the fragment's visibility and whether each web view is showing, and
     * decides what back does from these.
     */
    override fun onBackKeyPressed() {
        viewModel.onBackKeyPressed(isVisible, binding.payPalWebView.isVisible, binding.customPayWebView.isVisible)
    }

    override fun onClosedPressed() {
        viewModel.onCloseClicked(isVisible, binding.payPalWebView.isVisible, binding.customPayWebView.isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // _binding is assigned before the view model is added as an observer of the fragment's
        // lifecycle; LifecycleRegistry ignores a second addObserver of the same instance when the
        // view is recreated.
        _binding = AddCardScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the view model from both web views before the base onDestroyView runs.
        binding.payPalWebView.listener = null
        binding.customPayWebView.setListener(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colours are fetched before setAnimations and setObservers so that getElement and
        // updateState see real values.
        defaultEditTextColour = ContextCompat.getColor(requireContext(), R.color.text_body)
        lightEditTextColour = ContextCompat.getColor(requireContext(), R.color.light_text)
        errorColour = ContextCompat.getColor(requireContext(), R.color.red)
        // Must come before setObservers: observer callbacks call toggleOptional and toggleCardType
        // and start fadeInSet or fadeOutSet, all of which use lateinit animators that throw
        // UninitializedPropertyAccessException while unset.
        setAnimations()
        setObservers()
        setClickListeners()
        setFocusListeners()
        // LiveData delivers to these observers only once viewLifecycleOwner is started, and by
        // then textWatcherMap is filled, so cardDataLiveData values go through updateText with the
        // watchers detached.
        setTextChangeListeners()
        setEditorActionListeners()
        binding.payPalWebView.listener = viewModel
        binding.customPayWebView.setListener(viewModel)
        // Clamps the confirm container on the first layout pass.
        updateAddPosition()
    }

    private fun onConfirmClicked() {
        with(binding) {
            // selectedItem is cast to a nullable GetPaymentMethodsContent, so an empty spinner
            // passes null; the custom-pay web view's current size is passed in pixels.
            viewModel.onConfirmCreditCardClicked(
                addCardTravelAccountsLayout.toggle.isChecked,
                addCardTravelAccountsLayout.spinner.selectedItem as GetPaymentMethodsContent?,
                customPayWebView.height,
                customPayWebView.width,
                requireActivity()
            )
        }
    }

    private fun setAnimations() {
        // UNSPECIFIED lets optionalContainer report its full content height regardless of parent
        // constraints. This runs before layout, so the value reflects the content as it is at view
        // creation.
        var unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        binding.optionalContainer.measure(unspecified, unspecified)
        optionalMeasuredHeight = binding.optionalContainer.measuredHeight
        animErrorShake = TranslateAnimation(Animation.ABSOLUTE, -6f, Animation.ABSOLUTE, 6f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f).apply {
            duration = 500
            interpolator = CycleInterpolator(3f)
        }
        // Grows optionalContainer from 0 to its measured height; the start listener makes it
        // visible first so the growth can be seen.
        showOptional = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            addUpdateListener {
                _binding ?: return@addUpdateListener
                val layoutParams = binding.optionalContainer.layoutParams
                layoutParams.height = ((it.animatedValue as Float) * optionalMeasuredHeight).toInt()
                binding.optionalContainer.layoutParams = layoutParams
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    binding.optionalContainer.isVisible = true
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
            // At the end, the fixed pixel height is replaced by WRAP_CONTENT so that later content
            // changes resize the container. Cancelling an Animator also fires onAnimationEnd, so
            // this also runs when toggleOptional cancels the show.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    _binding?.run {
                        val layoutParams = optionalContainer.layoutParams
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        optionalContainer.layoutParams = layoutParams
                    }
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationStart(p0: Animator) {}
            })
        }
        // Shrinks to 0, then on end hides the container and restores WRAP_CONTENT, leaving it
        // ready for the next show.
        hideOptional = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 250
            addUpdateListener {
                _binding ?: return@addUpdateListener
                val layoutParams = binding.optionalContainer.layoutParams
                layoutParams.height = ((it.animatedValue as Float) * optionalMeasuredHeight).toInt()
                binding.optionalContainer.layoutParams = layoutParams
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    _binding?.run {
                        optionalContainer.isVisible = false
                        val layoutParams = optionalContainer.layoutParams
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        optionalContainer.layoutParams = layoutParams
                    }
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationStart(p0: Animator) {}
            })
        }
        // Widens the icon and its end margin from 0; there is no end listener, so the last update
        // leaves the full width fixed in the layout params.
        showCardType = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            addUpdateListener {
                _binding ?: return@addUpdateListener
                val layoutParams = binding.cardType.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.width = ((it.animatedValue as Float) * cardTypeWidth).toInt()
                layoutParams.marginEnd = ((it.animatedValue as Float) * marginEndDp).toInt()
                binding.cardType.layoutParams = layoutParams
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    binding.cardType.isVisible = true
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
        }
        // On end the icon goes GONE; after a full run its width and margin are already 0 from the
        // final update.
        hideCardType = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 250
            addUpdateListener {
                _binding ?: return@addUpdateListener
                val layoutParams = binding.cardType.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.width = ((it.animatedValue as Float) * cardTypeWidth).toInt()
                layoutParams.marginEnd = ((it.animatedValue as Float) * marginEndDp).toInt()
                binding.cardType.layoutParams = layoutParams
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    _binding?.cardType?.isVisible = false
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationStart(p0: Animator) {}
            })
        }
        // Fades the hint out with acceleration and leaves it INVISIBLE, so it keeps its space in
        // the layout.
        val hintTextFadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 250
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                _binding ?: return@addUpdateListener
                binding.addCardTravelAccountsLayout.hintText.alpha = it.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    _binding?.addCardTravelAccountsLayout?.hintText?.isInvisible = true
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationStart(p0: Animator) {}
            })
        }
        // accountsWrapper is made visible at the start so its alpha ramp from 0 can be seen.
        val accountsLayoutFadeIn = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                _binding ?: return@addUpdateListener
                binding.addCardTravelAccountsLayout.accountsWrapper.alpha = it.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    binding.addCardTravelAccountsLayout.accountsWrapper.isVisible = true
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
        }
        // playSequentially runs the hint fade-out and then the accounts fade-in, 500 ms in total.
        // The toggle is unclickable from the start to the end of the set, and the end listener
        // re-enables it through _binding in case the view is gone.
        fadeInSet = AnimatorSet().apply {
            playSequentially(hintTextFadeOut, accountsLayoutFadeIn)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    binding.addCardTravelAccountsLayout.toggle.isClickable = false
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    _binding?.addCardTravelAccountsLayout?.toggle?.isClickable = true
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationStart(p0: Animator) {}
            })
        }
        // Mirror of the fade-in pair: accountsWrapper fades out to INVISIBLE, then the hint fades
        // back in.
        val accountsLayoutFadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 250
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                _binding ?: return@addUpdateListener
                binding.addCardTravelAccountsLayout.accountsWrapper.alpha = it.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    _binding?.addCardTravelAccountsLayout?.accountsWrapper?.isInvisible = true
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationStart(p0: Animator) {}
            })
        }
        val hintTextFadeIn = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                _binding ?: return@addUpdateListener
                binding.addCardTravelAccountsLayout.hintText.alpha = it.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    binding.addCardTravelAccountsLayout.hintText.isVisible = true
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
        }
        // Uses the same toggle lock as fadeInSet.
        fadeOutSet = AnimatorSet().apply {
            playSequentially(accountsLayoutFadeOut, hintTextFadeIn)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    binding.addCardTravelAccountsLayout.toggle.isClickable = false
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    _binding?.addCardTravelAccountsLayout?.toggle?.isClickable = true
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationStart(p0: Animator) {}
            })
        }
    }

    private fun setClickListeners() {
        with(binding) {
            // One listener instance serves every card-detail label and container plus the country
            // row; cardSkip and addCardConfirm get their own instances with a different int
            // argument.
            val listener = AddCardClickListener(this@AddCardFragment, 0)
            cardNumberDesc.setOnClickListener(listener)
            cardNumberContainer.setOnClickListener(listener)
            expiryDateDesc.setOnClickListener(listener)
            expiryDateContainer.setOnClickListener(listener)
            startDateDesc.setOnClickListener(listener)
            startDateContainer.setOnClickListener(listener)
            issueDesc.setOnClickListener(listener)
            issueContainer.setOnClickListener(listener)
            cvvDesc.setOnClickListener(listener)
            cvvContainer.setOnClickListener(listener)
            countryParentContainer.setOnClickListener(listener)
            // Only the checked state is reported here; the fade sets are started from
            // travelAccountsShowLiveData.
            addCardTravelAccountsLayout.toggle.setOnClickListener {
                viewModel.onAddCardTravelAccountsClicked(addCardTravelAccountsLayout.toggle.isChecked)
            }
            cardSkip.setOnClickListener(AddCardClickListener(this@AddCardFragment, 1))
            addCardConfirm.setOnClickListener(AddCardClickListener(this@AddCardFragment, 2))
        }
    }

    private fun setEditorActionListeners() {
        // Only IME_ACTION_GO confirms and is consumed. For any other action, such as the NEXT and
        // DONE set by the visibility observer, returning false lets the platform handle it.
        val listener = TextView.OnEditorActionListener { _, actionId, _ ->
            val confirmed = actionId == EditorInfo.IME_ACTION_GO
            if (confirmed) {
                onConfirmClicked()
            }
            confirmed
        }
        // The card number, expiry, start date and issue fields get no editor listener.
        binding.cvv.setOnEditorActionListener(listener)
        binding.cardName.setOnEditorActionListener(listener)
        binding.firstName.setOnEditorActionListener(listener)
        binding.lastName.setOnEditorActionListener(listener)
        binding.firstAddress.setOnEditorActionListener(listener)
        binding.secondAddress.setOnEditorActionListener(listener)
        binding.city.setOnEditorActionListener(listener)
        binding.state.setOnEditorActionListener(listener)
        binding.postcode.setOnEditorActionListener(listener)
    }

    private fun setFocusListeners() {
        // One listener covers all input fields, and getCardDetail maps the focused view to its
        // detail. The focus highlight itself is applied by the cardDetailStateLiveData observer.
        val listener = View.OnFocusChangeListener { view, hasFocus -> viewModel.onCardDetailFocus(getCardDetail(view), hasFocus) }
        binding.cardNumber.onFocusChangeListener = listener
        binding.expiryDate.onFocusChangeListener = listener
        binding.startDate.onFocusChangeListener = listener
        binding.issue.onFocusChangeListener = listener
        binding.cvv.onFocusChangeListener = listener
        binding.cardName.onFocusChangeListener = listener
        binding.firstName.onFocusChangeListener = listener
        binding.lastName.onFocusChangeListener = listener
        binding.firstAddress.onFocusChangeListener = listener
        binding.secondAddress.onFocusChangeListener = listener
        binding.city.onFocusChangeListener = listener
        binding.postcode.onFocusChangeListener = listener
        binding.state.onFocusChangeListener = listener
    }

    @Suppress("CyclomaticComplexMethod")
    private fun setObservers() {
        viewModel.shouldHideToastLiveData.observe(viewLifecycleOwner) { shouldHideToast = it }
        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner) { _binding.hideKeyboard() }
        viewModel.visibleCardDataLiveData.observe(viewLifecycleOwner) { cardDataMap ->
            toggleOptional(cardDataMap[StartDate] == true || cardDataMap[Issue] == true)
            // The last visible text field (walking backwards) finishes the form
            var first = true
            // Example: if the last two EditText details in enum order are Postcode and State and
            // State is hidden, State gets NEXT and Postcode gets DONE.
            CardDetail.values().reversed().forEach { cardDetail ->
                if (cardDetail != StartDate && cardDetail != Issue) {
                    val element = getElement(cardDetail)
                    val view = element.view
                    val isVisible = cardDataMap[cardDetail] == true
                    element.container.isVisible = isVisible
                    if (view is EditText) {
                        if (isVisible && first) {
                            view.imeOptions = EditorInfo.IME_ACTION_DONE
                            first = false
                        } else {
                            view.imeOptions = EditorInfo.IME_ACTION_NEXT
                        }
                    }
                }
            }
            updateAddPosition()
        }
        // true runs fadeInSet (hint out, accounts in) and false runs fadeOutSet.
        viewModel.travelAccountsShowLiveData.observe(viewLifecycleOwner) {
            (if (it) fadeInSet else fadeOutSet).start()
        }
        viewModel.postCodeSetupLiveData.observe(viewLifecycleOwner) {
            // The postcode's hint, input type and filters all come from the view model; filters
            // replaces the array rather than adding to it.
            with(binding.postcode) {
                hint = it.hint
                inputType = it.inputType
                filters = it.filters
            }
        }
        // There is one LiveData per detail; each observer restyles only its own field through a
        // fresh UiElement.
        viewModel.cardDetailStateLiveData.forEach { (detail, liveData) ->
            liveData.observe(viewLifecycleOwner) { cardDetail ->
                with(getElement(detail)) {
                    updateState(cardDetail, view, container, defaultTextColour, isDarkBackground)
                }
            }
        }
        viewModel.payPalWebViewVisibleLiveData.observe(viewLifecycleOwner) { binding.payPalWebView.isVisible = it }
        viewModel.customWebViewVisibleLiveData.observe(viewLifecycleOwner) { binding.customPayWebView.isVisible = it }
        viewModel.coverViewVisibleLiveData.observe(viewLifecycleOwner) { binding.webViewCover.isVisible = it }
        // Loads the PayPal page with its return and cancel URLs; the web view reports back to the
        // view model, which onViewCreated set as its listener.
        viewModel.loadPayPalPageLiveData.observe(viewLifecycleOwner) { binding.payPalWebView.authorize(it.loadUrl, it.returnUrl, it.cancelUrl) }
        viewModel.loadCustomPayPageLiveData.observe(viewLifecycleOwner) { binding.customPayWebView.authorize(it.loadUrl, it.body) }
        viewModel.statesLiveData.observe(viewLifecycleOwner) { states ->
            val adapter = ArrayAdapter(requireContext(), R.layout.state_item_layout, states)
            binding.state.setAdapter(adapter)
            binding.state.threshold = 1
            // threshold 1 shows suggestions after one typed character. AllCaps uppercases input
            // and LengthFilter(2) stops at two characters, so typing "ny" gives "NY" and a third
            // letter is dropped.
            binding.state.filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(2))
        }
        viewModel.onCountriesLoadedLiveData.observe(viewLifecycleOwner) { isCountriesLoaded ->
            with(binding) {
                countryChildContainer.isVisible = isCountriesLoaded
                countryProgressBar.isVisible = !isCountriesLoaded
            }
        }
        viewModel.cardTypeLiveData.observe(viewLifecycleOwner) { cardType ->
            with(binding) {
                cvv.hint = cardType.hint
                // A non-null drawable animates the brand icon in, and null animates it out.
                toggleCardType(cardType.drawable)
            }
        }
        viewModel.cardTitleLiveData.observe(viewLifecycleOwner) { binding.cardTitle.text = it }
        // These only store colours; a field that is already focused keeps its stroke until its
        // state LiveData emits again.
        viewModel.secondaryColourLiveData.observe(viewLifecycleOwner) { lightBackgroundActiveColour = it }
        viewModel.secondaryDarkBackgroundColour.observe(viewLifecycleOwner) { darkBackgroundActiveColour = it }
        viewModel.isRegisteringLiveData.observe(viewLifecycleOwner) { binding.cardSkip.isVisible = it }
        viewModel.cardDataLiveData.observe(viewLifecycleOwner) { cardData ->
            cardData.forEach { (cardDetail, value) ->
                with(getElement(cardDetail)) {
                    // updateText detaches the field's watcher while setting the text, so these
                    // values are not reported back as user input.
                    updateText(cardDetail, value, view)
                }
            }
        }
        viewModel.travelAccountsLiveData.observe(viewLifecycleOwner) { (hideAccountCard, cardAccounts) ->
            val show = hideAccountCard == false && cardAccounts.isNotEmpty()
            binding.addCardTravelAccountsLayout.root.isVisible = show
            if (show) {
                // The adapter is set even for a single account, so the spinner selects position 0
                // and onConfirmClicked's selectedItem still returns that account while the spinner
                // is hidden.
                binding.addCardTravelAccountsLayout.spinner.adapter = TravelAccountsAdapter(requireContext(), cardAccounts)
                binding.addCardTravelAccountsLayout.accountText.text = cardAccounts.firstOrNull()?.description
                binding.addCardTravelAccountsLayout.spinner.isVisible = cardAccounts.size > 1
                binding.addCardTravelAccountsLayout.accountText.isGone = cardAccounts.size > 1
            }
        }
        viewModel.countryEntryLiveData.observe(viewLifecycleOwner) { country ->
            if (country == null) return@observe
            binding.countryName.text = country.name
            binding.countryIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), country.res))
        }
    }

    private fun setTextChangeListeners() {
        // Cleared so that entries from a previous view are replaced by watchers attached to the
        // current binding.
        textWatcherMap.clear()
        with(binding) {
            val cardNumberWatcher = CreditCardNumberTextWatcher {
                viewModel.onCardNumberTextChanged(it, cardNumber.isFocused)
            }
            textWatcherMap[CardNumber] = cardNumberWatcher
            cardNumber.addTextChangedListener(cardNumberWatcher)
            // The callback reports the text and then returns viewModel.cvvLength for the current
            // card type to the watcher.
            val cvvWatcher = CreditCardCvvTextWatcher(cvv) {
                viewModel.onCardDetailTextChanged(Cvv, it, cvv.isFocused)
                viewModel.cvvLength
            }
            textWatcherMap[Cvv] = cvvWatcher
            cvv.addTextChangedListener(cvvWatcher)
            val expiryDateWatcher = CreditCardDateTextWatcher(expiryDate) {
                viewModel.onCardDetailTextChanged(ExpiryDate, it, expiryDate.isFocused)
            }
            textWatcherMap[ExpiryDate] = expiryDateWatcher
            expiryDate.addTextChangedListener(expiryDateWatcher)
            val startDateWatcher = CreditCardDateTextWatcher(startDate) {
                viewModel.onCardDetailTextChanged(StartDate, it, startDate.isFocused)
            }
            textWatcherMap[StartDate] = startDateWatcher
            startDate.addTextChangedListener(startDateWatcher)
            // These details use the generic watcher; editText casts unconditionally, so only
            // details whose view is an EditText may go in this list.
            val details = listOf(Issue, CardName, FirstName, LastName, FirstAddress, SecondAddress, City, Postcode, State)
            details.forEach {
                val view = getElement(it).editText
                // view.isFocused is read when the text changes, so text changing on an unfocused
                // field is reported with false.
                val watcher = CreditCardTextWatcher { text -> viewModel.onCardDetailTextChanged(it, text, view.isFocused) }
                textWatcherMap[it] = watcher
                view.addTextChangedListener(watcher)
            }
        }
    }

    /**
     * With an icon, the image is swapped at once; if the icon is already visible and no hide is
     * running, nothing else happens. Cancelling a running hideCardType fires its end listener,
     * which hides the icon, before showCardType starts at width 0 and its start listener shows the
     * icon again.
     */
    private fun toggleCardType(drawable: Drawable?) {
        if (drawable != null) {
            binding.cardType.setImageDrawable(drawable)
            if (binding.cardType.isVisible) {
                if (!hideCardType.isStarted) return
            }
            if (hideCardType.isStarted) {
                hideCardType.cancel()
            }
            if (!showCardType.isStarted) {
                showCardType.start()
            }
        } else {
            // Without an icon, nothing is done when it is already hidden and no show is running;
            // otherwise a running show is cancelled and the hide shrinks the icon from full width.
            if (!binding.cardType.isVisible) {
                if (!showCardType.isStarted) return
            }
            if (showCardType.isStarted) {
                showCardType.cancel()
            }
            if (!hideCardType.isStarted) {
                hideCardType.start()
            }
        }
    }

    /**
     * Uses the same state machine as toggleCardType, applied to optionalContainer. Example:
     * show=true while hideOptional runs cancels the hide (its end listener hides the container and
     * restores WRAP_CONTENT), then showOptional restarts from height 0; show=true with the
     * container visible and no hide running returns at once.
     */
    private fun toggleOptional(show: Boolean) {
        if (show) {
            if (binding.optionalContainer.isVisible) {
                if (!hideOptional.isStarted) return
            }
            if (hideOptional.isStarted) {
                hideOptional.cancel()
            }
            if (!showOptional.isStarted) {
                showOptional.start()
            }
        } else {
            if (!binding.optionalContainer.isVisible) {
                if (!showOptional.isStarted) return
            }
            if (showOptional.isStarted) {
                showOptional.cancel()
            }
            if (!hideOptional.isStarted) {
                hideOptional.start()
            }
        }
    }

    /**
     * Registers a one-shot listener for cardsLayout's next layout. If cardConfirmContainer already
     * has a finished layout, its top is pulled up to cardsLayout's bottom when it lies below it;
     * otherwise the same clamp waits for cardConfirmContainer's own next layout. Example: with
     * cardsLayout bottom 1200, a confirm top of 1500 becomes 1200, while a top of 1000 is left
     * alone.
     */
    private fun updateAddPosition() {
        binding.cardsLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, i: Int, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int) {
                // Removed at once, so each call clamps only for the single layout that follows it.
                view.removeOnLayoutChangeListener(this)
                if (binding.cardConfirmContainer.isLaidOut && !binding.cardConfirmContainer.isLayoutRequested) {
                    if (binding.cardConfirmContainer.top > binding.cardsLayout.bottom) {
                        // setTop moves only the top edge, keeping the bottom, until a later layout
                        // pass recomputes it.
                        binding.cardConfirmContainer.top = binding.cardsLayout.bottom
                    }
                } else {
                    binding.cardConfirmContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(view: View, i: Int, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int) {
                            view.removeOnLayoutChangeListener(this)
                            if (binding.cardConfirmContainer.top > binding.cardsLayout.bottom) {
                                binding.cardConfirmContainer.top = binding.cardsLayout.bottom
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Focus gives the active stroke for the field's background, restores its text colour and shows
     * the keyboard. Error sets stroke and text to errorColour and plays the shake. null or any
     * other state clears the stroke and restores the resting text colour.
     */
    private fun updateState(state: AddCardViewModel.State?, text: View, container: MaterialCardView, textColour: Int, isDarkBackground: Boolean) {
        when (state) {
            AddCardViewModel.State.Focus -> {
                container.strokeColor = if (isDarkBackground) darkBackgroundActiveColour else lightBackgroundActiveColour
                if (text is EditText) {
                    text.setTextColor(textColour)
                    text.showKeyboard()
                }
            }
            AddCardViewModel.State.Error -> {
                container.strokeColor = errorColour
                if (text is EditText) text.setTextColor(errorColour)
                // The same TranslateAnimation instance is shared by all containers, and starting
                // it on a container restarts it there.
                container.startAnimation(animErrorShake)
            }
            else -> {
                container.strokeColor = clearColour
                if (text is EditText) text.setTextColor(textColour)
            }
        }
    }

    /**
     * Only EditText views take text; other views return early. Removing the watcher around setText
     * keeps view-model data from re-entering the view model as typing, and a detail with no
     * watcher has its text set directly.
     */
    private fun updateText(cardDetail: CardDetail, text: String, view: View) {
        if (view !is EditText) return
        val watcher = textWatcherMap[cardDetail]
        if (watcher != null) {
            with(view) {
                removeTextChangedListener(watcher)
                setText(text)
                addTextChangedListener(watcher)
            }
        } else {
            view.setText(text)
        }
    }

    override fun setupAnimations() {
        // The registration flow hands a fixed list of view ids to AnimationUtility; the other flow
        // builds its transitions here.
        if (viewModel.isRegistering) {
            AnimationUtility.setupRegisterAnimations(
                this,
                R.id.cardsBackground,
                R.id.cardTitle,
                R.id.consentSubheading,
                R.id.cardDetails,
                R.id.firstNameContainer,
                R.id.lastNameContainer,
                R.id.cardNameContainer,
                R.id.firstAddressContainer,
                R.id.secondAddressContainer,
                R.id.cityContainer,
                R.id.stateContainer,
                R.id.postcodeContainer,
                R.id.countryParentContainer,
                R.id.cardConfirmContainer
            )
        } else {
            // On entry, scrollView scales and fades while the confirm container slides up from the
            // bottom, both over 350 ms with deceleration; the same set also serves re-entry.
            val scaleFade = ScaleAndFade().apply {
                addTarget(R.id.scrollView)
                duration = 350
                interpolator = DecelerateInterpolator()
            }
            val slideUp = Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.cardConfirmContainer)
                duration = 350
                interpolator = DecelerateInterpolator()
            }
            val set = TransitionSet().apply {
                addTransition(scaleFade)
                addTransition(slideUp)
            }
            enterTransition = set
            reenterTransition = set
            val scaleFadeExit = ScaleAndFade().apply {
                addTarget(R.id.scrollView)
                duration = 350
                interpolator = DecelerateInterpolator()
            }
            // Exit mirrors entry but slides the confirm container down with acceleration; the same
            // set also serves return.
            val slideDown = Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.cardConfirmContainer)
                duration = 350
                interpolator = AccelerateInterpolator()
            }
            val setExit = TransitionSet().apply {
                addTransition(scaleFadeExit)
                addTransition(slideDown)
            }
            exitTransition = setExit
            returnTransition = setExit
        }
    }
}
