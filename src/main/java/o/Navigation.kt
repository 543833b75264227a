package o

import com.prirero.android.ui.diagnostics.Destination

/**
 * Screen event asking to navigate to the given destination.
 */
data class Navigation(val destination: Destination) : ScreenEvent()
