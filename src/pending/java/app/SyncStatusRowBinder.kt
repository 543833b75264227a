/*
 * Binds sync-status rows by attaching a SyncStatusObserver for each bound row view to the shared
 * loading-status LiveData.
 */
package app

import android.view.ViewGroup
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class SyncStatusRowBinder : RowBinder<RowBinder.ViewHolder, BaseRowInfo>() {

    /**
     * Weak keys let entries drop out once a row view has been collected.
     */
    private val observers = WeakHashMap<ViewGroup, SyncStatusObserver>()

    override fun onBindViewHolder(viewHolder: RowBinder.ViewHolder, data: BaseRowInfo) {
        super.onBindViewHolder(viewHolder, data)

        val weakParent = WeakReference(viewHolder.itemView as ViewGroup)

        val liveData = AppServices.instance().loadingStatus

        // A recycled view is rebound with new data, so its previous observer is removed first to
        // keep one observer per view.
        observers.remove(viewHolder.itemView as ViewGroup)?.let { liveData.removeObserver(it) }
        val observer = SyncStatusObserver(weakParent, liveData, this, data)
        observers[viewHolder.itemView as ViewGroup] = observer
        // observeForever is not tied to a lifecycle, so the observer detaches itself when its view
        // is gone.
        liveData.observeForever(observer)
    }

}
