package o;

/**
 * Holder for a mutable boolean flag.
 */
public final class DragState {
    /**
     * Public, unsynchronized field that callers read and write directly.
     */
    public boolean active;
}
