/*
 * Holds a mutable set of items and leaves copying to subclasses.
 */
package app;

import java.util.HashSet;
import java.util.Set;

public abstract class CopyableSet<C> {
    public Set<C> items = new HashSet();

    public abstract CopyableSet<C> copy();

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloning is whatever the subclass's copy() returns.
        return copy();
    }
}
