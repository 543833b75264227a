/*
 * Holds a shared map of branding values in LiveData and refreshes it either from a JSON copy
 * cached in SharedPreferences or from the data source. refresh() compares the clock with a saved
 * deadline: before it, the cached copy is parsed; after it, the data source is fetched. The new
 * map is merged into the current one on the IO dispatcher and published through the store. Only a
 * successful fetch is written back, together with a new deadline. sharedPreferences and dataSource
 * are lateinit, so both must be assigned before refresh() is first called.
 */
package o

import android.content.SharedPreferences
import android.content.res.Resources
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.R
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import common.AppDispatchers
import common.ErrorReporter.reportError
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object Branding {

    private val store = MutableLiveData<Map<String, Any>>()

    lateinit var sharedPreferences: SharedPreferences
    lateinit var dataSource: BrandingDataSource

    fun refresh() {
        ScopeKind.Main.launch {
            var fetched = false
            // With no saved deadline the default 0 is always in the past, so the first refresh
            // always fetches.
            val value = if (System.currentTimeMillis() < sharedPreferences.getLong(KEY_REFRESH, 0L))
                this@Branding.load()
            else
                when (val result = dataSource.fetch())
                {
                    is NetworkResult.Success -> result.data.also { fetched = true }
                    else -> {
                        if (result is NetworkResult.Error)
                            reportError(result.exception)
                        // Fetch failures publish a merge with an empty map, and nothing is saved,
                        // so the next refresh fetches again.
                        emptyMap<String, Any>()
                    }
                }

            store.setValue(merge(current(), value))
            // Only a successful fetch is saved, which moves the deadline a week ahead.
            if (fetched) save(value)
        }
    }

    /**
     * Stays empty until the first refresh has set a value.
     */
    fun current() = store.value ?: emptyMap()

    // Falls back to the current values when merging fails
    private suspend fun merge(current: Map<String, Any>, fetched: Map<String, Any>) = withContext(AppDispatchers.io) {
        try
        {
            BrandingMerger.merge(current, fetched)
        } catch (t: Throwable) {
            reportError(t)
            current
        }
    }

    private suspend fun save(value: Map<String, Any>) = withContext(AppDispatchers.io) {
        try
        {
            val text = ObjectMapperFactory.getObjectMapper().writeValueAsString(value)
            sharedPreferences.edit {
                putString(KEY_VALUE, text)
                putLong(KEY_REFRESH, System.currentTimeMillis() + REFRESH_INTERVAL)
            }
        } catch (t: Throwable) { t.also { reportError(it) } }

        return@withContext
    }

    private suspend fun load() = withContext(AppDispatchers.io) {
        try
        {
            // A missing value is read as empty text; parsing failures are reported and load
            // returns an empty map.
            val text = sharedPreferences.getString(KEY_VALUE, "") ?: ""
            val maps = ObjectMapperFactory.getObjectMapper()
                    .readValue(text, object : TypeReference<Map<String, Any>>() {})
            return@withContext maps
        } catch (t: Throwable) { t.also { reportError(it) } }

        emptyMap<String, Any>()
    }


    private const val KEY_REFRESH = "tr.tree.branding.refresh"
    private const val KEY_VALUE = "tr.tree.branding"
    /**
     * 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, which is one week.
     */
    private const val REFRESH_INTERVAL = (1000L
            * 60
            * 60
            * 24
            * 7)

    /**
     * Parses the bundled raw resource without touching the store, returning an empty map after
     * reporting any failure.
     */
    fun loadBundled(resources: Resources) = try {
        val stream = resources.openRawResource(R.raw.i18n)
        val maps = ObjectMapperFactory.getObjectMapper()
                .readValue(stream, object : TypeReference<Map<String, Any>>() {})
        maps
    } catch (t: Throwable) {
        emptyMap<String, Any>().also { reportError(t) }
    }
}
