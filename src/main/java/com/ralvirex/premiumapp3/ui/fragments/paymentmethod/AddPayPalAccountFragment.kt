/*
 * Runs PayPal sign-in inside payPalWebView. On first creation the fragment calls
 * onAddPayPalClicked; AddPayPalAccountViewModel then sends a load URL with its return and cancel
 * URLs, and authorize starts the page. The web view reports to the view model's webViewListener,
 * which is attached in onViewCreated and detached in onDestroyView. The view model answers through
 * four LiveData for loading, the URLs, leaving the page and the web view's visibility.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.AddPayPalAccountScreenBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddPayPalAccountViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Adds a PayPal account: PayPal's sign-in page runs in the web view until it returns or is cancelled. */
class AddPayPalAccountFragment : BaseBindingFragment<AddPayPalAccountScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AddPayPalAccountFragment"

        @JvmStatic
        fun onLoadingChanged(fragment: AddPayPalAccountFragment, loading: Boolean): Any = fragment.binding.payPalProgress.run {
            visibility = if (loading) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun onUrlsLoaded(fragment: AddPayPalAccountFragment, urls: AddPayPalAccountViewModel.Urls): Any =
            fragment.binding.payPalWebView.authorize(urls.loadUrl, urls.returnUrl, urls.cancelUrl)

        /** The payer cancelled on PayPal's page: the page is left, its message staying up. */
        @JvmStatic
        fun onActionRequested(fragment: AddPayPalAccountFragment, unit: Unit): Any = fragment.run {
            // The flag is set before popBackStack, so it already holds when the fragment leaves.
            shouldHideToast = false
            presentationController.popBackStack()
        }

        @JvmStatic
        fun onVisibilityChanged(fragment: AddPayPalAccountFragment, visible: Boolean): Any = fragment.binding.payPalWebView.run {
            // INVISIBLE keeps the web view's size in the layout while it is hidden.
            visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    private val viewModel: AddPayPalAccountViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // Back also passes whether the web view is VISIBLE; an INVISIBLE web view counts as not
        // showing.
        viewModel.onBackClicked(isVisible, binding.payPalWebView.visibility == View.VISIBLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddPayPalAccountScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set for each view, so a recreated view reconnects the web view to the
        // same view model.
        binding.payPalWebView.listener = viewModel.webViewListener
        with(viewModel) {
            loading.observeWith(viewLifecycleOwner, AddPayPalAccountCallback(this@AddPayPalAccountFragment, 0))
            urls.observeWith(viewLifecycleOwner, AddPayPalAccountCallback(this@AddPayPalAccountFragment, 1))
            leavePage.observeWith(viewLifecycleOwner, AddPayPalAccountCallback(this@AddPayPalAccountFragment, 2))
            webViewVisible.observeWith(viewLifecycleOwner, AddPayPalAccountCallback(this@AddPayPalAccountFragment, 3))
        }
        // savedInstanceState is null only on the first creation, so sign-in starts once; after a
        // recreation such as rotation it is not started again.
        if (savedInstanceState == null) viewModel.onAddPayPalClicked()
    }

    override fun onDestroyView() {
        // The listener is removed before super.onDestroyView, so the web view no longer refers to
        // the view model's listener once the view is destroyed.
        binding.payPalWebView.listener = null
        super.onDestroyView()
    }
}
