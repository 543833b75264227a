package com.prirero.android.models.pdf

/** The stored annotations of a PDF document. */
class PdfAnnotationDocument(val annotations: List<PdfAnnotation> = emptyList())
