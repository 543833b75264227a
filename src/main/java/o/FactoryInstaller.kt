package o

import android.os.Build
import android.view.LayoutInflater
import java.lang.reflect.Field

/**
 * Utility to assign a [LayoutInflater.Factory2] to [LayoutInflater] instances in a
 * wide range of Android versions.
 */
object FactoryInstaller {
    /**
     * The field lookup runs at most once. A missing field stays null, and later calls then write
     * nothing.
     */
    private var fieldLookedUp: Boolean = false
    private var factory2Field: Field? = null

    private fun setFactory2Reflectively(inflater: LayoutInflater, factory: LayoutInflater.Factory2) {
        if (!fieldLookedUp) {
            try {
                factory2Field = LayoutInflater::class.java.getDeclaredField("mFactory2").apply {
                    isAccessible = true
                }
            } catch (e: NoSuchFieldException) {
                // Field not present; nothing is set.
            }
            fieldLookedUp = true
        }
        try {
            // The write is skipped when no field was found. Access failures are swallowed.
            factory2Field?.set(inflater, factory)
        } catch (e: IllegalAccessException) {
            // Field not accessible; nothing is set.
        }
    }

    fun install(inflater: LayoutInflater, factory: LayoutInflater.Factory2) {
        // First set via setFactory2, this ensures we are always called back.
        inflater.setFactory2(factory)

        // Before API 21 the factory is also written directly into mFactory2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // If the inflater already reports a Factory2, that one is written into mFactory2
            // instead of the factory argument.
            val existingFactory = inflater.factory
            if (existingFactory is LayoutInflater.Factory2) {
                setFactory2Reflectively(inflater, existingFactory)
            } else {
                setFactory2Reflectively(inflater, factory)
            }
        }
    }
}
