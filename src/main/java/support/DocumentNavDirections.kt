package support

import android.os.Bundle
import androidx.navigation.NavDirections
import com.prirero.android.models.navdoc.NavDoc

/**
 * Directions to the screen of a nav document's type (its NavDirectionsType action), with the
 * document as the "nav_doc" argument and showNavBack as "show_nav_back"; beforeStart tells that the
 * function uri that asked for it ran before the app's start.
 */
class DocumentNavDirections(
    private val navDoc: NavDoc,
    val beforeStart: Boolean,
    private val showNavBack: Boolean
) : NavDirections {
    override val actionId: Int
        get() = navDoc.navType.fragmentDestination

    override val arguments: Bundle
        get() = Bundle().apply {
            putSerializable("nav_doc", navDoc)
            putBoolean("show_nav_back", showNavBack)
        }
}
