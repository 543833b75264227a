package o;

import java.io.IOException;

/** The app-lock reset request sent to the account server. */
public final class ResetRequest {
    private ResetRequest() {
    }

    /** Told whether the server took the reset request; a null error means it answered with another status. */
    public interface Callback {
        void onSuccess();

        void onFailure(IOException e);
    }
}
