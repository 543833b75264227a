/*
 * Holds a loading flag and optional paged rows, defaulting to false and null.
 */
package o

import androidx.paging.PagingData as PagedData
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

data class PaginatedListViewState(
  val loading: Boolean = false,
  val data: PagedData<BaseRowInfo>? = null
)
