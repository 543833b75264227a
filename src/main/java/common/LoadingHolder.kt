package common

import android.view.View

/** Holds a view that shows loading progress. */
interface LoadingHolder {
    val loadingView: View
}
