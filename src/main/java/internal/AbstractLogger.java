package internal;

/**
 * A basic logging abstraction with support for logging to java.util.logging.
 *
 * On Dalvik virtual machines a no-op implementation is used instead.
 */
public abstract class AbstractLogger {

    public abstract void log(String message);

    /**
     * The logger is named after the class's simple name. On Dalvik, messages are discarded.
     */
    public static AbstractLogger forClass(final Class clazz) {
        // Dalvik gets a no-op logger
        if (System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik")) {
            return new NoOpLogger(clazz.getSimpleName());
        }
        return new JavaUtilLogger(clazz.getSimpleName());
    }
}
