package o

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * The way to the event list: its action id and an arguments bundle callers may add to
 * ("params", "new_account") before navigating.
 */
class EventListDirection(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections
