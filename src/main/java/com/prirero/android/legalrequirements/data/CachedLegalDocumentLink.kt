package com.prirero.android.legalrequirements.data

/** A cached legal document, stored under its URL key, with its translations. */
data class CachedLegalDocumentLink(
    var url: String = "",
    var translations: List<CachedLegalDocumentData> = emptyList()
)
