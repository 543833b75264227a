package o;

/** Something whose listeners are told when it has updated. */
public final class UpdateSource {
    private UpdateSource() {
    }

    public interface Listener {
        void onUpdate();
    }
}
