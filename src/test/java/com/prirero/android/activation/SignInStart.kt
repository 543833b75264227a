package com.prirero.android.activation

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.prirero.android.Launch
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.landingpage.LandingPageFragment
import com.prirero.android.models.result.NetworkResult
import com.roche.mytrialconnect.R
import o.ApiEndpoints
import o.App
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.time.Duration

/** The sign-in screens' start: the app pointed at the stand-in server, launched, its login configuration loaded. */
object SignInStart {
    fun settle(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(30)
        }
        throw AssertionError("timed out")
    }

    fun start(): ActivityController<PrireRoActivity> {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
        val controller = Launch.activity()
        controller.get().setTheme(R.style.Theme_PrireRo)
        settle { shown(controller.get()) is LandingPageFragment && app.BaseActivationPresenter.isActivationInfoLoaded() }
        return controller
    }

    /** The terminal value a data call posts after Loading. */
    fun <T> await(data: LiveData<out NetworkResult<T>>): NetworkResult<T> {
        data.observeForever { }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = data.value
            if (value != null && value !is NetworkResult.Loading) return value
            Thread.sleep(25)
        }
        throw AssertionError("no answer")
    }

    /** Continue on the landing page, then the list's button of the login configuration's page [index], as a user taps them. */
    fun openPage(activity: PrireRoActivity, index: Int) {
        // Continue answers once the landing page has its content: tapped again until the list shows.
        settle {
            if (shown(activity) is LandingPageFragment) shown(activity)!!.view?.findViewById<android.view.View>(R.id.button)?.performClick()
            shown(activity) is com.prirero.android.activation.activationlistpage.ActivationListPageFragment
        }
        shown(activity)!!.requireView().findViewById<android.view.ViewGroup>(R.id.activationListButton).getChildAt(index).performClick()
        settle { shown(activity) !is com.prirero.android.activation.activationlistpage.ActivationListPageFragment }
    }

    /** Types into the text field of a TextInputLayout of the shown screen, then taps the screen's button. */
    fun fillAndTap(activity: PrireRoActivity, vararg fields: Pair<Int, String>) {
        val screen = shown(activity)!!.requireView()
        fields.forEach { (id, text) -> screen.findViewById<com.google.android.material.textfield.TextInputLayout>(id).editText!!.setText(text) }
        settle { true }
        screen.findViewById<android.view.View>(R.id.button).performClick()
    }

    /** The screen the activity's nav host shows. */
    fun shown(activity: PrireRoActivity): Fragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
            ?.childFragmentManager?.primaryNavigationFragment
}
