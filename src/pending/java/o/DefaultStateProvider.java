/*
 * Hands out a new PendingRequestState on every read and keeps no state.
 */
package o;

final class DefaultStateProvider implements com.bumptech.glide.Glide.IconCompatParcelizer {
    DefaultStateProvider() {
    }

    @Override
    public final PendingRequestState read() {
        return new PendingRequestState();
    }
}
