/*
 * Validates edits to a text form field. It builds the full text the edit would produce and passes
 * it, with the form element, to x9.a. It then accepts the edit, rejects it, or writes x9's
 * replacement value to the element.
 */
package com.pspdfkit.framework

import android.text.InputFilter
import android.text.Spanned
import shared.FormElementBase
import shared.InputFormElement

/**
 * Input filter that checks the text an edit would produce against the form element.
 */
class ck(formElement: InputFormElement) : InputFilter {

    private val a = formElement

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val inputText = source.subSequence(start, end).toString()
        val originalDestination = dest.toString()
        // For example, dest "abc" with dstart 1, dend 2 and input "X" gives "aXc".
        val newDestination = originalDestination.replaceRange(dstart, dend, inputText).toString()
        val externalEventResponse = x9.a(a as FormElementBase, newDestination)
        // If x9 returns exactly the proposed text, returning null lets the edit through as typed.
        // A different value is stored on the element instead.
        externalEventResponse.a()?.let {
            if (it == newDestination) {
                return null
            }
            a.setValue(it)
        }

        // Returning the replaced part of dest cancels the edit. The same happens when x9 gives no
        // value.
        return dest.subSequence(dstart, dend)
    }
}
