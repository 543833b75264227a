package com.prirero.android.activation

import com.prirero.android.activation.landingpage.LandingPageFragment
import com.prirero.android.fragments.sync.SyncFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivationLinkTest {
    @Test
    fun actLinkOpensTheSyncScreenWithItsCode() {
        val activity = ActivationStart.start()
        // Delivered only if the manifest resolves the link to PrireRoActivity.
        ActivationStart.open("prirero://act?demo2026")
        val sync = ActivationStart.current(activity) as SyncFragment
        assertEquals("DEMO2026", sync.actCode)
    }

    @Test
    fun aLinkOfAnotherSchemeIsNotRead() {
        val activity = ActivationStart.start()
        // This link resolves to another activity or to none, so no new intent arrives.
        ActivationStart.open("https://act?demo2026")
        assertTrue(ActivationStart.current(activity) is LandingPageFragment)
    }
}
