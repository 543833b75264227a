package o;

/**
 * Declares a listener setter and a nested Session holding a result and an active flag.
 */
public interface IntentSenderRequest {

    public interface Session {
        SessionResult getResult();

        boolean isActive();

        void setResult(SessionResult result);
    }

    void setListener(ImmLeaksCleaner immLeaksCleaner);
}
