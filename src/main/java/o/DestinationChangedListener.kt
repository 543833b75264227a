/*
 * Runs on every navigation destination change. It adds the bottom navigation fragment on the home
 * destination when an event is active, then animates the content and the bottom bar. It shows the
 * bar unless the destination is full screen. Finally it locks the orientation to portrait for
 * bottom-bar destinations.
 */
package o

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.transition.Fade as SlideAnimation
import androidx.transition.Slide as FadeAnimation
import androidx.transition.TransitionManager.beginDelayedTransition as attach
import androidx.transition.TransitionSet as AnimationSet
import com.roche.mytrialconnect.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.bottombar.BottomNavigationNavFragment

class DestinationChangedListener(private val activity: PrireRoActivity)
    : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        Logger.log("Destination change, destination: %1\$s, arguments: %2\$s", destination, arguments)

        fun configureBottomNavigation(destination: NavDestination) {
            // The fragment is added only on home with an active event, and only if the container
            // is empty, so revisiting home never stacks a second bar.
            if (R.id.fragment_home == destination.id && ServiceLocator.eventSession().activeEvent != null) {
                if (activity.supportFragmentManager.findFragmentById(R.id.flBottomNavigation) == null) {
                    // replace just a single fragment
                    activity.supportFragmentManager.beginTransaction()
                            .replace(R.id.flBottomNavigation, BottomNavigationNavFragment(), "bottom_navigation")
                            .commit()
                }
            }
        }

        configureBottomNavigation(destination)

        // The content fades while the bottom bar slides in from the bottom edge (80), both over 250 ms.
        val slideAnimation = SlideAnimation().also { it.addTarget(activity.navHostFragmentContainer) }
        val fadeAnimation = FadeAnimation(80).also { it.addTarget(activity.bottomNavContainer) }

        // Ordering 0 is TransitionSet's together mode, so both transitions run at the same time
        // for the shared 250 ms.
        val animationSet = AnimationSet()
        animationSet
                .addTransition(slideAnimation)
                .addTransition(fadeAnimation)
                .setDuration(250)
                .setOrdering(0)

        // A null bundle or a missing "fullscreen" key counts as not full screen.
        val isFullScreen = arguments?.getBoolean("fullscreen")
                ?: false

        // The delayed transition must begin before the visibility change below, so that the change
        // is captured and animated under navigationView.
        attach(activity.navigationView, animationSet)

        with(activity.bottomNavContainer) {
            // The bar shows only when neither the argument nor the destination list marks the
            // screen as full screen. For example, fullscreen=true hides it even on a listed
            // non-full-screen destination.
            if (!isFullScreen && destination.id !in activity.fullscreenDestinations) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // Destinations with the bottom bar are locked to portrait; all others follow the sensor.
        activity.requestedOrientation = when (destination.id in activity.bottomBarDestinations) {
            true -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
    }
}
