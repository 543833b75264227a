package com.prirero.android.models.pdf

/** The stored annotations of a PDF document. Its fields come in with the screens that read them. */
class PdfAnnotationDocument
