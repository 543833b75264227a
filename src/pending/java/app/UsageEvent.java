/*
 * NamedValueEvent named usage_evt whose hash code is a fixed constant.
 */
package app;

public final class UsageEvent extends NamedValueEvent {
    public UsageEvent() {
        super("usage_evt");
    }

    @Override
    public final int hashCode() {
        return 208747929;
    }
}
