/*
 * Reads and writes IBinder values in a Bundle. On API 18 and later it calls the Bundle methods
 * directly, and on older releases it falls back to reflection. The reflective path looks up the
 * older Bundle methods once per process and caches them in static fields. It drops a cached method
 * after a failed invocation, so later calls return null or do nothing.
 */
package common;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BundleCompat {

	public static IBinder getBinder(Bundle bundle, String key) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return bundle.getBinder(key);
		}
		else {
			// Below API 18 the result is null when the reflective method is missing or has already
			// failed.
			return BundleReflection.getBinderReflective(bundle, key);
		}
	}

	public static void putBinder(Bundle bundle, String key, IBinder binder) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			bundle.putBinder(key, binder);
		}
		else {
			BundleReflection.putBinderReflective(bundle, key, binder);
		}
	}

	/**
	 * Reflection-based binder access for API levels below 18.
	 */
	static class BundleReflection {

		private static Method getBinderMethod;
		private static Method putBinderMethod;

		private static boolean getBinderLookupDone;
		private static boolean putBinderLookupDone;

		public static IBinder getBinderReflective(Bundle bundle, String key) {
			// The flag, not the null field, records that the lookup ran, so a missing method is
			// searched for only once.
			if (!getBinderLookupDone) {
				try {
					getBinderMethod = Bundle.class.getMethod("getIBinder", String.class);
					getBinderMethod.setAccessible(true);
				}
				catch (NoSuchMethodException neverSpecifiedInCode) {}
				getBinderLookupDone = true;
			}

			if (getBinderMethod != null) {
				try {
					return (IBinder)getBinderMethod.invoke(bundle, key);
				}
				catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException neverSpecifiedInCode) {
					// Clearing the method disables reflection for all later calls, and because the
					// flag stays set the method is never looked up again.
					getBinderMethod = null;
				}
			}

			return null;
		}

		public static void putBinderReflective(Bundle bundle, String key, IBinder value) {
			if (!putBinderLookupDone) {
				try {
					putBinderMethod = Bundle.class.getMethod("putIBinder", String.class, IBinder.class);
					putBinderMethod.setAccessible(true);
				}
				catch (NoSuchMethodException neverSpecifiedInCode) {}
				putBinderLookupDone = true;
			}

			if (putBinderMethod != null) {
				try {
					putBinderMethod.invoke(bundle, key, value);
				}
				catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
					putBinderMethod = null;
				}
			}
		}
	}

}
