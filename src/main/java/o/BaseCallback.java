package o;

/** A callback that a host registers and removes again; its kinds add their own events. */
public interface BaseCallback {
}
