package o;

/** The state a ResultCallback is told about. */
public class CallbackState {
}
