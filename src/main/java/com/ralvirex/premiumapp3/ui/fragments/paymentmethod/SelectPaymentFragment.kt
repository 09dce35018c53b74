/*
 * Lists the saved payment methods in paymentRecyclerView through PaymentMethodListRecyclerAdapter,
 * and offers adding a card, a PayPal account or an account from the pop-up button. In hail-to-app
 * mode a description, a progress bar and a Select button are shown as well. Taps and swipes go to
 * SelectPaymentViewModel, which answers through LiveData observed on the view's lifecycle: items
 * replaces the adapter's list, and methodBack puts back a method whose removal failed. Further
 * values set the list's mode, the texts, the loading dim, and the Select button's state and
 * enabled flag.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SelectPaymentScreenBinding
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.ui.adapters.PaymentMethodListRecyclerAdapter
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.PaymentMethodState
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The payment methods: choose one, add one from the pop-up button, or confirm one for hail to app. */
class SelectPaymentFragment : BaseBindingFragment<SelectPaymentScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "SelectPaymentFragment"

        @JvmStatic
        fun onPaymentMethodSelected(fragment: SelectPaymentFragment, paymentMethod: PaymentMethod): Any =
            fragment.adapter.updateHailToAppSelectedPayment(paymentMethod)

        @JvmStatic
        fun onButtonStateChanged(fragment: SelectPaymentFragment, state: LoadingButton.State): Any =
            fragment.binding.hailToAppSelectButton.setState(state)

        @JvmStatic
        fun onLoadingChanged(fragment: SelectPaymentFragment, loading: Boolean): Any = fragment.binding.paymentRecyclerView.run {
            // Half alpha dims the list while loading, and the RecyclerView is disabled at the same
            // time; both are restored together.
            alpha = if (loading) 0.5f else 1f
            isEnabled = !loading
        }

        /** A method whose removal did not go through comes back to its place in the list. */
        @JvmStatic
        fun onPaymentMethodsLoaded(fragment: SelectPaymentFragment, paymentMethod: GetPaymentMethodsContent): Any =
            fragment.adapter.addPaymentMethodBack(fragment.viewModel.items.value.orEmpty().indexOf(paymentMethod), paymentMethod)

        /**
         * Each value of items passes the whole list to the adapter.
         */
        @JvmStatic
        fun onItemsChanged(fragment: SelectPaymentFragment, paymentMethods: List<GetPaymentMethodsContent>): Any =
            fragment.adapter.setPaymentMethods(paymentMethods)

        /** first: the title, second: the hail-to-app description, third: the pay-in-vehicle line shows. */
        @JvmStatic
        fun onDetailsChanged(fragment: SelectPaymentFragment, details: Triple<String, String, Boolean>): Any = fragment.binding.run {
            selectPaymentTitle.text = details.first
            hailToAppDescription.text = details.second
            // The title and description are always written; the pay-in-vehicle line is only shown
            // or taken out of the layout with GONE.
            hailToAppEmptyDescription.visibility = if (details.third) View.VISIBLE else View.GONE
        }

        /** The hail-to-app parts show only when choosing the payment for a hailed taxi. */
        @JvmStatic
        fun onVisibilityChanged(fragment: SelectPaymentFragment, visible: Boolean): Any = fragment.binding.run {
            // One visibility value is applied to all three hail-to-app views, so they always show
            // or hide together.
            val visibility = if (visible) View.VISIBLE else View.GONE
            hailToAppProgress.visibility = visibility
            hailToAppDescription.visibility = visibility
            hailToAppSelectButton.visibility = visibility
        }

        /** first: the list's mode, second: Google Pay can be used. */
        @JvmStatic
        fun onSelectionChanged(fragment: SelectPaymentFragment, selection: Pair<PaymentMethodState, Boolean>): Any = fragment.adapter.run {
            setUiMode(selection.first)
            setGooglePayIsReady(selection.second)
        }

        /** The hail-to-app parts show only when choosing the payment for a hailed taxi. */
        @JvmStatic
        fun onHailToAppUiChanged(fragment: SelectPaymentFragment, ui: SelectPaymentViewModel.HailToAppUi): Any = fragment.binding.run {
            // This follows the same rule for the same three views as onVisibilityChanged, here
            // read from HailToAppUi.isHailToApp.
            val visibility = if (ui.isHailToApp) View.VISIBLE else View.GONE
            hailToAppProgress.visibility = visibility
            hailToAppDescription.visibility = visibility
            hailToAppSelectButton.visibility = visibility
        }

        /**
         * Only the child's enabled flag changes; the LoadingButton itself keeps its own.
         */
        @JvmStatic
        fun onEnabledChanged(fragment: SelectPaymentFragment, enabled: Boolean): Any = fragment.binding.hailToAppSelectButton.run {
            // The button's own card takes the taps (LoadingButton.setOnClickListener).
            getChildAt(0).isEnabled = enabled
        }
    }

    private val viewModel: SelectPaymentViewModel by viewModel()

    /**
     * lazy builds the adapter on first use, which is onViewCreated setting it on the list;
     * requireContext there needs the fragment attached, and every handler later reaches this same
     * adapter.
     */
    private val adapter by lazy {
        // A plain tap and side-menu action 1 both call onPaymentMethodClicked. Action 2 passes the
        // row's index with the method to onSwipeRemove, and any other action number does nothing.
        PaymentMethodListRecyclerAdapter(
            requireContext(),
            nonSideMenuListener = { viewModel.onPaymentMethodClicked(it) },
            // Action 1 is a swipe to make the method the default, 2 a swipe to remove.
            sideMenuListener = { index, action, method ->
                if (action == 1) viewModel.onPaymentMethodClicked(method) else if (action == 2) viewModel.onSwipeRemove(index, method)
            }
        )
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SelectPaymentScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            paymentRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            paymentRecyclerView.adapter = adapter
            hailToAppSelectButton.setOnClickListener { viewModel.onHailToAppSelectClicked() }
            hailToAppSelectButton.setText(getString(R.string.select_payment_select))
            // The pop-up button's options are added in this order: card, PayPal, account. Each is
            // wired to its own view model call.
            popUpFab.addOption(getString(R.string.add_payment)) { viewModel.onAddCardClicked() }
            popUpFab.addOption(getString(R.string.paypal_title)) { viewModel.onAddPayPalClicked() }
            popUpFab.addOption(getString(R.string.add_account)) { viewModel.onAddAccountClicked() }
        }
        // hailToAppUi.value is read only once here, so selected is observed only if the screen is
        // already in hail-to-app mode when the view is created; a later change of mode does not
        // add that observer.
        with(viewModel) {
            // The method chosen for a hailed taxi is highlighted; elsewhere the default's star marks it.
            if (hailToAppUi.value?.isHailToApp == true) selected.observeWith(viewLifecycleOwner, SelectPaymentCallback(this@SelectPaymentFragment, 0))
            buttonState.observeWith(viewLifecycleOwner, SelectPaymentCallback(this@SelectPaymentFragment, 1))
            loading.observeWith(viewLifecycleOwner, SelectPaymentCallback(this@SelectPaymentFragment, 2))
            items.observeWith(viewLifecycleOwner, SelectPaymentCallback(this@SelectPaymentFragment, 4))
            // onPaymentMethodsLoaded looks up the method's index in viewModel.items. With items
            // [A, B, C] and B coming back, indexOf gives 1; if B is not in the list, or items is
            // null and orEmpty gives an empty list, the index is -1.
            methodBack.observeWith(viewLifecycleOwner, SelectPaymentCallback(this@SelectPaymentFragment, 3))
            details.observeWith(viewLifecycleOwner, SelectPaymentCallback(this@SelectPaymentFragment, 5))
            hailToAppUi.observeWith(viewLifecycleOwner, SelectPaymentCallback(this@SelectPaymentFragment, 8))
            selectEnabled.observeWith(viewLifecycleOwner, SelectPaymentCallback(this@SelectPaymentFragment, 9))
            uiMode.observeWith(viewLifecycleOwner, SelectPaymentCallback(this@SelectPaymentFragment, 7))
        }
    }
}
