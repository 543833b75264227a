/*
 * Keeps eight optional colour slots and an appearance choice, and resolves a ContrastModeColor key
 * to its slot. If the key or the slot is null, the caller's default is used instead. Any
 * appearance other than Default counts as a custom appearance. A nested InputFilter limits numeric
 * text fields to integers no larger than a set maximum.
 */
package com.prirero.android.helpers

import android.graphics.Color
import android.text.InputFilter
import android.text.Spanned

/**
 * Callers outside the class use the no-argument constructor, which always supplies
 * ThemeHelper.sharedInstance().
 */
class ContrastModeHelper private constructor(val themeHelper: ThemeHelper) {

    constructor() : this(ThemeHelper.sharedInstance())

    var primaryColor: Int? = null
    var foreground1Color: Int? = null
    var foreground2Color: Int? = null
    var background1Color: Int? = null
    var background2Color: Int? = null
    var background3Color: Int? = null
    var background4Color: Int? = null
    var background5Color: Int? = null

    var appearance: Appearance = Appearance.Default

    /** Reads the theme's colour texts ("#rrggbb"...). */
    val colorParser: ThemeHelper
        get() = themeHelper

    /**
     * Enum entries are singletons, so the identity check here matches an equality check.
     */
    val isCustomAppearance: Boolean
        get() = appearance !== Appearance.Default

    /**
     * The when covers every key plus null, and any null result falls through to the default. For
     * example, Background3 with background3Color unset returns Color.WHITE.
     */
    fun colorOrDefault(color: ContrastModeColor?, default: Int = Color.WHITE) : Int {
        return when (color) {
            ContrastModeColor.Primary -> primaryColor
            ContrastModeColor.Foreground1 -> foreground1Color
            ContrastModeColor.Foreground2 -> foreground2Color
            ContrastModeColor.Background1 -> background1Color
            ContrastModeColor.Background2 -> background2Color
            ContrastModeColor.Background3 -> background3Color
            ContrastModeColor.Background4 -> background4Color
            ContrastModeColor.Background5 -> background5Color
            null -> null
        } ?: default
    }

    /** The name callers use for isCustomAppearance. */
    fun isContrastMode(): Boolean = isCustomAppearance

    /** Another name callers use for colorOrDefault. */
    @JvmOverloads
    fun colorFor(color: ContrastModeColor?, default: Int = Color.WHITE): Int = colorOrDefault(color, default)

    /** The name callers use for colorOrDefault. */
    @JvmOverloads
    fun getColor(color: ContrastModeColor?, default: Int = Color.WHITE): Int = colorOrDefault(color, default)

    enum class Appearance {
        Dark,
        Light,
        Default
    }

    class MaxValueFilter private constructor() : InputFilter {
        private var maxValue: Int = 0

        constructor(max: Int) : this() {
            maxValue = max
        }

        /**
         * Builds the text the field would hold after this edit and parses it. Returning null keeps
         * the edit, while "" replaces the inserted text with nothing. With dest "9" and "5" typed
         * at the end, "95" is kept when the maximum is 100 and dropped when it is 50.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            try {

                val builder = StringBuilder(dest)
                builder.replace(dstart, dend, source.subSequence(start, end).toString())

                val input = Integer.parseInt(builder.toString())

                return if (input <= maxValue) {
                    null
                } else ""

            } catch (nfe: NumberFormatException) { }

            // Reached when the text won't parse: letters, a lone "-", a value beyond Int range, or
            // an empty field. A deletion still goes through, because its inserted text is already
            // empty.
            return ""
        }
    }
}
