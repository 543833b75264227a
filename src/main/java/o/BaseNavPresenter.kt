package o

import android.view.View
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.NavDoc

/**
 * A nav view that presents its screen through the screen's fragment: [ui] is that fragment while
 * the view is bound to it.
 */
abstract class BaseNavPresenter<ND : NavDoc, F : NavFragment<*, *>>(
    fragment: F,
    navDoc: ND,
    view: View
) : NavViewController<ND, F>(fragment, navDoc, view) {

    private val holder = ViewHolder(view)

    init {
        // Registered at construction, so the fragment reaches this presenter while it sets up.
        @Suppress("UNCHECKED_CAST")
        (fragment as NavFragment<ND, NavView>).setNavView(this)
    }

    /** The fragment this presenter draws into; null once released. */
    val ui: F?
        get() = navFragment

    /** What the presenter hands its fragment besides the view, or null for nothing. */
    abstract fun provideExtras(): Extras?

    /** Shows the nav doc's title in the fragment's toolbar. */
    fun bindNav() {
        val title = navDoc?.title ?: return
        navFragment?.toolbar?.title = title
    }

    override fun getViewHolder(): ViewHolder = holder

    /** Extra hooks a presenter gives its fragment. */
    open class Extras
}
