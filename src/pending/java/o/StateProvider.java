package o;

/**
 * A null state is allowed; read() then returns a new instance on every call.
 */
public final class StateProvider implements com.bumptech.glide.Glide.IconCompatParcelizer {
    private PendingRequestState state;

    public StateProvider(PendingRequestState state) {
        this.state = state;
    }

    // Falls back to a fresh state when none was supplied.
    @Override
    public final PendingRequestState read() {
        return this.state == null ? new PendingRequestState() : this.state;
    }
}
