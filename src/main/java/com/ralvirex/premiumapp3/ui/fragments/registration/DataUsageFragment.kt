/*
 * Shows the app's data-usage text with an OK button, coloured with the theme colours that
 * DataUsageViewModel publishes. The three colours arrive as LiveData and pass through
 * DataUsageCallback objects to the button and the title. The text, and whether OK shows, are plain
 * values read once when the view is created. A tap on OK goes straight to the model.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.text.SpannableString
import com.ralvirex.premiumapp3.databinding.DataUsageScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.DataUsageViewModel

/**
 * Registration: how the app uses the user's data; OK goes back.
 */
class DataUsageFragment : BaseBindingFragment<DataUsageScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "DataUsageFragment"

        /** The OK button's colour. */
        @JvmStatic
        fun setButtonColour(fragment: DataUsageFragment, colour: Int): Any {
            fragment._binding?.dataUsageOk?.setBackgroundColor(colour)
            return Unit
        }

        /** The OK button's text colours. */
        @JvmStatic
        fun setButtonTextColours(fragment: DataUsageFragment, colours: ColorStateList): Any {
            fragment._binding?.dataUsageOk?.setTextColor(colours)
            return Unit
        }

        /** The title's colour. */
        @JvmStatic
        fun setTitleColour(fragment: DataUsageFragment, colour: Int): Any {
            fragment._binding?.dataUsageTitle?.setTextColor(colour)
            return Unit
        }

        @JvmStatic
        fun setText(fragment: DataUsageFragment, text: SpannableString): Any {
            // A SpannableString keeps any styling spans the model put into the text.
            fragment._binding?.dataUsageText?.text = text
            return Unit
        }

        /** Whether the OK button shows. */
        @JvmStatic
        fun setOkVisible(fragment: DataUsageFragment, visible: Boolean): Any {
            fragment._binding?.dataUsageOk?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: DataUsageViewModel by getViewModel()

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onBackKeyPressed() {
        // The model gets the press together with whether this screen is currently shown.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataUsageScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)

        val owner = viewLifecycleOwner
        // Insets pad only the top and bottom; left and right padding is set to zero.
        viewModel.windowInsetsLiveData.observe(owner) { insets ->
            binding.dataUsageContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        val buttonColour = DataUsageCallback(this, 0)
        val buttonText = DataUsageCallback(this, 1)
        val titleColour = DataUsageCallback(this, 2)
        viewModel.primaryColourLiveData.observe(owner) { buttonColour.invoke(it) }
        // The contrast colour is a single Int, and ColorStateList.valueOf makes it the text colour
        // in every button state, pressed or disabled alike.
        viewModel.primaryContrastColourLiveData.observe(owner) { buttonText.invoke(ColorStateList.valueOf(it)) }
        viewModel.tertiaryColourLiveData.observe(owner) { titleColour.invoke(it) }
        // Text and OK visibility are read once, so a later change in the model does not reach this
        // view until it is recreated.
        DataUsageCallback(this, 3).invoke(viewModel.text)
        DataUsageCallback(this, 4).invoke(viewModel.okShown)

        // The OK listener calls the model directly, with no callback object between them.
        binding.dataUsageOk.setOnClickListener { viewModel.onOkClicked() }
    }
}
