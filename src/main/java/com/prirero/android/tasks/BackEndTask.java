/*
 * Base for async tasks that talk to a back end. onError unwraps an ExecutionException to its
 * cause, sends a BackEndException to logBackEndError, and logs anything else directly.
 */
package com.prirero.android.tasks;

import com.prirero.android.concurrent.AsyncTask;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import o.Logger;

public abstract class BackEndTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private boolean shouldLogBackEndErrors = true;

    @Override
    public void onError(Throwable e) {
        if (e instanceof ExecutionException) {
            // The cause carries the actual failure; a null cause fails both instanceof tests and
            // is passed to Logger.logError as is.
            e = e.getCause();
        }
        if (e instanceof BackEndException) {
            logBackEndError(((BackEndException) e));
        } else {
            Logger.logError(e);
        }
    }

    public void logBackEndError(BackEndException e) {
        if (shouldLogBackEndErrors)
            Logger.logError("An error at communicating to REST service: ", e);
    }

    public static class BackEndException extends IOException {
        private static final long serialVersionUID = 3720441522555284487L;

        public final int code;
        /**
         * Holds the text without the code prefix that getMessage() returns: new
         * BackEndException(404, "x") gives getMessage() "404; x" but message "x".
         */
        public final String message;

        public BackEndException(int code, String data) {
            super(code + "; " + data);
            this.code = code;
            this.message = data;
        }

        public BackEndException(String message, Throwable e) {
            // This constructor always uses code 1136, so getMessage() reads "1136; " followed by
            // the given text.
            super(1136 + "; " + message, e);
            this.code = 1136;
            this.message = message;
        }
    }
}
