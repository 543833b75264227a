// Stand-in for the Google data-transport runtime's SynchronizationException (not served by Maven Central).
package com.google.android.datatransport.runtime.synchronization;

public class SynchronizationException extends RuntimeException {
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
