/*
 * Lets the user correct a booking stage's address by typing an address or a postcode, picking from
 * suggestions, and saving. Text edits, keyboard Search or Done actions, and taps go to
 * UpdateAddressViewModel. The view model's LiveData streams come back through the static companion
 * handlers, which use UpdateAddressFunctionAdapter instances numbered 0 to 13. These handlers set
 * titles, messages, enabled state, progress and field text, and fill a shared row container with
 * suggestions or looked-up addresses. The completed, cancelled and dismissed events all end in
 * close(), which hides the keyboard and pops this screen.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ralvirex.premiumapp3.databinding.UpdateAddressScreenBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.UpdateAddressViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Corrects a booking stage's address by text or postcode search; the chosen address is saved with Save. */
class UpdateAddressFragment : BaseBindingFragment<UpdateAddressScreenBinding>(), AnalyticsScreenReporter {

    /**
     * Each handler takes the fragment explicitly, so it can reach the private viewModel and
     * setRows. Each one needs the binding to exist when it runs.
     */
    companion object {
        const val FRAGMENT_TAG = "UpdateAddressFragment"

        @JvmStatic
        fun defaultFlowName(): AnalyticsController.FLOW = AnalyticsController.FLOW.TRACKING

        @JvmStatic
        fun defaultScreenName(): String = "UpdateAddress"

        /**
         * Enabled state and opacity move together, so a disabled Save button shows at half opacity
         * (0.5).
         */
        @JvmStatic
        fun onSaveEnabledChanged(fragment: UpdateAddressFragment, enabled: Boolean): Any = fragment.binding.updateAddressSave.run {
            isEnabled = enabled
            alpha = if (enabled) 1f else 0.5f
        }

        @JvmStatic
        fun onMessageResChanged(fragment: UpdateAddressFragment, res: Int): Any = fragment.binding.updateAddressMessage.setText(res)

        @JvmStatic
        fun onTitleResChanged(fragment: UpdateAddressFragment, res: Int): Any = fragment.binding.updateAddressTitle.setText(res)

        /**
         * The address and postcode fields are always enabled or disabled as a pair.
         */
        @JvmStatic
        fun onEditableChanged(fragment: UpdateAddressFragment, editable: Boolean): Any = fragment.binding.run {
            updateAddressText.isEnabled = editable
            updateAddressPostcode.isEnabled = editable
        }

        @JvmStatic
        fun onProgressChanged(fragment: UpdateAddressFragment, visible: Boolean): Any = fragment.binding.updateAddressProgress.run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun onPostcodeChanged(fragment: UpdateAddressFragment, text: String): Any = fragment.binding.updateAddressPostcode.run {
            // The text is set only when it differs. Setting it unconditionally would rewrite the
            // field the user is typing in with the same value.
            if (this.text.toString() != text) setText(text)
        }

        @JvmStatic
        fun onAddressTextChanged(fragment: UpdateAddressFragment, text: String): Any = fragment.binding.updateAddressText.run {
            // This guard matters here. setText would fire the onAfterTextChanged listener, which
            // sends the text back to the view model, which may post addressText again and loop.
            if (this.text.toString() != text) setText(text)
        }

        /** The suggestions while typing; a tap chooses one. */
        @JvmStatic
        fun onSuggestionsChanged(fragment: UpdateAddressFragment, suggestions: List<AutocompleteAddress>): Any =
            fragment.setRows(suggestions.map { AppAddress(it).displayFullAddress }) { fragment.viewModel.onSuggestionClicked(suggestions[it]) }

        /** The chosen address, looked up, shown as the suggestions are. */
        @JvmStatic
        fun onAddressListChanged(fragment: UpdateAddressFragment, addresses: List<AppAddress>): Any =
            fragment.setRows(addresses.map { it.displayFullAddress }) {}

        @JvmStatic
        fun onUpdateTypeChanged(fragment: UpdateAddressFragment, type: UpdateAddressViewModel.UpdateType): Any =
            fragment.binding.updateAddressSuggestions.run {
                // Suggestions and the address list share this container, so any type other than
                // SEARCHING hides both.
                visibility = if (type == UpdateAddressViewModel.UpdateType.SEARCHING) View.VISIBLE else View.GONE
            }

        @JvmStatic
        fun onStageStateChanged(fragment: UpdateAddressFragment, state: UpdateAddressViewModel.StageState): Any =
            fragment.binding.run { updateAddressText.hint = state.address?.displayFullAddress ?: updateAddressText.hint }

        /**
         * Completion, cancellation and dismissal all close the screen the same way.
         */
        @JvmStatic
        fun onUpdateCompleted(fragment: UpdateAddressFragment, unit: Unit): Any = fragment.close()

        @JvmStatic
        fun onUpdateCancelled(fragment: UpdateAddressFragment, unit: Unit): Any = fragment.close()

        @JvmStatic
        fun onUpdateDismissed(fragment: UpdateAddressFragment, unit: Unit): Any = fragment.close()

        /**
         * Only the Search action is consumed (true). Any other action returns false, so the
         * field's default handling still runs.
         */
        @JvmStatic
        fun onSearchAction(fragment: UpdateAddressFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
            view.hideKeyboard()
            fragment.viewModel.onAddressTextChanged(view.text.toString())
            return true
        }

        /**
         * The same logic applies for Done: only that action is consumed, after hiding the keyboard
         * and sending the field's current text.
         */
        @JvmStatic
        fun onDoneAction(fragment: UpdateAddressFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId != EditorInfo.IME_ACTION_DONE) return false
            view.hideKeyboard()
            fragment.viewModel.onAddressTextChanged(view.text.toString())
            return true
        }

        /**
         * The keyboard is hidden only when focus leaves the field, not when it arrives.
         */
        @JvmStatic
        fun onAddressFocusChanged(fragment: UpdateAddressFragment, view: View, hasFocus: Boolean) {
            if (!hasFocus) view.hideKeyboard()
        }

        @JvmStatic
        fun onPostcodeFocusChanged(fragment: UpdateAddressFragment, view: View, hasFocus: Boolean) {
            if (!hasFocus) view.hideKeyboard()
        }
    }

    private val viewModel: UpdateAddressViewModel by viewModel()

    /**
     * These are lambdas, so the flow and screen names are read each time a reporter asks, not
     * stored once.
     */
    override val flowName: () -> AnalyticsController.FLOW = { defaultFlowName() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className = "UpdateAddressFragment"

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onCancelClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = UpdateAddressScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The address and postcode fields get separate editor-action and focus listener
            // instances, built with this fragment and the numbers 0 and 1.
            updateAddressText.setOnEditorActionListener(UpdateAddressEditorListener(this@UpdateAddressFragment, 0))
            updateAddressPostcode.setOnEditorActionListener(UpdateAddressEditorListener(this@UpdateAddressFragment, 1))
            updateAddressText.onFocusChangeListener = UpdateAddressFocusListener(this@UpdateAddressFragment, 0)
            updateAddressPostcode.onFocusChangeListener = UpdateAddressFocusListener(this@UpdateAddressFragment, 1)
            // Every change to the address text is sent to the view model, as well as Search or
            // Done.
            updateAddressText.onAfterTextChanged { viewModel.onAddressTextChanged(it.toString()) }
            updateAddressCancel.setOnClickListener { viewModel.onCancelClicked() }
            updateAddressSave.setOnClickListener { viewModel.onSaveClicked() }
        }
        with(viewModel) {
            // All fourteen streams are observed against viewLifecycleOwner, so they follow the
            // view's lifetime, which is also the binding's.
            saveEnabled.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 0))
            messageRes.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 1))
            titleRes.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 2))
            editable.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 3))
            progress.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 4))
            postcode.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 5))
            addressText.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 6))
            suggestions.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 7))
            addressList.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 8))
            updateType.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 9))
            stageState.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 10))
            updateCompleted.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 11))
            updateCancelled.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 12))
            updateDismissed.observeWith(viewLifecycleOwner, UpdateAddressFunctionAdapter(this@UpdateAddressFragment, 13))
        }
    }

    /**
     * The container is rebuilt from scratch on each call. The callback gets the row's index: for
     * rows [A, B], tapping B calls onClick(1).
     */
    private fun setRows(rows: List<String>, onClick: (Int) -> Unit) {
        with(binding.updateAddressSuggestions) {
            removeAllViews()
            rows.forEachIndexed { index, row ->
                addView(TextView(context).apply {
                    text = row
                    setOnClickListener { onClick(index) }
                })
            }
        }
    }

    /**
     * The keyboard is hidden before the pop, while the root is still attached.
     */
    private fun close() {
        binding.root.hideKeyboard()
        presentationController.popBackStack()
    }
}
