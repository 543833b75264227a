/*
 * Analytics event with ValueParams attached, whose equality and hash code depend only on the event
 * name.
 */
package app;

import java.util.Objects;

public class NamedValueEvent extends AnalyticsEvent {
    public NamedValueEvent(String str) {
        super(str);
        super.setParams(new ValueParams());
    }

    @Override
    public boolean equals(Object obj) {
        // Because of instanceof, a subclass instance with the same name also counts as equal.
        return this == obj ? true : !(obj instanceof NamedValueEvent) ? false : Objects.equals(name, ((NamedValueEvent) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
