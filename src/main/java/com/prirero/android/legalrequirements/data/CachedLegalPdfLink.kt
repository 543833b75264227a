package com.prirero.android.legalrequirements.data

/** A legal PDF in one language. */
data class CachedLegalPdfLink(var language: String = "", var pdfUrl: String = "")
