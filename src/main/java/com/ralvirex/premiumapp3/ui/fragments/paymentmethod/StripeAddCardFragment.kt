package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddStripeCardViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Adds a card through Stripe's payment sheet, over the screen in `stripeContainer`: the sheet is
 * set up with this fragment when it is created and shows once the set-up intent arrives.
 */
class StripeAddCardFragment : BaseFragment() {

    companion object {
        const val FRAGMENT_TAG = "StripeAddCardFragment"
    }

    private val viewModel: AddStripeCardViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
        // The payment sheet registers for its result, which must happen before the fragment starts.
        if (savedInstanceState == null) viewModel.onStart(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val progress = ProgressBar(inflater.context)
        viewModel.loading.observe(viewLifecycleOwner) { progress.isVisible = it }
        return FrameLayout(inflater.context).apply {
            addView(progress, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER
            ))
        }
    }
}
