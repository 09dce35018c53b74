/*
 * Describes the app's icon font to the Iconics library, with the Icon enum as the single source.
 * The name-to-character map, iconCount, icons and lookup by name all derive from the enum. The map
 * is built once, lazily, on first use.
 */
package com.ralvirex.premiumapp3.utils

import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface
import com.ralvirex.premiumapp3.R

/**
 * The app's own icon font for Iconics; icons are named "aci_..." and their characters lie in the
 * private use area from U+E900, in the order of [Icon].
 */
object RalvirexIcons : ITypeface {

    override val fontRes: Int
        get() = R.font.ralvirex_icons

    override val characters: Map<String, Char> by lazy {
        Icon.values().associate { it.name to it.character }
    }

    override val mappingPrefix: String
        get() = "aci"

    override val fontName: String
        get() = "Ralvirex Icons"

    override val version: String
        get() = "1.0"

    override val iconCount: Int
        get() = characters.size

    override val icons: List<String>
        get() = characters.keys.toList()

    override val author: String
        get() = ""

    override val url: String
        get() = ""

    override val description: String
        get() = ""

    override val license: String
        get() = ""

    override val licenseUrl: String
        get() = ""

    /**
     * Icon.valueOf throws IllegalArgumentException for a key that names no entry.
     */
    override fun getIcon(key: String): IIcon = Icon.valueOf(key)

    /** The typeface of every [Icon]. */
    @JvmStatic
    fun createInstance(): ITypeface = this

    enum class Icon : IIcon {
        aci_afternoon,
        aci_airport,
        aci_calendar,
        aci_calendar_tick,
        aci_cash,
        aci_evening,
        aci_favourite,
        aci_favourite_outline,
        aci_gift,
        aci_home,
        aci_morning,
        aci_pay_in_app,
        aci_paypal,
        aci_plane,
        aci_plus,
        aci_poi,
        aci_promo,
        aci_recents,
        aci_star,
        aci_star_outline,
        aci_tag,
        aci_taxi,
        aci_time,
        aci_tip,
        aci_vehicle,
        aci_work;

        /**
         * The character comes from the entry's position, so entries must stay in the font's glyph
         * order, and inserting or moving one shifts every later character. For example, aci_cash
         * has ordinal 4 and gives 0xE900 + 4 = U+E904.
         */
        override val character: Char
            get() = (FIRST_CHARACTER + ordinal).toChar()

        /**
         * createInstance returns the RalvirexIcons object itself.
         */
        override val typeface: ITypeface by lazy { createInstance() }

        companion object {
            @JvmStatic fun createEntries() = entries
        }
    }

    private const val FIRST_CHARACTER = 0xE900
}
