/*
 * Collects an account ID, a password and an account name, passing each to AddAccountViewModel
 * through its own listener, and sends Confirm to onConfirmClicked. The view model answers through
 * six LiveData, observed on the view's lifecycle: a message, loading, a keyboard hide request,
 * whether Confirm shows, and the Confirm card's tint and text colour. While loading, the progress
 * indicator shows and Confirm is disabled, so it cannot be pressed again until loading ends.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.AddAccountScreenBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddAccountViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Adds an account (a travel or personal account) as a payment method by its number. */
class AddAccountFragment : BaseBindingFragment<AddAccountScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AddAccountFragment"

        @JvmStatic
        fun onMessageReceived(fragment: AddAccountFragment, text: String): Any = fragment.binding.run { addAccountMessage.text = text }

        @JvmStatic
        fun onLoadingChanged(fragment: AddAccountFragment, loading: Boolean): Any = fragment.binding.run {
            // GONE takes the idle progress indicator out of the layout instead of leaving an empty
            // space.
            addAccountProgress.visibility = if (loading) View.VISIBLE else View.GONE
            addAccountButton.isEnabled = !loading
        }

        @JvmStatic
        fun onActionRequested(fragment: AddAccountFragment, unit: Unit): Any = fragment.binding.root.hideKeyboard()

        @JvmStatic
        fun onVisibilityChanged(fragment: AddAccountFragment, visible: Boolean): Any = fragment.binding.addAccountButton.run {
            // GONE means a hidden Confirm button leaves no gap; being hidden here is separate from
            // being disabled while loading.
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun onTintChanged(fragment: AddAccountFragment, tint: ColorStateList): Any = fragment.binding.addAccountButton.setCardBackgroundColor(tint)

        @JvmStatic
        fun onColourChanged(fragment: AddAccountFragment, colour: Int): Any = fragment.binding.addAccountButtonText.setTextColor(colour)
    }

    private val viewModel: AddAccountViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddAccountScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Each field reports to its own setter, so the view model holds the three values
            // separately; onConfirmClicked takes no arguments and relies on them.
            addAccountId.onAfterTextChanged { viewModel.onAccountIdChanged(it.toString()) }
            addAccountPassword.onAfterTextChanged { viewModel.onPasswordChanged(it.toString()) }
            addAccountName.onAfterTextChanged { viewModel.onAccountNameChanged(it.toString()) }
            addAccountButton.setOnClickListener { viewModel.onConfirmClicked() }
        }
        with(viewModel) {
            // The callback numbers 0 to 5 follow the order of the handlers in the companion
            // object.
            message.observeWith(viewLifecycleOwner, AddAccountCallback(this@AddAccountFragment, 0))
            loading.observeWith(viewLifecycleOwner, AddAccountCallback(this@AddAccountFragment, 1))
            hideKeyboardLiveData.observeWith(viewLifecycleOwner, AddAccountCallback(this@AddAccountFragment, 2))
            confirmVisible.observeWith(viewLifecycleOwner, AddAccountCallback(this@AddAccountFragment, 3))
            tint.observeWith(viewLifecycleOwner, AddAccountCallback(this@AddAccountFragment, 4))
            textColour.observeWith(viewLifecycleOwner, AddAccountCallback(this@AddAccountFragment, 5))
        }
    }
}
