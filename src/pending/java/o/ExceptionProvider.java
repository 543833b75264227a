/*
 * Lazily creates one shared DefaultProvidedService under a class-wide lock on first call; later
 * calls return it and ignore their context argument.
 */
package o;

public class ExceptionProvider {
    private static ProvidedService instance;

    private ExceptionProvider() {
    }

    public static ProvidedService getInstance(ServiceContext context) {
        ProvidedService result;
        synchronized (ExceptionProvider.class) {
            if (instance == null) {
                instance = new DefaultProvidedService(context);
            }
            result = instance;
        }
        return result;
    }
}
