package com.prirero.android.models.pdf

/** The node's answer to posted PDF annotations. Its fields come in with the screens that read them. */
class PdfAnnotationAnswer
