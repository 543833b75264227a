package com.prirero.android.adapters.recyclerviews

/** A list that loads its next page, described by params, when scrolled to its end. */
interface EndlessScroll {
    fun loadMore(params: Map<String, Any>)

    /** True while a load runs; no further page is asked for meanwhile. */
    fun isBusy(): Boolean
}
