package com.ralvirex.premiumapp3.services.data

/** Whether the tip presets are amounts or percentages of the fare. */
enum class TippingOptionPreset {
    Amounts,
    Percentages
}
