/*
 * Reads the contextual toolbar colors once, at construction, from the theme's ContextualToolbar
 * style and exposes them through getters. Each value is read with c.a from a styled attribute
 * index. For two of them, a theme attribute and a color resource are also passed to c.a. If the
 * theme gives no typed array, the constant values are stored directly.
 */
package com.pspdfkit.framework

import android.content.Context
import com.roche.mytrialconnect.R
import shared.StyleableAttributes

/**
 * Reads the contextual toolbar colors from the theme, falling back to default color resources.
 */
class d6(context: Context) {
    private val e: Context = context
    private val a: Int
    private val b: Int
    private val c_2: Int
    private var d: Int

    init {
        val array = context.theme?.obtainStyledAttributes(
            null,
            StyleableAttributes.ContextualToolbar.attrs,
            R.attr.pspdf__contextualToolbarStyle,
            R.style.PSPDFKit_ContextualToolbar
        )
        // Without a theme, the fields hold the resource ids themselves rather than values read by
        // c.a.
        if (array != null) {
            a = c.a(array, context, 0, R.attr.pspdf__colorPrimary, R.color.pspdf__color)
            b = c.a(array, context, 3, R.attr.pspdf__colorAccent, R.color.pspdf__color_accent)
            c_2 = c.a(array, context, 1, 2131099951)
            d = c.a(array, context, 2, 2131099951)
            // recycle frees the TypedArray, so it must come after every read.
            array.recycle()
        } else {
            a = R.color.pspdf__color
            b = R.color.pspdf__color_accent
            c_2 = 2131099951
            d = 2131099951
        }
    }

    fun a(): Int = a

    /**
     * The getters do not follow the field letters: b() returns c_2 and d() returns b.
     */
    fun b(): Int = c_2

    fun c(): Int = d

    fun d(): Int = b
}
