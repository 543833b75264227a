package o

import androidx.navigation.NavGraph
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import com.prirero.android.NavDirectionsType

/** Adds screens to the navigation graph at run time. */
object NavigationHelper {

    /** Adds a fragment destination under [destinationId] that shows the screen of [navType]. */
    @JvmStatic
    fun registerDestination(provider: NavigatorProvider, graph: NavGraph, navType: NavDirectionsType, destinationId: Int) {
        val destination = provider.getNavigator(FragmentNavigator::class.java).createDestination()
        destination.id = destinationId
        destination.setClassName(navType.fragmentName)
        graph.addDestination(destination)
    }
}
