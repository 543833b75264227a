package o

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.prirero.android.models.FiltersDocument

/**
 * The view side of a nav screen: the fragment that shows it and the root view it renders into.
 */
abstract class NavView(open val navFragment: Fragment?, private val rootView: View) {

    open fun getView(): View = rootView

    @Suppress("UNCHECKED_CAST")
    fun <T> getFragment(): T? = navFragment as T?

    /** Fills the views from the nav doc. */
    open fun render() {
        applyTheme()
    }

    open fun applyTheme() {}

    open fun showLoading() {}

    /** Shows [message] briefly over the screen ([duration] as a Toast length). */
    open fun showMessage(message: String?, duration: Int) {
        Toast.makeText(rootView.context, message, duration).show()
    }

    /** Narrows what the screen shows by [filtersDocument]; a view without filters ignores it. */
    open fun applyFilters(filtersDocument: FiltersDocument?) {}

    /** Makes sure the event theme is loaded before the views read their directives. */
    protected fun prepareTheme() {
        com.prirero.android.helpers.ThemeHelper.sharedInstance().themeOrLoad()
    }

    open class ViewHolder(val rootView: View) {
        /** The screen's loading spinner, null where its layout has none. */
        @JvmField
        val loadingView: View? = rootView.findViewById(com.roche.mytrialconnect.R.id.loading_progressBar)
    }
}
