/*
 * All edits go to one Calendar, seeded from BookingController.pickupDate, or from now in
 * BookingController.timeZone. The pickers' static callbacks change it in place, then postTexts
 * re-renders the date and time and recomputes confirmEnabled. Confirm stores a copy on
 * BookingController and ASAP stores null, and both pop the screen. The allowed window runs from
 * now up to maxDays ahead, which comes from the base payment method's type or falls back to 30.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.res.ColorStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.materialdatetimepicker.date.DatePickerDialog
import com.ralvirex.materialdatetimepicker.time.TimePickerDialog
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import java.util.Calendar

/**
 * Choosing when the taxi comes: ASAP (where allowed) or a date and time from now up to the
 * payment method's prebooking limit, in the pickup's time zone.
 */
class SelectPickupDateViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { defaultFlow() }
    override val screenName: () -> String = { defaultScreenName() }
    override val className: String = "SelectPickupDateFragment"

    /**
     * Never reassigned: the pickers mutate this instance and postTexts reads it.
     */
    private val date: Calendar = BookingController.pickupDate ?: Calendar.getInstance(BookingController.timeZone)

    val dateText = MutableLiveData<String>()
    val timeText = MutableLiveData<String>()
    val asapVisible = MutableLiveData(settingsController.allowAsap())
    val confirmEnabled = MutableLiveData(true)
    val showDatePicker = MutableLiveData<Unit>()
    val showTimePicker = MutableLiveData<Unit>()
    val tintList = MutableLiveData(ColorStateList.valueOf(settingsController.primaryColour))
    val colourUpdate = MutableLiveData(settingsController.primaryContrastColour)

    /** The date the pickers open on. */
    val selectedDate: Calendar get() = date.clone() as Calendar

    init {
        postTexts()
    }

    private fun postTexts() {
        post(dateText, date.bookingDateFormat(BookingController.timeZone))
        post(timeText, date.bookingTimeFormat(BookingController.timeZone))
        // A fresh now is taken on each call, so a time that has passed by the next re-render
        // disables confirm.
        post(confirmEnabled, isSelectable(date, Calendar.getInstance(BookingController.timeZone), maxDays))
    }

    private val maxDays: Int
        get() = BookingController.basePaymentMethod?.paymentType?.let { settingsController.getMaxPrebookingDays(it) }
            ?: DEFAULT_MAX_DAYS

    fun onDateClicked() = post(showDatePicker)
    fun onTimeClicked() = post(showTimePicker)

    fun onAsapClicked() {
        logAction("Asap")
        BookingController.pickupDate = null
        presentationController.popBackStack()
    }

    fun onConfirmClicked() {
        // A null value counts as disabled too.
        if (confirmEnabled.value != true) return
        logAction(AnalyticsController.ACTION.TICK)
        // Stores a copy, so later edits here do not change the booking's date.
        BookingController.pickupDate = date.clone() as Calendar
        presentationController.popBackStack()
    }

    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        presentationController.popBackStack()
    }

    companion object {
        private const val DEFAULT_MAX_DAYS = 30

        /** A pickup can be chosen from now up to [maxDays] days ahead. */
        fun isSelectable(date: Calendar, now: Calendar, maxDays: Int): Boolean {
            // Both ends are included, since before and after are strict. For now = 1 March 10:00
            // and maxDays 30, latest is 31 March 10:00; 1 March 09:59 is rejected and 31 March
            // 10:00 is accepted. Adding DAY_OF_YEAR rolls over into the next year.
            val latest = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, maxDays) }
            return !date.before(now) && !date.after(latest)
        }

        @JvmStatic
        fun defaultFlow(): AnalyticsController.FLOW = AnalyticsController.FLOW.BOOKING_CONFIGURATION

        @JvmStatic
        fun defaultScreenName(): String = "PickupTime"

        @JvmStatic
        fun onDateSelected(model: SelectPickupDateViewModel, dialog: DatePickerDialog, year: Int, month: Int, day: Int): Any {
            // Only year, month (Calendar's 0-based month) and day change; the hour and minute
            // already set are kept.
            model.date.set(year, month, day)
            model.postTexts()
            return Unit
        }

        @JvmStatic
        fun onTimeSelected(model: SelectPickupDateViewModel, dialog: TimePickerDialog, hour: Int, minute: Int, second: Int): Any {
            model.date.set(Calendar.HOUR_OF_DAY, hour)
            model.date.set(Calendar.MINUTE, minute)
            // Seconds are set to 0 so the pickup falls on a whole minute; milliseconds are left as
            // they were.
            model.date.set(Calendar.SECOND, 0)
            model.postTexts()
            return Unit
        }
    }
}
