/*
 * Analytics event with ValueParams attached and the same constant hash code for every instance.
 */
package app;

public class ValueEvent extends AnalyticsEvent {
    public ValueEvent(String str) {
        super(str);
        super.setParams(new ValueParams());
    }

    @Override
    public int hashCode() {
        return 303543139;
    }
}
