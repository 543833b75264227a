/*
 * Sends a key event down the same chain an Activity or Dialog would use. On API 28 and later it
 * simply calls the caller's super dispatcher. Below that, activities and dialogs are handled here
 * in order: the menu key goes to the action bar, then the window, then the decor view's
 * pre-hierarchy listeners, and finally KeyEvent.dispatch. Reflective lookups are tried once per
 * process and cached in companion fields. A failed lookup leaves its field null, and that step
 * reports not handled.
 */
package o

import android.app.ActionBar
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.Window
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import androidx.core.view.KeyEventDispatcher

/**
 * Dispatches a [KeyEvent] to the action bar, window, views and finally the
 * activity or dialog itself.
 */
class KeyDispatchHelper(private val context: Context) {

    /**
     * Lets callers pass a lambda that reaches their own super.dispatchKeyEvent, which this helper
     * cannot call directly.
     */
    fun interface SuperDispatcher {
        fun superDispatchKeyEvent(event: KeyEvent): Boolean
    }

    companion object {

        /**
         * Set after the first lookup attempt even when it fails, so getDeclaredField is never
         * retried.
         */
        private var keyListenerLookedUp = false
        private var onKeyListenerField: Field? = null
        fun dispatchKeyEvent(
            superDispatcher: SuperDispatcher?,
            view: View?,
            callback: Window.Callback?,
            event: KeyEvent
        ): Boolean {
            // With no super dispatcher nothing runs at all, including the activity and dialog
            // paths.
            if (superDispatcher == null) {
                return false
            }
            // On API 28 and later the result is exactly what superDispatcher returns, with no
            // other handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return superDispatcher.superDispatchKeyEvent(event)
            }
            if (callback is Activity) {
                return dispatchKeyEventForActivity(callback, event)
            }
            if (callback is Dialog) {
                return dispatchKeyEventForDialog(callback, event)
            }
            // For any other callback, the view's pre-hierarchy listeners get the first chance; ==
            // true turns a null view into false, so superDispatcher then runs.
            return view?.let { KeyEventDispatcher.dispatchBeforeHierarchy(it, event) } == true || superDispatcher.superDispatchKeyEvent(
                event
            )
        }

        /**
         * Looked up on the runtime class of the first action bar passed in, then reused for later
         * calls.
         */
        private var onMenuKeyEventMethod: Method? = null
        private var menuKeyLookedUp = false

        private fun invokeOnMenuKeyEvent(actionBar: ActionBar, event: KeyEvent): Boolean {
            if (!menuKeyLookedUp) {
                try {
                    onMenuKeyEventMethod =
                        actionBar.javaClass.getMethod("onMenuKeyEvent", KeyEvent::class.java)
                } catch (e: NoSuchMethodException) {
                    // Nothing we can do.
                }
                menuKeyLookedUp = true
            }
            if (onMenuKeyEventMethod != null) {
                try {
                    return onMenuKeyEventMethod?.invoke(actionBar, event) as Boolean
                } catch (e: IllegalAccessException) {
                    // Nothing we can do.
                } catch (e: InvocationTargetException) {
                    // Nothing we can do.
                }
            }
            // Reached when the method is missing or invoking it throws, so the caller goes on
            // dispatching.
            return false
        }

        private fun dispatchKeyEventForActivity(activity: Activity, event: KeyEvent): Boolean {
            // Called before any handler can consume the event, so every key press counts as user
            // interaction.
            activity.onUserInteraction()
            val window = activity.window
            val feature = Window.FEATURE_ACTION_BAR
            if (window.hasFeature(feature)) {
                val actionBar = activity.actionBar
                // Only KEYCODE_MENU is offered to the action bar, and only when the window has the
                // action bar feature and an action bar exists.
                if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null &&
                    invokeOnMenuKeyEvent(actionBar, event)
                ) {
                    return true
                }
            }
            if (window.superDispatchKeyEvent(event)) {
                return true
            }
            val decor = window.decorView
            if (KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) {
                return true
            }
            // KeyEvent.dispatch calls the activity's KeyEvent.Callback methods, passing the
            // decor's dispatcher state so long presses can be tracked; a null decor passes null
            // state.
            return event.dispatch(activity, decor?.keyDispatcherState, activity)
        }

        /**
         * Reads the dialog's private key listener; returns null when the field is missing, not
         * accessible, or unset.
         */
        private fun getOnKeyListener(dialog: Dialog): DialogInterface.OnKeyListener? {
            if (!keyListenerLookedUp) {
                try {
                    // Reads Dialog's private mOnKeyListener field.
                    onKeyListenerField = Dialog::class.java.getDeclaredField("mOnKeyListener")
                    onKeyListenerField?.isAccessible = true
                } catch (e: NoSuchFieldException) {
                    // Nothing we can do.
                }
                keyListenerLookedUp = true
            }
            if (onKeyListenerField != null) {
                try {
                    return onKeyListenerField?.get(dialog) as DialogInterface.OnKeyListener?
                } catch (e: IllegalAccessException) {
                    // Nothing we can do.
                }
            }
            return null
        }

        private fun dispatchKeyEventForDialog(dialog: Dialog, event: KeyEvent): Boolean {
            val keyListener = getOnKeyListener(dialog)

            // A registered listener sees the event before the window; a null listener or a false
            // result falls through.
            if (keyListener?.onKey(dialog, event.keyCode, event) == true) {
                return true
            }
            // The dialog must have a window; !! throws NullPointerException otherwise.
            val window = dialog.window!!
            if (window.superDispatchKeyEvent(event)) {
                return true
            }
            val decor = window.decorView
            if (KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) {
                return true
            }
            return event.dispatch(dialog, decor?.keyDispatcherState, dialog)
        }
    }
}
