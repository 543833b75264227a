package com.prirero.android.fragments.paginatedlist

/** Why a paginated list page has no rows; the list screen shows a message per kind. */
sealed class PaginatedListError : Exception() {
    object NoResultsForFilters : PaginatedListError()

    object NoResultsForSearchQuery : PaginatedListError()

    object NoData : PaginatedListError()
}
