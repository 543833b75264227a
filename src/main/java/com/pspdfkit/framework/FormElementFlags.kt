package com.pspdfkit.framework

import com.pspdfkit.forms.FormElement
import com.pspdfkit.forms.FormField
import com.pspdfkit.forms.TextInputFormat

/**
 * A helper class to compute input type flags for form elements.
 */
object FormElementFlags {

    @JvmStatic
    fun getFlags(formElement: FormElement): Int {
        // 524288 equals 0x80000, so isExportable adds a new bit only for read-only elements.
        var flags = if (formElement.isReadOnly) 32768 else 524288
        if (formElement.isRequired) {
            // A read-only, required plain text element gives 32768 or 0x20000 or 1 = 163841.
            flags = flags or 0x20000
        }
        if (formElement.isExportable) {
            flags = flags or 0x80000
        }
        flags = flags or getInputTypeFlags(formElement.inputFormat)

        return flags
    }

    @JvmStatic
    fun getFlags(formElement: FormField): Int {
        // Fields get no required or exportable bits, only the read-only state and the input type.
        var flags = if (formElement.isReadOnly) 32768 else 524288

        flags = flags or getInputTypeFlags(formElement.inputFormat)

        return flags
    }

    /**
     * Based on the [TextInputFormat], it determines a flags value corresponding to the desired input type.
     *
     * @param inputFormat The format of the text input.
     * @return Flags corresponding to the type of text input.
     */
    @JvmStatic
    private fun getInputTypeFlags(inputFormat: TextInputFormat): Int {
        val flag: Int
        // Every format other than NUMBER yields 1.
        when (inputFormat) {
            TextInputFormat.PLAIN_TEXT -> flag = 1
            TextInputFormat.NUMBER -> flag = 8194
        // Default to plain text.
            else -> flag = 1
        }
        return flag
    }
}
