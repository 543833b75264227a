/*
 * Inserts either a reorder or an in-order barrier into a Canvas. From API 29 it hands the call to
 * CanvasBarrierApi29. On older releases it looks up the two Canvas methods by reflection on the
 * first call and caches them in this object's fields. Each later call invokes the method chosen by
 * the flag. A failed lookup leaves the cached method null, so that barrier is silently skipped
 * instead of throwing.
 */
package o

import android.graphics.Canvas
import android.os.Build
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object CanvasBarrierReflector {
    /**
     * Becomes true after the first lookup attempt even when it failed, so a failed lookup is not
     * retried.
     */
    private var initialized = false
    private var insertReorderBarrier: Method? = null
    private var insertInorderBarrier: Method? = null

    @JvmStatic
    fun insertBarrier(
        canvas: Canvas,
        enabled: Boolean,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CanvasBarrierApi29.insertBarrier(canvas, enabled)
            return
        }

        if (!initialized) {
            try {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    // On API 28 the methods are looked up through Class.getDeclaredMethod itself
                    val getDeclaredMethod =
                        Class::class.java.getDeclaredMethod(
                            "getDeclaredMethod",
                            String::class.java,
                            arrayOf<Class<*>>()::class.java,
                        )
                    // invoke returns Any?, so each result is cast to Method?; a null result leaves
                    // that barrier disabled.
                    insertReorderBarrier =
                        getDeclaredMethod.invoke(
                            Canvas::class.java,
                            "insertReorderBarrier",
                            arrayOf<Class<*>>(),
                        ) as Method?
                    insertInorderBarrier =
                        getDeclaredMethod.invoke(
                            Canvas::class.java,
                            "insertInorderBarrier",
                            arrayOf<Class<*>>(),
                        ) as Method?
                } else {
                    insertReorderBarrier = Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                    insertInorderBarrier = Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                }

                // setAccessible lets the later invoke reach these methods regardless of their
                // declared visibility.
                insertReorderBarrier?.let { it.isAccessible = true }
                insertInorderBarrier?.let { it.isAccessible = true }
            } catch (exception: IllegalAccessException) {
                // can't access methods
            } catch (exception: InvocationTargetException) {
            } catch (exception: NoSuchMethodException) {
            }
            // This is reached after any of the caught lookup failures too, so a null cached method
            // stays null for every later call.
            initialized = true
        }

        try {
            // true invokes the reorder barrier and false the in-order one, so each call inserts at
            // most one barrier; a null cached method makes the call a no-op.
            if (enabled) {
                insertReorderBarrier?.invoke(canvas)
            }
            if (!enabled) {
                insertInorderBarrier?.invoke(canvas)
            }
        } catch (exception: IllegalAccessException) {
            // can't access methods
        } catch (exception: InvocationTargetException) {
        }
    }
}
