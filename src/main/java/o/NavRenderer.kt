package o

import android.view.View
import androidx.fragment.app.Fragment
import com.prirero.android.models.navdoc.NavDoc

/**
 * The plain nav view of a screen whose layout shows its nav doc as it is.
 */
open class NavRenderer(fragment: Fragment?, val navDoc: NavDoc?, view: View) : NavView(fragment, view)
