/*
 * Shows the registration choice of a first payment method and passes each tap to
 * AddPaymentRegisterCardViewModel. The companion's static functions take the fragment as an
 * argument and reach the view only through the nullable _binding, so a call that arrives after the
 * view is destroyed changes nothing. onViewCreated connects the model's LiveData to
 * AddPaymentRegisterCallback objects and the buttons to AddPaymentRegisterClickHandler objects,
 * each built with this fragment and a number. The model decides which payment rows show, and its
 * default-payment error makes the choices tappable again.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.AddPaymentRegisterScreenBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.AddPaymentRegisterCardViewModel

/**
 * Registration: the user's first payment method (card, PayPal, Google Pay or MobilePay, as the
 * app offers them), or skip.
 */
class AddPaymentRegisterFragment : BaseBindingFragment<AddPaymentRegisterScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AddPaymentRegisterFragment"

        /** A payment method could not be set: the choices are open again. */
        @JvmStatic
        fun onDefaultPaymentError(fragment: AddPaymentRegisterFragment, unit: Unit): Any {
            // Re-enables the content container so its rows take taps again; the Unit argument
            // carries no data, and its arrival is the whole signal.
            fragment._binding?.addPaymentContent?.isEnabled = true
            return Unit
        }

        /**
         * GONE rather than INVISIBLE, so a hidden payment row takes no room and the rows below
         * close up; the PayPal, MobilePay and Bancontact setters below follow the same rule.
         */
        @JvmStatic
        fun setGooglePayVisible(fragment: AddPaymentRegisterFragment, visible: Boolean): Any {
            fragment._binding?.addPaymentGooglePay?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic
        fun setPayPalVisible(fragment: AddPaymentRegisterFragment, visible: Boolean): Any {
            fragment._binding?.addPaymentPayPal?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic
        fun setMobilePayVisible(fragment: AddPaymentRegisterFragment, visible: Boolean): Any {
            fragment._binding?.addPaymentMobilePay?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic
        fun setBancontactVisible(fragment: AddPaymentRegisterFragment, visible: Boolean): Any {
            fragment._binding?.addPaymentBancontact?.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        /**
         * Each click function below ignores the tapped view, calls the matching handler on the
         * fragment's model and returns whatever that handler returns.
         */
        @JvmStatic
        fun onAddCardClick(fragment: AddPaymentRegisterFragment, view: View) = fragment.viewModel.onAddCardClicked()

        @JvmStatic
        fun onAddPayPalClick(fragment: AddPaymentRegisterFragment, view: View) = fragment.viewModel.onAddPayPalClicked()

        @JvmStatic
        fun onGooglePayClick(fragment: AddPaymentRegisterFragment, view: View) = fragment.viewModel.onGooglePayClicked()

        @JvmStatic
        fun onMobilePayClick(fragment: AddPaymentRegisterFragment, view: View) = fragment.viewModel.onMobilePayClicked()

        @JvmStatic
        fun onSkipClick(fragment: AddPaymentRegisterFragment, view: View) = fragment.viewModel.onSkipClicked()
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: AddPaymentRegisterCardViewModel by getViewModel()

    override fun setupAnimations() {
        // Uses the same scale-and-fade transition as the other registration screens here.
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    /** Registration cannot go back from here; skip moves on. */
    override fun onBackKeyPressed() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = AddPaymentRegisterScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model follows the fragment's own lifecycle, while the LiveData below is observed
        // with viewLifecycleOwner, so those observers are dropped with the view and added fresh
        // when it is recreated.
        lifecycle.addObserver(viewModel)

        val owner = viewLifecycleOwner
        // Insets pad only the top and bottom, keeping the content clear of the system bars; left
        // and right padding is set to zero.
        viewModel.windowInsetsLiveData.observe(owner) { insets ->
            binding.addPaymentContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        // Each of the four visibility streams gets its own callback, numbered 1 to 4; the model's
        // values reach the screen only through these objects.
        val google = AddPaymentRegisterCallback(this, 1)
        val payPal = AddPaymentRegisterCallback(this, 2)
        val mobilePay = AddPaymentRegisterCallback(this, 3)
        val bancontact = AddPaymentRegisterCallback(this, 4)
        viewModel.setGoogleVisibility.observe(owner) { google.invoke(it) }
        viewModel.setPayPalVisibility.observe(owner) { payPal.invoke(it) }
        viewModel.setMobilePayVisibility.observe(owner) { mobilePay.invoke(it) }
        viewModel.setBancontactVisibility.observe(owner) { bancontact.invoke(it) }
        // The default-payment error has its own callback, numbered 0.
        val defaultError = AddPaymentRegisterCallback(this, 0)
        viewModel.defaultPaymentError.observe(owner) { defaultError.invoke(it) }

        // Every button's listener is a click handler built with this fragment and a number; the
        // handler class, not this method, turns that number into an action.
        binding.addPaymentCard.setOnClickListener(AddPaymentRegisterClickHandler(this, 0))
        binding.addPaymentPayPal.setOnClickListener(AddPaymentRegisterClickHandler(this, 1))
        binding.addPaymentGooglePay.setOnClickListener(AddPaymentRegisterClickHandler(this, 2))
        binding.addPaymentMobilePay.setOnClickListener(AddPaymentRegisterClickHandler(this, 3))
        binding.addPaymentSkip.setOnClickListener(AddPaymentRegisterClickHandler(this, 4))
        binding.addPaymentBancontact.setOnClickListener(AddPaymentRegisterClickHandler(this, 0))
    }
}
