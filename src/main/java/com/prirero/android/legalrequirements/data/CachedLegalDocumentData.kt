package com.prirero.android.legalrequirements.data

/** One translation of a cached legal document: its language key and URL. */
data class CachedLegalDocumentData(var language: String = "", var url: String = "")
