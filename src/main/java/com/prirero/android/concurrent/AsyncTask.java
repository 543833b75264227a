package com.prirero.android.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a background thread, then onSuccess with its result, or onError with
 * what it threw, on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params) throws Exception;

    protected void onSuccess(Result result) {
    }

    public void onError(Throwable t) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        EXECUTOR.execute(() -> {
            try {
                final Result result = doInBackground(params);
                MAIN.post(() -> onSuccess(result));
            } catch (final Throwable t) {
                MAIN.post(() -> onError(t));
            }
        });
    }
}
