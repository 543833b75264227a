/*
 * A MutableLiveData that relays values from other LiveData to one observer per source. addSource
 * stores each LiveData once in sources, wrapped in a Source. The two overridden hooks walk that
 * map and hand every Source to its LiveData, one through AudioAttributesCompatParcelizer and the
 * other through write. addSource makes the first of these calls at once when read is above zero.
 */
package o;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Iterator;
import java.util.Map;

public class LiveDataMerger<T> extends MutableLiveData<T> {
    public IterableMap<LiveData<?>, Source<?>> sources = new IterableMap<>();

    public static final class Source<V> implements ResultObserver<V> {
        /**
         * Starting at -1 means the first onChanged is forwarded unless the field it is compared
         * with is also -1.
         */
        private int lastVersion = -1;
        public final LiveData<V> liveData;
        final ResultObserver<? super V> observer;

        Source(LiveData<V> liveData, ResultObserver<? super V> resultObserver) {
            this.liveData = liveData;
            this.observer = resultObserver;
        }

        @Override // o.ResultObserver
        public final void onChanged(V v) {
            // Forward only values the source has not delivered yet.
            if (this.lastVersion != this.liveData.RemoteActionCompatParcelizer) {
                // Example: with the field at 3 and lastVersion 2, the value is forwarded and 3 is
                // stored, and a repeat call at 3 is dropped.
                this.lastVersion = this.liveData.RemoteActionCompatParcelizer;
                this.observer.onChanged(v);
            }
        }
    }

    public <S> void addSource(LiveData<S> liveData, ResultObserver<? super S> resultObserver) {
        Source source = new Source(liveData, resultObserver);
        // putIfAbsent keeps an existing entry, so in that case the new Source is discarded.
        Source<?> existing = this.sources.putIfAbsent(liveData, source);
        // Adding the same LiveData again with the same observer changes nothing, while a different
        // observer throws.
        if (existing != null && existing.observer != resultObserver) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existing != null) {
            return;
        }
        if (read > 0) {
            source.liveData.AudioAttributesCompatParcelizer(source);
        }
    }

    @Override
    public void AudioAttributesCompatParcelizer() {
        Iterator<Map.Entry<LiveData<?>, Source<?>>> it = this.sources.iterator();
        while (it.hasNext()) {
            Source<?> value = it.next().getValue();
            value.liveData.AudioAttributesCompatParcelizer(value);
        }
    }

    @Override
    public void IconCompatParcelizer() {
        Iterator<Map.Entry<LiveData<?>, Source<?>>> it = this.sources.iterator();
        while (it.hasNext()) {
            Source<?> value = it.next().getValue();
            value.liveData.write(value);
        }
    }
}
