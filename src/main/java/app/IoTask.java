/*
 * Declares a callback reporting either success or an IOException from an I/O operation.
 */
package app;

import java.io.IOException;

public interface IoTask {

    interface Callback {
        void onError(IOException e);

        void onSuccess();
    }
}
