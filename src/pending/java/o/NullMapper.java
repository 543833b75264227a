/*
 * Shared stateless mapper whose map ignores its input and always returns null.
 */
package o;

public final class NullMapper implements ValueMapper {
    public static final NullMapper INSTANCE = new NullMapper();

    private NullMapper() {
    }

    public final Object map(Object obj) {
        return null;
    }
}
