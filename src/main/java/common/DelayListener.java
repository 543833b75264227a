package common;

/** Told when a posted delay has run out. */
public interface DelayListener {
    void onDelayFinished();
}
