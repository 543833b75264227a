/*
 * Holds one Repository built from the context and HTTP client, plus a string-keyed map of more
 * repositories, and publishes the manager through a mutable companion field. reset drops cached
 * data and clears every held repository, and currentRepository throws until an instance has been
 * assigned.
 */
package app

import android.content.Context
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import okhttp3.OkHttpClient

class RepositoryManager(context: Context, okHttpClient: OkHttpClient) {
    val repository: Repository = Repository(context = context, okHttpClient = okHttpClient)
    private val controllersMap: HashMap<String, Repository> = hashMapOf()

    fun reset() {
        repository.also {
            it.cachedData = null
            it.clear()
        }

        controllersMap.values.forEach {
            it.also {
                it.cachedData = null
                it.clear()
            }
        }
    }

    companion object {
        @get:JvmStatic
        var instance: RepositoryManager? = null

        /**
         * Created on first access and shared by all callers.
         */
        val objectMapper by lazy { jacksonObjectMapper() }

        @JvmStatic
        fun currentRepository(): Repository =
            instance?.repository
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")

    }
}
