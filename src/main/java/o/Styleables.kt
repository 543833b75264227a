package o

/** Attribute sets read from styles. */
object Styleables {
    object Calendar {
        /** The attributes of a calendar item style: insets, fill, shape, stroke and text colour. */
        @JvmField
        val ITEM_ATTRS: IntArray = com.google.android.material.R.styleable.MaterialCalendarItem
    }
}
