/*
 * A Page with a nested callback that reports a loaded flag.
 */
package o;

public interface LoadablePage extends Page {

    interface LoadListener {

        void setLoaded(boolean isLoaded);
    }

}
