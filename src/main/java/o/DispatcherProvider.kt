/*
 * Maps each role to a kotlinx.coroutines dispatcher. background and defaultDispatcher both give
 * Dispatchers.Default, and DispatcherProviders.provide returns this same object for callers that
 * want an instance.
 */
package o

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the app runs work on.
 */
object DispatcherProvider {
    @JvmStatic
    fun main(): CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun io(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun background(): CoroutineDispatcher = Dispatchers.Default

    @JvmStatic
    fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
}

object DispatcherProviders {
    @JvmStatic
    fun provide() = DispatcherProvider
}
