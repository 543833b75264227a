package common;

/**
 * Hidden class-name lookup of the generated code. The names are not decoded here: every call throws,
 * and callers fall back through their own error paths.
 */
public final class ClassResolver {
    private ClassResolver() {
    }

    public static Object resolve(int index, int offset, char key) {
        throw new UnsupportedOperationException("hidden class name: not decoded");
    }
}
