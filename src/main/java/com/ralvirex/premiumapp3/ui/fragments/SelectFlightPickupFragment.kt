/*
 * Lets the user find the flight for an airport pickup. The flight number field reports its text
 * and focus to SelectFlightPickupViewModel, the date row and confirm button report clicks, and a
 * date picker returns the chosen day. The view model answers through twelve LiveData observed in
 * onViewCreated with numbered callbacks built with the fragment. The companion's static functions
 * hold the view work for such values, such as rebuilding the flight rows, showing suggestions,
 * filling fields and closing the screen. Writes into the flight number field are skipped when the
 * text already matches, because its text watcher would send the same text straight back.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ralvirex.premiumapp3.databinding.SelectFlightPickupScreenBinding
import com.ralvirex.premiumapp3.feeddata.FlightDetails
import com.ralvirex.premiumapp3.services.SelectDate
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.SelectFlightPickupViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

/** An airport pickup tied to a flight: type the flight number, choose the date, pick the flight. */
class SelectFlightPickupFragment : BaseBindingFragment<SelectFlightPickupScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "SelectFlightPickupFragment"

        /** One row per flight found; a tap chooses it. */
        @JvmStatic
        fun handleFlights(fragment: SelectFlightPickupFragment, flights: List<FlightDetails>): Any = fragment.binding.flightList.run {
            removeAllViews()
            flights.forEach { flight ->
                addView(TextView(context).apply {
                    text = listOfNotNull(flight.flightNumber, flight.originalAddress.displayFirstLine).joinToString(" ")
                    // Each row's click carries its own flight to the view model.
                    setOnClickListener { fragment.viewModel.onFlightClicked(flight) }
                })
            }
        }

        @JvmStatic
        fun handleSelectDate(fragment: SelectFlightPickupFragment, selectDate: SelectDate): Any = fragment.showDatePicker(selectDate.date)

        @JvmStatic
        fun handleShowDatePicker(fragment: SelectFlightPickupFragment, unit: Unit): Any = fragment.showDatePicker(Calendar.getInstance())

        @JvmStatic
        fun handleFlightNumberText(fragment: SelectFlightPickupFragment, text: String): Any = fragment.binding.flightNumber.run {
            // This skips equal text, so the text watcher does not send the same number back and
            // the cursor does not jump to the start.
            if (this.text.toString() != text) setText(text)
        }

        @JvmStatic
        fun handleDateText(fragment: SelectFlightPickupFragment, text: String): Any = fragment.binding.run { flightDate.text = text }

        /**
         * Only the tint's default colour is tested. Pure white, with luminance 1.0, gets a black
         * label, and pure blue, with about 0.07, gets a white one. The confirm card's first child
         * must be a TextView, or the cast throws.
         */
        @JvmStatic
        fun handleTintList(fragment: SelectFlightPickupFragment, tint: ColorStateList): Any = fragment.binding.flightConfirm.run {
            setCardBackgroundColor(tint)
            // Its label reads in black on the grey of no flight chosen, in white on the theme colour.
            (getChildAt(0) as TextView).setTextColor(if (ColorUtils.calculateLuminance(tint.defaultColor) > 0.5) Color.BLACK else Color.WHITE)
        }

        @JvmStatic
        fun handleHideKeyboard(fragment: SelectFlightPickupFragment, unit: Unit): Any = fragment.binding.flightNumber.hideKeyboard()

        @JvmStatic
        fun handleColourUpdate(fragment: SelectFlightPickupFragment, colour: Int): Any = fragment.binding.flightTitle.setTextColor(colour)

        @JvmStatic
        fun handleTextColourUpdate(fragment: SelectFlightPickupFragment, colour: Int): Any = fragment.binding.run {
            flightNumber.setTextColor(colour)
            // The typed number and the date share one text colour.
            flightDate.setTextColor(colour)
        }

        @JvmStatic
        fun handleClose(fragment: SelectFlightPickupFragment, unit: Unit): Any = fragment.presentationController.popBackStack()

        @JvmStatic
        fun handleSuggestions(fragment: SelectFlightPickupFragment, suggestions: List<String>): Any = fragment.binding.flightNumber.run {
            // A new adapter replaces the old suggestions each time. The list drops down only while
            // the field has focus and has entries, so results that arrive after the user has moved
            // on stay hidden.
            setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, suggestions))
            if (hasFocus() && suggestions.isNotEmpty()) showDropDown()
        }

        @JvmStatic
        fun handleFlightDetails(fragment: SelectFlightPickupFragment, details: FlightDetails): Any = fragment.binding.run {
            // The flight number and the address's first line go on separate lines, with nulls left
            // out. The view is made visible here, and nothing in this class hides it again.
            flightDetails.text = listOfNotNull(details.flightNumber, details.originalAddress.displayFirstLine).joinToString("\n")
            flightDetails.visibility = View.VISIBLE
        }

        @JvmStatic
        fun handleFocusChange(fragment: SelectFlightPickupFragment, view: View, hasFocus: Boolean) {
            // The view is ignored; the view model only gets the focus flag.
            fragment.viewModel.onFlightNumberFocusChanged(hasFocus)
        }
    }

    private val viewModel: SelectFlightPickupViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SelectFlightPickupScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // FocusChangeDispatcher also calls minified library code, so the listener calls the handler itself.
            flightNumber.setOnFocusChangeListener { v, hasFocus -> handleFocusChange(this@SelectFlightPickupFragment, v, hasFocus) }
            // Every change goes to the view model, including writes from handleFlightNumberText
            // when the text differed.
            flightNumber.onAfterTextChanged { viewModel.onFlightNumberChanged(it.toString()) }
            flightDate.setOnClickListener { viewModel.onDateClicked() }
            flightConfirm.setOnClickListener { viewModel.onConfirmClicked() }
        }
        with(viewModel) {
            flightsLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 0))
            selectDateLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 1))
            showDatePickerLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 2))
            flightNumberTextLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 3))
            dateTextLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 4))
            tintLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 5))
            hideKeyboardLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 6))
            colourLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 7))
            textColourLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 8))
            closeLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 9))
            suggestionsLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 10))
            flightDetailsLiveData.observeWith(viewLifecycleOwner, SelectFlightPickupCallback(this@SelectFlightPickupFragment, 11))
        }
    }

    /**
     * DatePickerDialog and Calendar both count months from 0, so the month passed to
     * onDateSelected is 0-based; March, for example, arrives as 2.
     */
    private fun showDatePicker(initial: Calendar) {
        // A new dialog is built for every request, and requireContext throws if the fragment is
        // detached.
        DatePickerDialog(
            requireContext(),
            { _, year, month, day -> viewModel.onDateSelected(year, month, day) },
            initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
}
