/*
 * Provides one shared instance, created when Holder is first initialised and returned by
 * getInstance.
 */
package o;

public final class Singleton {

    private Singleton() {
    }

    public static final class Holder {

        private static final Singleton INSTANCE = new Singleton();

        public static Singleton getInstance() {
            return INSTANCE;
        }
    }
}
