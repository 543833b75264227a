/*
 * Turns row documents into row views and keeps one view per document across calls, so a later call
 * refills the same view instead of inflating a new one. Each call marks the documents it handled
 * and afterwards drops the cached views of all others. The cache therefore holds only rows from
 * the latest call.
 */
package o

import android.text.TextUtils
import android.view.ViewGroup
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RowNavDoc
import o.AppLog as AppLogger

class RowViewCache {
    private val viewsByDoc: MutableMap<NavDoc, ViewGroup> = HashMap<NavDoc, ViewGroup>()
    private val seenDocs: MutableSet<NavDoc> = HashSet<NavDoc>()

    fun inflateRows(rowDocuments: Collection<RowNavDoc>,
        node: JsonNode?
    ): ArrayList<ViewGroup> {

        val rowViews: ArrayList<ViewGroup> = ArrayList<ViewGroup>(rowDocuments.size)
        for (doc in rowDocuments) {
            try {
                val inflater = doc.inflater
                var rowView: ViewGroup? = null
                if (inflater != null) {
                    // Rows whose data source sets "show" are always inflated again
                    if (viewsByDoc.containsKey(doc)
                        && !TextUtils.isEmpty(doc.dataSource.show)
                    ) {
                        viewsByDoc.remove(doc)
                    }

                    // A cached view is detached from its old parent first, so the caller can add
                    // it to a new container.
                    if (viewsByDoc.containsKey(doc)) {
                        rowView = viewsByDoc[doc]
                        val parentView = rowView!!.getParent() as? ViewGroup
                        parentView?.removeView(rowView)
                        inflater.fetchView(node, rowView)
                    } else {
                        rowView = inflater.fetchView(node, null)
                        viewsByDoc[doc] = rowView
                    }
                    seenDocs.add(doc)
                }
                if (rowView != null) {
                    rowViews.add(rowView)
                }
            } catch (e: Exception) {
                // A row that throws is logged and left out of the result, and the remaining rows
                // still load.
                AppLogger.error(
                    e,
                    "Unable to load row's view data or inflate it, navDoc: $doc"
                )
            }
        }

        // Documents that were absent from this call, or had no inflater, lose their cached view
        // here.
        viewsByDoc.keys.retainAll(seenDocs)
        seenDocs.clear()

        return rowViews
    }
}
