/*
 * Builds a SwipeLayout with two empty FrameLayout children, sizes it to 1000 by 200 pixels, and
 * drags across it with raw MotionEvents until onActionsListener reports ACTION_LEFT.
 */
package com.ralvirex.premiumapp3

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.ralvirex.premiumapp3.ui.controls.SwipeLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A payment row swiped where none of its views takes the touch, such as its margin, settles and acts. */
@RunWith(RobolectricTestRunner::class)
class PaymentRowSwipeTest : AppTest() {

    @Test
    fun aRowSwipedOnItsMarginActs() {
        val context = RuntimeEnvironment.getApplication()
        val row = SwipeLayout(context).apply { addView(FrameLayout(context)); addView(FrameLayout(context)) }
        // Measure and layout must both run before any touch, so the row has a width to swipe
        // across.
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        row.layout(0, 0, 1000, 200)
        var action = 0
        row.onActionsListener = { action = it }

        val down = SystemClock.uptimeMillis()
        // Every event shares one down time, so together they form a single gesture; y stays at
        // 100, halfway down the row.
        fun touch(type: Int, x: Float) = row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), type, x, 100f, 0))
        touch(MotionEvent.ACTION_DOWN, 900f)
        // Eight moves of 100 pixels take x from 900 to 100, a leftward drag of 800 of the 1000
        // pixels.
        for (step in 1..8) touch(MotionEvent.ACTION_MOVE, 900f - 100f * step)
        touch(MotionEvent.ACTION_UP, 100f)
        waitFor("the row's action") { action == SwipeLayout.ACTION_LEFT }
    }
}
