package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.viewmodels.StripeTakePaymentViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Takes a booking's payment through Stripe (card or Google Pay), over the screen in
 * `stripeContainer`; the payment launcher is created with this fragment when it is created.
 */
class StripeTakePaymentFragment : BaseFragment() {

    companion object {
        const val FRAGMENT_TAG = "StripeTakePaymentFragment"
    }

    private val viewModel: StripeTakePaymentViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    /** The payment runs to its result; back does not leave it. */
    override fun onBackKeyPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
        // The launchers register for their results, which must happen before the fragment starts.
        if (savedInstanceState == null) viewModel.onStart(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
