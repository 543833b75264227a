/*
 * Builds navigation pieces at run time: fragment destinations, the home action, and the directions
 * objects that carry a nav doc. addHomeDestination uses addDestination to put a fragment of the
 * doc's type at the home id, makes it the graph's start, and registers the to-home action with the
 * doc bundle as its default arguments. HomeActionSpec's action therefore resolves only after
 * addHomeDestination has run, while DocActionSpec targets the destination that its doc's type
 * names. Every bundle built here holds just the doc, under "nav_doc".
 */
package o

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavAction
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import com.roche.mytrialconnect.R
import com.prirero.android.NavDirectionsType
import com.prirero.android.models.navdoc.NavDoc

object NavGraphHelper {
    @JvmStatic
    fun bundle(navDoc: NavDoc, skipCache: Boolean = false, persist: Boolean = true, transitionAnim: Boolean = true): Bundle {
        return bundleOf("nav_doc" to navDoc)
    }

    @JvmStatic
    fun addHomeDestination(navigatorProvider: NavigatorProvider, graph: NavGraph, navDoc: NavDoc) {
        // Any node already at the home id is removed first, so the home screen of the new doc's
        // type takes that id.
        var oldStartDestination = graph.findNode(R.id.fragment_home)
        if (oldStartDestination != null) {
            graph.remove(oldStartDestination)
        }
        val navType = navDoc.navType
        NavGraphHelper.addDestination(navigatorProvider, graph, navType, R.id.fragment_home)

        graph.setStartDestination(R.id.fragment_home)
        // The same fade is used for entering, exiting and both pop directions.
        val options = NavOptions.Builder().apply {
            setEnterAnim(R.anim.anim_fade_in)
            setExitAnim(R.anim.anim_fade_out)
            setPopEnterAnim(R.anim.anim_fade_in)
            setPopExitAnim(R.anim.anim_fade_out)
        }.build()
        val arguments = NavGraphHelper.bundle(navDoc)
        graph.putAction(R.id.to_fragment_home, NavAction(R.id.fragment_home, options, arguments))
    }

    @JvmStatic
    fun addDestination(navigatorProvider: NavigatorProvider, graph: NavGraph, type: NavDirectionsType, destinationId: Int) {
        val actDestination = navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
        // Actions and directions navigate to the id set here, and the navigator creates the
        // fragment from the type's class name.
        actDestination.id = destinationId
        actDestination.label = null
        actDestination.setClassName(type.fragmentClass.name)
        graph.addDestination(actDestination)
    }

    fun addTransportContextExtras(database: SQLiteDatabase) {
        // The column must exist before the unique index below can include it, and the old index is
        // dropped only once the new one is in place.
        database.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB")

        // Uniqueness should be enforced on the backend_name, priority and extras fields.
        database.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)")

        // Drop the previous index.
        database.execSQL("DROP INDEX contexts_backend_priority")
    }

    class HomeActionSpec(doc: NavDoc) : NavDirections {
        override val arguments = NavGraphHelper.bundle(doc, skipCache = false)

        override val actionId: Int
            get() = R.id.to_fragment_home
    }

    class DocActionSpec(doc: NavDoc, skipCache: Boolean, persist: Boolean) : NavDirections {
        private val navType = doc.getNavType()
        override val arguments = NavGraphHelper.bundle(navDoc = doc, skipCache = skipCache, persist = true)

        override val actionId: Int
            get() = this.navType.fragmentDestination
    }
}
