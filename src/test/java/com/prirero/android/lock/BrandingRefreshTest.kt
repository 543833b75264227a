/*
 * Checks how ActivationStart.start refreshes the branding config: the JSON kept under the
 * tr.tree.branding preference, its deadline under tr.tree.branding.refresh, and the map that
 * Branding.current returns. Each step calls start and then hands ActivationStart.settle a
 * condition on the preference or on Branding. The stored JSON is read back through the app's
 * object mapper. The second test chains three starts on the same preferences, so the deadline that
 * each step leaves behind decides whether the next start fetches.
 */
package com.prirero.android.lock

import androidx.preference.PreferenceManager
import com.prirero.android.activation.ActivationStart
import com.prirero.android.utils.ObjectMapperFactory
import o.App
import o.Branding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The branding config's refresh at the launcher's start, against the stand-in server's brands. */
@RunWith(RobolectricTestRunner::class)
class BrandingRefreshTest {
    /**
     * A getter rather than a stored value, so each use asks App.context for its default
     * preferences again.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(App.context)
    /**
     * One week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private val week = 7L * 24 * 60 * 60 * 1000

    /**
     * Parses the JSON persisted under tr.tree.branding into an untyped map, so the test sees what
     * was written to storage rather than what Branding holds in memory.
     */
    private fun stored(): Map<*, *> = ObjectMapperFactory.getObjectMapper().readValue(prefs.getString("tr.tree.branding", null), Map::class.java)

    @Test
    fun theStartFetchesTheBrandsConfigAndKeepsItAWeek() {
        ActivationStart.start()
        ActivationStart.settle { prefs.contains("tr.tree.branding") }
        assertEquals("Demo Events", stored()["app_name"])
        assertEquals("Demo Events", Branding.current()["app_name"])
        // The new deadline must lie about a week ahead. The 60,000 ms slack covers the time
        // between the start writing it and this check: written at T and checked at T + 2 s, T +
        // week still exceeds T + 2 s + week − 60 s.
        assertTrue(prefs.getLong("tr.tree.branding.refresh", 0) > System.currentTimeMillis() + week - 60_000)
    }

    @Test
    fun theCachedCopyServesUntilItsDeadlineFetchedValuesMergeOverItAndAFailedFetchKeepsThem() {
        // One hour (3,600,000 ms) ahead, so the cached copy is still fresh when start runs.
        val deadline = System.currentTimeMillis() + 3_600_000
        prefs.edit().putString("tr.tree.branding", """{"app_name":"Cached","login_config":{"extra":"x"}}""")
            .putLong("tr.tree.branding.refresh", deadline).commit()
        ActivationStart.start()
        ActivationStart.settle { Branding.current()["app_name"] == "Cached" }
        assertEquals("x", (Branding.current()["login_config"] as Map<*, *>)["extra"])
        // The deadline is unchanged, so no fetch happened while the cache was fresh.
        assertEquals(deadline, prefs.getLong("tr.tree.branding.refresh", 0))

        // Past the deadline the brand's config is fetched: its values win, keys only the current one holds stay.
        prefs.edit().putLong("tr.tree.branding.refresh", 0).commit()
        ActivationStart.start()
        ActivationStart.settle { Branding.current()["app_name"] == "Demo Events" }
        val login = Branding.current()["login_config"] as Map<*, *>
        assertEquals("x", login["extra"])
        // extra exists only in the cached copy and show_foss only in the fetched one, so finding
        // both proves the two were merged.
        assertEquals(true, login["show_foss"])

        // A brand the server doesn't know: nothing is merged, the stored copy stays and the next start fetches again.
        App.context.getSharedPreferences("app_config", 0).edit().putString("branding", "nobrand").commit()
        // A deadline of 0 is already past, which makes the next start fetch.
        prefs.edit().putLong("tr.tree.branding.refresh", 0).commit()
        ActivationStart.start()
        assertEquals("Demo Events", Branding.current()["app_name"])
        assertEquals("Demo Events", stored()["app_name"])
        // After the failed fetch the deadline stays at 0 instead of moving a week ahead, so the
        // next start tries again.
        assertEquals(0L, prefs.getLong("tr.tree.branding.refresh", 0))
    }
}
