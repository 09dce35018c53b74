/*
 * Lets the user pick a pickup date and time through picker dialogs, or choose as soon as possible,
 * and then confirm. Taps on the four controls go to SelectPickupDateViewModel. The view model's
 * LiveData streams then drive the companion's static handlers, which open the pickers and update
 * the views' text, colour, visibility and enabled state. Both pickers open at the view model's
 * selectedDate. They report the user's choice back through SelectPickupDateViewModel's static
 * onDateSelected and onTimeSelected. Every handler reads the fragment's binding, so it should only
 * run while the view exists.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.materialdatetimepicker.date.DatePickerDialog
import com.ralvirex.materialdatetimepicker.time.TimePickerDialog
import com.ralvirex.premiumapp3.databinding.SelectPickupDateScreenBinding
import com.ralvirex.premiumapp3.viewmodels.SelectPickupDateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

/** The pickup time: a date and time, or as soon as possible. */
class SelectPickupDateFragment : BaseBindingFragment<SelectPickupDateScreenBinding>() {

    /**
     * The static handlers take the fragment as an explicit parameter. Because they sit in the
     * companion, they can still reach the private viewModel. The View and Unit parameters are
     * accepted but not read.
     */
    companion object {
        const val FRAGMENT_TAG = "SelectPickupDateFragment"

        @JvmStatic
        fun onDateClick(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onDateClicked()

        @JvmStatic
        fun onTimeClick(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onTimeClicked()

        @JvmStatic
        fun onAsapClick(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onAsapClicked()

        @JvmStatic
        fun onConfirmClick(fragment: SelectPickupDateFragment, view: View) = fragment.viewModel.onConfirmClicked()

        /**
         * The dialog opens on the selectedDate held when the event fires. Calendar.MONTH is
         * zero-based (January is 0) and is passed on unchanged. Showing it on childFragmentManager
         * ties the dialog to this fragment rather than to the activity.
         */
        @JvmStatic
        fun handleShowDatePicker(fragment: SelectPickupDateFragment, unit: Unit): Any {
            val model = fragment.viewModel
            val date: Calendar = model.selectedDate
            // The listener captures the model it was built with, so the choice goes to that view
            // model instance even if the dialog outlives the call.
            val listener = object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    SelectPickupDateViewModel.onDateSelected(model, view, year, monthOfYear, dayOfMonth)
                }
            }
            return DatePickerDialog.newInstance(listener, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
                .show(fragment.childFragmentManager, "DatePickerDialog")
        }

        @JvmStatic
        fun handleShowTimePicker(fragment: SelectPickupDateFragment, unit: Unit): Any {
            val model = fragment.viewModel
            val date: Calendar = model.selectedDate
            val listener = object : TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
                    SelectPickupDateViewModel.onTimeSelected(model, view, hourOfDay, minute, second)
                }
            }
            // This follows the device's 12/24-hour setting. For example, a device set to 24-hour
            // lets the user pick hours 0 to 23.
            val is24Hour = DateFormat.is24HourFormat(fragment.requireContext())
            // Only the hour and minute are preset. The seconds value the listener receives goes to
            // the view model as the dialog reports it.
            return TimePickerDialog.newInstance(listener, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), is24Hour)
                .show(fragment.childFragmentManager, "TimePickerDialog")
        }

        /**
         * The confirm card takes the whole state list. The ASAP outline takes only its
         * defaultColor, so the outline does not change with pressed or disabled states.
         */
        @JvmStatic
        fun handleTintList(fragment: SelectPickupDateFragment, tint: ColorStateList): Any = fragment.binding.run {
            pickupDateConfirm.setCardBackgroundColor(tint)
            pickupAsap.strokeColor = tint.defaultColor
        }

        @JvmStatic
        fun handleColourUpdate(fragment: SelectPickupDateFragment, colour: Int): Any = fragment.binding.run {
            pickupDateConfirmText.setTextColor(colour)
        }

        @JvmStatic
        fun handleAsapVisibility(fragment: SelectPickupDateFragment, visible: Boolean): Any = fragment.binding.pickupAsap.run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Enabled state and opacity change together, so a disabled confirm button shows at half
         * opacity (0.5) and ignores taps.
         */
        @JvmStatic
        fun handleConfirmEnabled(fragment: SelectPickupDateFragment, enabled: Boolean): Any = fragment.binding.pickupDateConfirm.run {
            isEnabled = enabled
            alpha = if (enabled) 1f else 0.5f
        }

        @JvmStatic
        fun handleDateText(fragment: SelectPickupDateFragment, text: String): Any = fragment.binding.run { pickupDate.text = text }

        @JvmStatic
        fun handleTimeText(fragment: SelectPickupDateFragment, text: String): Any = fragment.binding.run { pickupTime.text = text }

        /**
         * One colour is applied to the date, time and ASAP texts alike.
         */
        @JvmStatic
        fun handleTextColourUpdate(fragment: SelectPickupDateFragment, colour: Int): Any = fragment.binding.run {
            pickupDate.setTextColor(colour)
            pickupTime.setTextColor(colour)
            pickupAsapText.setTextColor(colour)
        }
    }

    /**
     * Koin resolves the view model lazily, on first use, and scopes it to this fragment.
     */
    private val viewModel: SelectPickupDateViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    /**
     * isVisible is passed so the view model can tell whether this screen is on show when back is
     * pressed.
     */
    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without attaching it to the container (false), because the
        // returned root is added by the fragment framework.
        _binding = SelectPickupDateScreenBinding.inflate(inflater, container, false)
        // The view model observes the fragment's own lifecycle, not the view's, so it is
        // registered once per view creation here.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Each control gets its own listener instance, built with this fragment and a distinct
            // number.
            pickupDate.setOnClickListener(PickupDateClickListener(this@SelectPickupDateFragment, 0))
            pickupTime.setOnClickListener(PickupDateClickListener(this@SelectPickupDateFragment, 1))
            pickupAsap.setOnClickListener(PickupDateClickListener(this@SelectPickupDateFragment, 2))
            pickupDateConfirm.setOnClickListener(PickupDateClickListener(this@SelectPickupDateFragment, 3))
        }
        with(viewModel) {
            // Observers are tied to viewLifecycleOwner rather than to the fragment, so they follow
            // the view's lifetime, which is also the binding's.
            showDatePicker.observeWith(viewLifecycleOwner, SelectPickupDateCallback(this@SelectPickupDateFragment, 0))
            tintList.observeWith(viewLifecycleOwner, SelectPickupDateCallback(this@SelectPickupDateFragment, 1))
            colourUpdate.observeWith(viewLifecycleOwner, SelectPickupDateCallback(this@SelectPickupDateFragment, 2))
            asapVisible.observeWith(viewLifecycleOwner, SelectPickupDateCallback(this@SelectPickupDateFragment, 3))
            confirmEnabled.observeWith(viewLifecycleOwner, SelectPickupDateCallback(this@SelectPickupDateFragment, 4))
            dateText.observeWith(viewLifecycleOwner, SelectPickupDateCallback(this@SelectPickupDateFragment, 5))
            timeText.observeWith(viewLifecycleOwner, SelectPickupDateCallback(this@SelectPickupDateFragment, 6))
            // The date, time and ASAP texts are tapped, so they take the primary colour.
            primaryColourLiveData.observeWith(viewLifecycleOwner, SelectPickupDateCallback(this@SelectPickupDateFragment, 7))
            showTimePicker.observeWith(viewLifecycleOwner, SelectPickupDateCallback(this@SelectPickupDateFragment, 8))
        }
    }
}
