package o;

import com.prirero.android.concurrent.AsyncTask;

/** A task without parameters or result: doInBackground off the main thread, then onSuccess or onError on it. */
public abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {

    public abstract void doInBackground() throws Exception;

    /** Runs on the main thread after doInBackground returned; nothing unless overridden. */
    public void onSuccess() {
    }

    @Override
    protected final Void doInBackground(Void... params) throws Exception {
        doInBackground();
        return null;
    }

    @Override
    protected final void onSuccess(Void result) {
        onSuccess();
    }
}
