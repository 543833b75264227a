/*
 * Static helpers for argument checks, null-tolerant equality and comparisons, plus a shared
 * BiPredicate that applies that equality.
 */
package o;

import io.reactivex.functions.BiPredicate;

import java.util.Objects;

public final class Preconditions {
    /**
     * One shared instance serves every type; equivalence() hands it out through an unchecked cast,
     * which holds because it only calls equals.
     */
    private static BiPredicate<Object, Object> DEFAULT_EQUIVALENCE = new DefaultEquivalence();

    public static <T> T checkNotNull(T t, String string) {
        return Objects.requireNonNull(t, string);
    }

    /**
     * Two nulls are equal; a null first argument against a non-null second gives false without
     * calling equals.
     */
    public static boolean equal(Object object, Object object2) {
        return object == object2 || object != null && object.equals(object2);
    }

    @SuppressWarnings("unchecked")
    public static <T> BiPredicate<T, T> equivalence() {
        return (BiPredicate<T, T>) DEFAULT_EQUIVALENCE;
    }

    /**
     * Zero counts as invalid: checkPositive(0, "count") throws with the message "count > 0
     * required but it was 0".
     */
    public static int checkPositive(int n, String string) {
        if (n <= 0) {
            throw new IllegalArgumentException(string + " > 0 required but it was " + n);
        }
        return n;
    }

    public static long checkPositiveLong(long l, String string) {
        if (l <= 0L) {
            throw new IllegalArgumentException(string + " > 0 required but it was " + l);
        }
        return l;
    }

    public static int compareLong(long l, long l2) {
        return Long.compare(l, l2);
    }

    public static int compareInt(int n, int n2) {
        return Integer.compare(n, n2);
    }

    static final class DefaultEquivalence
    implements BiPredicate<Object, Object> {
        @Override
        public final boolean test(Object object, Object object2) {
            return Preconditions.equal(object, object2);
        }
    }
}
