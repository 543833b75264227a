package o

import android.view.View
import androidx.fragment.app.Fragment
import com.prirero.android.models.navdoc.NavDoc

/**
 * A nav view that drives its screen: the fragment it presents, the nav doc it shows and the root
 * view it renders into.
 */
abstract class NavPresenter<ND : NavDoc, F : Fragment>(
    @JvmField val fragment: F,
    @JvmField var navDoc: ND,
    view: View?
) : NavView(fragment, requireNotNull(view) { "a nav presenter needs the screen's root view" }) {

    /** The hooks the presenter gives its fragment, or null for none. */
    abstract fun callbacks(): Callbacks?

    /** The hooks a presenter gives its fragment. */
    interface Callbacks
}
