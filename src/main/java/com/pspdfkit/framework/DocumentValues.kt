package com.pspdfkit.framework

import android.net.Uri

/** A 64-bit value read from the native document layer. */
class LongValue(val value: Long)

/** A rectangle read from the native document layer, in PDF coordinates. */
class RectValue(val left: Float, val top: Float, val right: Float, val bottom: Float)

/** The file name part of a uri: its last path segment, or null when it has none. */
internal fun getFileNameFromUri(uri: Uri): String? = uri.lastPathSegment
