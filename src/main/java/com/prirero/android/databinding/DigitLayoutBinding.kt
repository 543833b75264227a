/*
 * Gives typed access to digit_layout's six digit fields and its hidden text field, each found by
 * id once when the binding is constructed. inflate builds the layout and then binds it; bind wraps
 * a root that is already inflated.
 */
package com.prirero.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.prirero.android.R

/** The views of layout digit_layout, bound by id (what a view-binding class gives). */
class DigitLayoutBinding private constructor(val root: View) {
    /**
     * A root missing any of these ids fails construction, since a null lookup cannot fill a
     * non-null property.
     */
    @JvmField val digit0: EditText = root.findViewById(R.id.digit0)
    @JvmField val digit1: EditText = root.findViewById(R.id.digit1)
    @JvmField val digit2: EditText = root.findViewById(R.id.digit2)
    @JvmField val digit3: EditText = root.findViewById(R.id.digit3)
    @JvmField val digit4: EditText = root.findViewById(R.id.digit4)
    @JvmField val digit5: EditText = root.findViewById(R.id.digit5)
    @JvmField val hiddenDigitText: EditText = root.findViewById(R.id.hiddenDigitText)

    companion object {
        @JvmStatic
        fun bind(view: View): DigitLayoutBinding = DigitLayoutBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DigitLayoutBinding =
            bind(inflater.inflate(R.layout.digit_layout, parent, attachToParent))
    }
}
