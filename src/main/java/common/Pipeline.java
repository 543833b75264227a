package common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A one-pass sequence of values drawn from an iterator; params carries the source's flags along the stages. */
public final class Pipeline<T> {
    public final int params;
    public final Iterator<T> iterator;

    public Pipeline(int params, Iterator<T> iterator) {
        this.params = params;
        this.iterator = iterator;
    }

    public static <T> Pipeline<T> of(List<T> values) {
        return new Pipeline<>(0, values.iterator());
    }

    public List<T> collect() {
        List<T> values = new ArrayList<>();
        while (iterator.hasNext()) {
            values.add(iterator.next());
        }
        return values;
    }
}
