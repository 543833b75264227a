package o;

import java.util.List;

/** Adds an item to a to-list collector's list. */
public final class ListAddAccumulator implements ItemCollector.Accumulator<List<Object>, Object> {
    @Override
    public void accept(List<Object> container, Object item) {
        container.add(item);
    }
}
