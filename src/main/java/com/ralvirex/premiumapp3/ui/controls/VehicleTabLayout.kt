/*
 * Tab strip that colours its selected tab: one colour value drives both the indicator and the
 * selected tab's text, while unselected text uses text_body.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.ralvirex.premiumapp3.R

/** The vehicle-type tabs: the selected tab's text and indicator take the accent colour. */
class VehicleTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        fun supplyValue(view: VehicleTabLayout): Int = ContextCompat.getColor(view.context, R.color.accent)
    }

    /**
     * Resolved on first read by the ControlsSupplier instance cast to () -> Int; init reads it, so
     * it is resolved during construction.
     */
    @Suppress("UNCHECKED_CAST")
    private val selectedColour: Int by lazy(ControlsSupplier(this, 2) as () -> Int)

    init {
        setSelectedTabIndicatorColor(selectedColour)
        setTabTextColors(ContextCompat.getColor(context, R.color.text_body), selectedColour)
    }
}
