package o;

import com.prirero.android.concurrent.AsyncTask;

/**
 * An async task without parameters, progress or result.
 */
public abstract class SimpleAsyncTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected final Void doInBackground(Void... voids) throws Exception {
        // The parameterless method does the work; its exceptions are not caught here.
        doInBackground();
        return null;
    }

    @Override
    protected final void onSuccess(Void aVoid) {
        // Forwards to onSuccess(), which does nothing unless overridden.
        onSuccess();
    }

    protected abstract void doInBackground() throws Exception;

    /**
     * Called to notify that the task has been executed successfully.
     */
    public void onSuccess() {

    }
}
