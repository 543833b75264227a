package o

import android.view.View
import androidx.fragment.app.Fragment
import com.prirero.android.models.navdoc.NavDoc

/**
 * A nav view that renders its nav doc into the screen's content view: render (and every refresh)
 * fills it again from [navDoc]; subclasses name the holder of their views.
 */
abstract class NavDocRenderer<ND : NavDoc, F : Fragment>(fragment: F?, var navDoc: ND?, root: View) : NavView(fragment, root) {

    /** The views a renderer fills. */
    open class Holder(val itemView: View)

    abstract fun holder(): Holder

    /** The view the doc is rendered into: the screen's root. */
    fun contentView(): View = getView()

    override fun render() {
        refresh()
    }

    /** Renders the current doc again. */
    open fun refresh() {}
}
