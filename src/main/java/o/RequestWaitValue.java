package o;

/**
 * The {@link RequestWait} that {@link RequestWait#parse} returns: holds the parsed wait.
 */
final class RequestWaitValue extends RequestWait {
    private final long waitMillis;

    RequestWaitValue(long waitMillis) {
        this.waitMillis = waitMillis;
    }

    @Override
    public long waitMillis() {
        return waitMillis;
    }
}
