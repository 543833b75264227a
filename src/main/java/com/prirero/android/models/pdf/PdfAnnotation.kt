package com.prirero.android.models.pdf

/**
 * One stored annotation of a PDF document: its page (1-based), its type (a [PdfAnnotationType]
 * string), its time in seconds, and for a highlight its quad points, text and rect, for a note its
 * position; both carry their contents.
 */
class PdfAnnotation(
    val page: Int = 1,
    val quadPoints: List<QuadPoints>? = null,
    val type: String = "",
    val creationDate: Long = 0L,
    val highlightedText: String? = null,
    val highlightPdfRect: PdfRect? = null,
    val notePosX: Float? = null,
    val notePosY: Float? = null,
    val contents: String = "",
)

/** A highlighted rect in PDF page coordinates (y grows upward). */
class PdfRect(
    val lowerLeftY: Float = 0f,
    val upperRightY: Float = 0f,
    val lowerLeftX: Float = 0f,
    val upperRightX: Float = 0f,
)

/** The four corners of a highlighted rect: upper left, upper right, lower left, lower right. */
class QuadPoints(
    val upperLeftX: Float = 0f,
    val upperLeftY: Float = 0f,
    val upperRightX: Float = 0f,
    val upperRightY: Float = 0f,
    val lowerLeftX: Float = 0f,
    val lowerLeftY: Float = 0f,
    val lowerRightX: Float = 0f,
    val lowerRightY: Float = 0f,
)

/** The stored annotation types, by the PDF subtype names they are stored under. */
enum class PdfAnnotationType(val stringValue: String) {
    TEXT("Text"),
    HIGHLIGHT("Highlight"),
}
