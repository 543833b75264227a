package o

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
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

    /** The nav doc shown. */
    val doc: ND get() = navDoc

    /** The screen the presenter draws into. */
    val activity: F get() = fragment

    open fun navFragment(): F? = fragment

    /** Draws the screen again from the nav doc. */
    open fun refresh() = render()

    /** Lets go of what the presenter started; the base started nothing. */
    open fun release() {}

    /** The scope of [screen]'s view: what runs in it ends with the view. */
    fun lifecycleScope(screen: Fragment): CoroutineScope? = screen.viewLifecycleOwner.lifecycleScope

    /** The hooks a presenter gives its fragment. */
    interface Callbacks
}
