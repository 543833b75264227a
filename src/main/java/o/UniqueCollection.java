/*
 * A collection type that can also return its elements as a Set.
 */
package o;

import java.util.Collection;
import java.util.Set;

public interface UniqueCollection<E> extends Collection<E> {
    Set<E> toSet();
}
