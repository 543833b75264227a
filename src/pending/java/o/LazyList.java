/*
 * A list over an iterator that copies elements into a backing list only as they are needed. get
 * and the returned iterator pull from the same shared source iterator into the same backing list,
 * so elements cached by one are seen by the other. size drains the whole source.
 */
package o;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class LazyList<E> extends AbstractList<E> {

    private static final AppLogger LOG = AppLogger.getLogger(LazyList.class);

    List<E> list;
    Iterator<E> iterator;

    public LazyList(List<E> list, Iterator<E> iterator) {
        this.list = list;
        this.iterator = iterator;
    }

    @Override
    public E get(int index) {
        // Missing elements are pulled in a loop until index is cached. If the
        // iterator runs out first, this throws NoSuchElementException.
        if (list.size() > index) {
            return list.get(index);
        }
        else if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        }
        else {
            while (list.size() <= index && iterator.hasNext())
                list.add(iterator.next());
            // The recursion either returns the now cached element or, if the source ran dry first,
            // throws. Example: with 3 cached, index 5 and one element left, the loop caches a
            // fourth element, and the recursive call then throws.
            return get(index);
        }
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {

            private int index = 0;

            @Override
            public final boolean hasNext() {
                return index < list.size() || iterator.hasNext();
            }

            @Override
            public final E next() {
                // When the source is exhausted, iterator.next() throws NoSuchElementException,
                // which the Iterator contract requires once hasNext is false.
                while (index >= list.size())
                    list.add(iterator.next());
                return list.get(index++);
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }

        };
    }

    @Override
    public int size() {
        LOG.warn("potentially expensive size() call");
        LOG.warn("blowup running");
        while (iterator.hasNext())
            list.add(iterator.next());
        return list.size();
    }
}
