// Stand-in for the date and time picker library com.ralvirex.materialdatetimepicker, written from
// the app's calls; it shows the platform's date picker.
package com.ralvirex.materialdatetimepicker.date

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A date picker dialog; the picked date goes to the listener with a 0-based month. */
class DatePickerDialog : DialogFragment() {

    interface OnDateSetListener {
        fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private var listener: OnDateSetListener? = null
    private var year = 0
    private var monthOfYear = 0
    private var dayOfMonth = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        android.app.DatePickerDialog(requireContext(), { _, year, month, day ->
            listener?.onDateSet(this, year, month, day)
        }, year, monthOfYear, dayOfMonth)

    companion object {
        /** A dialog opening at the given date; show it with show(fragmentManager, tag). */
        @JvmStatic
        fun newInstance(listener: OnDateSetListener, year: Int, monthOfYear: Int, dayOfMonth: Int) =
            DatePickerDialog().also {
                it.listener = listener
                it.year = year
                it.monthOfYear = monthOfYear
                it.dayOfMonth = dayOfMonth
            }
    }
}
