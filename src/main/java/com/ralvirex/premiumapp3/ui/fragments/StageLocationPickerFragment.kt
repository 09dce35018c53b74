package com.ralvirex.premiumapp3.ui.fragments

/** The map pin picker for one stage of a booking (pickup, via or destination). */
class StageLocationPickerFragment : LocationPickerFragment() {

    companion object {
        const val FRAGMENT_TAG = "StageLocationPickerFragment"

        @JvmStatic
        fun defaultScreenName(): String = "StageLocationPicker"
    }

    override val fragmentTag = FRAGMENT_TAG
}
