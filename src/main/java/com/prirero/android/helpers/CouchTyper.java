/*
 * Converts loosely typed values, such as those read from JSON-like maps, into Boolean, numeric,
 * String, List and Map results, mostly returning null, an empty value or a default instead of
 * throwing. The number converters share private parse helpers that accept a Number or a String and
 * throw NumberFormatException otherwise; the public wrappers catch it, log a warning and return
 * null or a fallback. The singleton instance also acts as a ThrowingHandler callback that rethrows
 * whatever failure it receives as a SynchronizationException.
 */
package com.prirero.android.helpers;

import androidx.annotation.Nullable;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import o.Logger;
import common.ThrowingHandler;

/**
 * This is to safety convert an data {@link Object} ( from {@link Map} for example) to a strictly typed object
 */
@SuppressWarnings("unchecked")
public final class CouchTyper implements ThrowingHandler.Callback {

    private static String tag = "CouchTyper";

    public static final CouchTyper INSTANCE = new CouchTyper();

    /**
     * A safety convert the {@link Object} to {@link Boolean} object,
     * no default value, no NPE for the null objects
     * @param raw the object to convert
     * @return converted or null objects
     */

    @Nullable
    public static Boolean toBoolean(@Nullable final Object raw) {
        if (raw == null) {
            return null;
        } else if (raw instanceof Boolean) {
            return (Boolean) raw;
        } else if (raw instanceof String) {
            // Boolean.valueOf is true only for "true" in any letter case, so any other string,
            // including "1" or "yes", gives false rather than null.
            return Boolean.valueOf((String) raw);
        } else {
            Logger.warning(tag, "Can't convert raw object to Boolean : " + raw);
            return null;
        }
    }

    /**
     * A safety convert the {@link Object} to {@link Boolean} primitive {@link boolean},
     * no NPE for the null objects
     * @param raw the object to convert
     * @param defaultValue object to use when the source is null or can't be converted
     * @return converted or default objects
     */
    public static boolean toBoolean(@Nullable final Object raw, final boolean defaultValue) {
        final Boolean b = toBoolean(raw);
        // Example: toBoolean("TRUE", false) is true, while toBoolean(5, false) logs a warning and
        // returns the default false.
        return (b != null) ? b : defaultValue;
    }

    @Nullable
    public static Float toFloatOrNull(@Nullable final Object raw) {
        if (raw == null) {
            return null;
        }

        try {
            return parseFloat(raw);
        } catch (final NumberFormatException e) {
            Logger.warning(tag, "Can't convert raw object to Float : " + raw, e);
            return null;
        }
    }


    /**
     * The fallback is fixed at 1f and used both for null and for input that cannot be parsed,
     * unlike toLong and toInt, which take a caller's default.
     */
    public static float toFloat(@Nullable final Object raw) {
        final float defaultValue = 1f;
        if (raw == null) {
            return defaultValue;
        }
        try {
            return parseFloat(raw);
        } catch (final NumberFormatException e) {
            Logger.warning(tag, "Can't convert raw object to float : " + raw +
                    "; use default value: " + defaultValue, e);
            return defaultValue;
        }
    }

    private static float parseFloat(@Nullable final Object raw) throws NumberFormatException {

        float result;
        if (raw == null) {
            throw new NumberFormatException("Object to parse is null");
        } if (raw instanceof Number) {
            // A Long or Double is narrowed by floatValue and may lose precision; strings go
            // through Float.parseFloat, which also accepts forms such as "1e3" and "NaN".
            result = ((Number) raw).floatValue();
        } else if (raw instanceof String) {
            result = Float.parseFloat((String) raw);
        } else {
            throw new NumberFormatException("Raw object can't be converted to float: " + raw);
        }

        return result;
    }

    private static long parseLong(@Nullable final Object raw) throws NumberFormatException {

        long result;
        if (raw == null) {
            throw new NumberFormatException("Object to parse is null");
        } if (raw instanceof Number) {
            // longValue truncates toward zero, so a Double 2.9 becomes 2, while the String branch
            // rejects "2.9" with NumberFormatException.
            result = ((Number) raw).longValue();
        } else if (raw instanceof String) {
            result = Long.parseLong((String) raw);
        } else {
            throw new NumberFormatException("Raw object can't be converted to long: " + raw);
        }

        return result;
    }

    @Nullable
    public static Long toLongOrNull(@Nullable final Object raw) {
        if (raw == null) {
            return null;
        }

        try {
            return parseLong(raw);
        } catch (final NumberFormatException e) {
            Logger.warning(tag, "Can't convert raw object to Long : " + raw, e);
            return null;
        }

    }


    public static long toLong(@Nullable final Object raw, final long defaultValue) {
        if (raw == null) {
            return defaultValue;
        }
        try {
            return parseLong(raw);
        } catch (final NumberFormatException e) {
            Logger.warning(tag, "Can't convert raw object to long : " + raw +
                    "; use default value: " + defaultValue, e);
            return defaultValue;
        }
    }

    @Nullable
    public static Integer toIntOrNull(@Nullable final Object raw) {
        if (raw == null) {
            return null;
        }

        try {
            // The cast keeps only the low 32 bits, so 4294967297 becomes 1 instead of failing;
            // toInt below behaves the same.
            return (int) parseLong(raw);
        } catch (final NumberFormatException e) {
            Logger.warning(tag, "Can't convert raw object to Integer : " + raw, e);
            return null;
        }

    }


    public static int toInt(@Nullable final Object raw, final int defaultValue) {
        if (raw == null) {
            return defaultValue;
        }

        try {
            return (int) parseLong(raw);
        } catch (final NumberFormatException e) {
            Logger.warning(tag, "Can't convert raw object to int : " + raw +
                    "; use default value: " + defaultValue, e);
            return defaultValue;
        }
    }

    public static String toStringValue(@Nullable final Object raw) {
        // Example: a Double 1.0 becomes "1.0".
        return raw == null ? "" : String.valueOf(raw);
    }

    public static <T> List<T> toList(@Nullable final Object raw) {
        if(raw == null) {
            return Collections.emptyList();
        } else if (raw instanceof List) {
            // The list is returned as is, with no check of its element types, so a wrong T only
            // shows when elements are read.
            return (List<T>) raw;
        } else {
            return Collections.singletonList((T) raw);
        }
    }

    public static <T> T toSingle(@Nullable final Object raw){
        // Returns the first element of a list, where an empty list makes get throw
        // IndexOutOfBoundsException, and otherwise returns the value itself, null included.
        return raw instanceof List ? ((List<T>)raw).get(0) : (T)raw;
    }

    public static <K, V> Map<K, V> toMap(@Nullable final Object raw, final FAIL logLevel) {
        if (raw == null) {
            return null;
        }

        try {
            // Only checks that raw is a Map; key and value types are not checked. FAIL.SKIP
            // suppresses the warning, and a non-map returns null either way.
            return (Map<K, V>) Map.class.cast(raw);
        } catch (final ClassCastException e) {
            if (logLevel == FAIL.LOG) {
                Logger.warning(tag, "Can't convert raw object to Map : " + raw, e);
            }
            return null;
        }
    }

    public static <K, V> Map<K, V> toMap(@Nullable final Object raw) {
        final Map<K, V> map = CouchTyper.INSTANCE.toMap(raw, FAIL.LOG);
        // Turns a null result into an immutable empty map, so callers can iterate without a null
        // check.
        return map == null ? Collections.<K, V>emptyMap() : map;
    }

    /**
     * Private, so INSTANCE is the only object normally created.
     */
    private CouchTyper() {
        super();
    }

    // Rethrows the given failure as a lock timeout.
    @Override
    public final Object apply(Object input) {
        // input must be a Throwable or this cast throws ClassCastException; the method never
        // returns normally.
        Throwable e = (Throwable) input;
        throw new SynchronizationException("Timed out while trying to acquire the lock.", e);
    }

    /**
     * Chooses whether toMap logs a failed conversion (LOG) or stays silent (SKIP).
     */
    public enum FAIL {
        LOG, SKIP
    }


}
