/*
 * Runs with no background work, so on success it applies the root fragment's filters document to
 * its nav view, and on failure it shows an operation-failed dialog through the fragment's child
 * fragment manager.
 */
package com.prirero.android.fragments

import o.BackgroundTask
import common.MessageDialogs
import app.SessionsNavPresenter as SessionsNavView
import java.io.IOException

internal class ClearFiltersTask(private val root: SessionsNavFragment) :
    BackgroundTask() {

    @Throws(IOException::class)
    override fun doInBackground() {
    }

    override fun onSuccess() {
        root.navView?.applyFilters(root.filtersDocument)
    }

    override fun onError(exception: Throwable) {
        super.onError(exception)
        val fm = root.childFragmentManager
        MessageDialogs.show(fm, 1600, "general.operation_failed", null)
    }
}
