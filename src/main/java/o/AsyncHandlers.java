/*
 * Creates Android handlers that post asynchronous messages where the platform allows, and posts
 * delayed runnables that carry a token. On API 28 and up, createHandler uses the public factory.
 * On API 17 to 27 it calls a Handler constructor that takes a looper, a callback and a boolean,
 * through reflection. Otherwise it falls back to a plain handler.
 */
package o;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.InvocationTargetException;

public final class AsyncHandlers {
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Api28Impl.createAsync(looper);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // Calls the hidden constructor that creates an asynchronous handler.
                return Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(new Object[]{looper, null, Boolean.valueOf(true)});
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException unused) {
            } catch (InvocationTargetException e) {
                // Unwraps what the constructor itself threw, so callers see the original
                // RuntimeException or Error; a checked cause is wrapped in a RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                } else if (cause instanceof Error) {
                    throw ((Error) cause);
                } else {
                    throw new RuntimeException(cause);
                }
            }
        }
        // Reached below API 17, or when the reflective lookup or access fails, which gives an
        // ordinary synchronous handler.
        return new Handler(looper);
    }

    public static boolean postDelayed(Handler handler, Runnable runnable, Object obj, long delayMillis) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Api28Impl.postDelayed(handler, runnable, obj, delayMillis);
        }
        // The runnable becomes the message callback, and the token goes in obj, which is how the
        // API 28 overload tags its message.
        Message message = Message.obtain(handler, runnable);
        message.obj = obj;
        return handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Keeps API 28 calls in their own class, so they are only reached behind the version checks.
     */
    static class Api28Impl {
        public static Handler createAsync(Looper looper) {
            return Handler.createAsync(looper);
        }

        public static boolean postDelayed(Handler handler, Runnable runnable, Object token, long delayMillis) {
            return handler.postDelayed(runnable, token, delayMillis);
        }
    }
}
