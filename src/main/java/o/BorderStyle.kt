package o

import androidx.annotation.ColorInt

/** The ring drawn round a circular image: its colour and its stroke width in pixels. */
class BorderStyle(@ColorInt val color: Int, val width: Int)
