/*
 * Base class whose toString prints whatever each subclass's describe returns.
 */
package o;

public abstract class AbstractDescribable {
    protected AbstractDescribable() {
    }

    public String toString() {
        return this.describe().toString();
    }

    protected abstract Object describe();
}
