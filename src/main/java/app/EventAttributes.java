/*
 * Accessors for an event's category, plus readable and writable target, action and label strings.
 */
package app;

public interface EventAttributes {
    String getCategory();

    void setTarget(String str);

    void setAction(String str);

    String getAction();

    void setLabel(String str);

    String getLabel();

    String getTarget();
}
