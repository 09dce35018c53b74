// Stand-in for the date and time picker library com.ralvirex.materialdatetimepicker, written from
// the app's calls; it shows the platform's time picker.
package com.ralvirex.materialdatetimepicker.time

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A time picker dialog; the picked time goes to the listener with seconds always 0. */
class TimePickerDialog : DialogFragment() {

    interface OnTimeSetListener {
        fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int)
    }

    private var listener: OnTimeSetListener? = null
    private var hourOfDay = 0
    private var minute = 0
    private var is24HourMode = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        android.app.TimePickerDialog(requireContext(), { _, hourOfDay, minute ->
            listener?.onTimeSet(this, hourOfDay, minute, 0)
        }, hourOfDay, minute, is24HourMode)

    companion object {
        /** A dialog opening at the given time; show it with show(fragmentManager, tag). */
        @JvmStatic
        fun newInstance(listener: OnTimeSetListener, hourOfDay: Int, minute: Int, is24HourMode: Boolean) =
            TimePickerDialog().also {
                it.listener = listener
                it.hourOfDay = hourOfDay
                it.minute = minute
                it.is24HourMode = is24HourMode
            }
    }
}
