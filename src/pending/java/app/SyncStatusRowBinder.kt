package app

import android.view.ViewGroup
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import java.lang.ref.WeakReference

class SyncStatusRowBinder : RowBinder<RowBinder.ViewHolder, BaseRowInfo>() {

    override fun onBindViewHolder(viewHolder: RowBinder.ViewHolder, data: BaseRowInfo) {
        super.onBindViewHolder(viewHolder, data)

        // Held weakly so the forever-observer does not keep a recycled row's view alive.
        val weakParent = WeakReference(viewHolder.itemView as ViewGroup)

        val liveData = AppServices.instance().loadingStatus

        // observeForever has no lifecycle; the observer removes itself once the view is collected.
        liveData.observeForever(SyncStatusObserver(weakParent, liveData, this, data))
    }

}
