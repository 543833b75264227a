package com.prirero.android.models.pdf

/** The node's answer to posted PDF annotations: whether the record was "created" or updated, and its id. */
class PdfAnnotationAnswer(val documentStatus: String? = null, val documentId: String? = null)
