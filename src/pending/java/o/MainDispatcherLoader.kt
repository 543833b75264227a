/*
 * Picks the main coroutine dispatcher once, when the object initializes, from the available
 * MainDispatcherFactory implementations. It falls back to MissingMainDispatcher when there is no
 * factory or loading throws, in which case the exception becomes the cause.
 */
package o

import java.util.ServiceLoader
import kotlinx.coroutines.internal.MainDispatcherFactory

object MainDispatcherLoader {

    /**
     * Defaults to the fast loader unless the property kotlinx.coroutines.fast.service.loader is
     * set; then any value other than "true", case-insensitive, selects ServiceLoader.
     */
    private val FAST_SERVICE_LOADER_ENABLED =
        SystemProps.getProperty("kotlinx.coroutines.fast.service.loader")?.toBoolean() ?: true

    @JvmField
    val mainDispatcher: MainDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): MainDispatcher {
        return try {
            val factories = if (FAST_SERVICE_LOADER_ENABLED) {
                FastLoader.instance.loadFactories()
            } else {
                ServiceLoader.load(
                        MainDispatcherFactory::class.java,
                        MainDispatcherFactory::class.java.classLoader
                ).toList()
            }
            // The factory with the highest loadPriority is used; an empty factory list yields a
            // MissingMainDispatcher without a cause.
            factories.maxByOrNull { it.loadPriority }?.let { DispatcherFactories.tryCreate(it, factories) }
                    ?: MissingMainDispatcher(null, null)
        } catch (e: Throwable) {
            // loading the factories or creating the dispatcher may fail
            MissingMainDispatcher(e, null)
        }
    }
}
