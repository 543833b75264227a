package com.prirero.android.activation

import com.prirero.android.activation.landingpage.LandingPageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LandingPageTest {
    @Test
    fun startWithoutEventShowsTheLandingPageWithTheBrandsFooters() {
        val activity = ActivationStart.start()
        val fragment = ActivationStart.current(activity)

        assertTrue(fragment is LandingPageFragment)
        val texts = ActivationStart.texts(fragment!!.view)
        assertTrue(texts.containsAll(listOf("Help", "Contact", "foss.landing_button")))
    }
}
