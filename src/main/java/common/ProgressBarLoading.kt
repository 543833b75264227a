package common

import android.view.View
import android.widget.ProgressBar

/** Shows the progress bar while [loading], hides it otherwise. */
fun ProgressBar.setLoading(loading: Boolean) {
    visibility = if (loading) View.VISIBLE else View.GONE
}
