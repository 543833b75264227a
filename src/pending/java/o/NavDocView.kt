/*
 * Base for nav views that show a NavDoc inside a NavFragment. It registers itself with the
 * fragment on construction and translates keys through the doc's own i18n data before falling back
 * to the translator for the doc's nav type. It also fades views in and out and themes the loading
 * bar and toolbar found by its Holder, and release() clears those views and the fragment
 * reference.
 */
package o

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.roche.mytrialconnect.R
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.NavDoc

abstract class NavDocView<ND, F>(fragment: F, doc: ND, view: View) : NavView(fragment, view)
where ND : NavDoc,
      F : NavFragment {

    abstract fun holder(): Holder
    var navDoc: ND = doc
    var fragment: F? = fragment
    open fun fragment(): F? = fragment

    init {
        // Runs before animationDuration and any subclass initialization, so the fragment receives
        // this view before it is fully built.
        fragment.setNavView(this)
    }

    /**
     * Platform short animation time in milliseconds, used by both fades.
     */
    private val animationDuration: Int = AppContextHolder.context.resources.getInteger(android.R.integer.config_shortAnimTime)

    /** Helper to translate nav strings.
     * Checks the doc's translation data first, then the entry for its nav type.
     */
    fun translate(rawKey: String): String {
        val str = translator
        val localeStr = navDoc.navType.typeName
        val i18n: Map<String, Any?>? = navDoc.i18n

        // A result equal to rawKey counts as not found. The doc's top-level i18n map is searched
        // first, then its nested map under the nav type name, then the translator's resolve for
        // that type.
        if (i18n.isNullOrEmpty().not()) {
            return str.findIn(rawKey, i18n!!).takeIf { it != rawKey }
                    ?: return (i18n[localeStr] as? Map<String, Any?>)?.let { str.findIn(rawKey, it) }
                            ?.takeIf { it != rawKey } ?: str.resolve(rawKey, localeStr)
        }

        return str.resolve(rawKey, localeStr)
    }

    /**
     * Same as the final fallback of translate, skipping the doc's own data.
     */
    fun lookup(key: String): String = translator.resolve(key, navDoc.navType.typeName)

    override fun applyTheme() {
        super.applyTheme()
        if(holder() == null) return
        holder().run {
            loadingBar?.run {
                val nodeForNavBar = ThemeHelper.getInstance().getThemeData().default
                Themer.styleView("navigation_bar", loadingBar, nodeForNavBar)}
        }
    }

    final override fun showLoading() {
        holder().loadingBar?.run {
            visibility = View.VISIBLE
        }
    }

    open class Holder(view: View) : NavView.ViewHolder(view) {
        var loadingBar: ProgressBar? = rootView.findViewById(R.id.loading_progressBar)

        init {
            view.findViewById<View>(R.id.button_container)
        }

        var toolbar: ViewGroup? = view.findViewById(R.id.toolbar)
    }

    protected fun showView(view: View?) {
        // Does nothing for a null view or one that is already visible.
        if (view?.visibility != View.VISIBLE) {
            view?.run {
                // Clears a ViewHidingListener left by hideView, which the animator would otherwise
                // keep and use to set the view GONE when this fade-in ends.
                animate().setListener(null)
                alpha = 0f
                this.visibility = View.VISIBLE
                animate()
                        .alpha(1f)
                        .setDuration(animationDuration.toLong())
            }
        }
    }

    protected fun hideView(view: View) {
        view.run {
            // The view stays VISIBLE until the fade ends, and then the listener sets it GONE.
            animate()
                    .alpha(0f)
                    .setDuration(animationDuration.toLong())
                    .setListener(ViewHidingListener(view))
        }
    }

    protected fun applyToolbarTheme() {
        holder().toolbar?.run {
            Themer.styleViewGroup("tool_bar", holder().toolbar, ThemeHelper.getInstance().getThemeData().getNav(navDoc), ContrastModeColor.Background3)

            if (this is Toolbar) {
                Themer.styleToolbar(this)
            }
        }
    }

    override fun release() {
        super.release()
        if (holder() != null) {
            holder().loadingBar = null
            holder()
            holder().toolbar = null
            // After release, fragment() returns null unless a subclass overrides it.
            fragment = null
        }
    }
}
