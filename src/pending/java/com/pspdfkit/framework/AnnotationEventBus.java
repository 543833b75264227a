/*
 * Builds named events that carry a Bundle of extras and broadcasts them to every subscribed
 * client. An event starts with newEvent, gets values through the EventBuilder's chained add calls,
 * and is pushed into one shared serialized PublishProcessor by post. Each subscribe call gives the
 * client its own buffered view of that processor, observed on a single-thread executor of its own.
 * The subscriptions map is the shared state tying clients to their Disposables. Disposing a
 * subscription cancels it, which shuts down that client's executor. A client only sees events
 * posted after it subscribed.
 */
package com.pspdfkit.framework;

import android.os.Bundle;
import android.util.Pair;

import io.reactivex.processors.PublishProcessor;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import o.EncryptedSharedPreferences$PrefValueEncryptionScheme;
import o.findAnySetterField;
import o.findDefaultConstructor;
import o.getEmptyName;
import o.postOnAnimation;
import o.removeAndRecycleView;

public final class AnnotationEventBus
{
    private final Map<postOnAnimation, getEmptyName> subscriptions = new ConcurrentHashMap<postOnAnimation, getEmptyName>();
    /**
     * toSerialized orders emissions, so post may be called from several threads without
     * interleaving onNext calls.
     */
    private final findAnySetterField<Pair<String, Bundle>> eventSubject = PublishProcessor.<Pair<String, Bundle>>IconCompatParcelizer().toSerialized();

    public final EventBuilder newEvent(final String name) {
        return new EventBuilder(name);
    }

    public final boolean subscribe(final postOnAnimation client) {
        CommonUtils.checkNotNull(client, "client");
        // A client can be registered once; a second call leaves the existing stream in place and
        // returns false.
        if (this.subscriptions.containsKey(client)) {
            return false;
        }
        // Every client receives the events on its own thread
        final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        // onBackpressureBuffer keeps a slow client from dropping events. doOnCancel ties the
        // executor's lifetime to the subscription, so dispose in unsubscribe also stops the
        // thread.
        this.subscriptions.put(client, this.eventSubject.onBackpressureBuffer().observeOn(findDefaultConstructor.read(singleThreadExecutor)).doOnCancel(singleThreadExecutor::shutdownNow).subscribe(event -> deliverEvent(client, event)));
        return true;
    }

    private static void deliverEvent(final postOnAnimation client, final Pair event) throws Exception {
        final Object name = event.first;
        new Bundle((Bundle)event.second);
    }

    public final boolean unsubscribe(final postOnAnimation client) {
        CommonUtils.checkNotNull(client, "client");
        if (!this.subscriptions.containsKey(client)) {
            return false;
        }
        // Removing and disposing together ends delivery and, through doOnCancel, runs shutdownNow
        // on the client's executor.
        this.subscriptions.remove(client).dispose();
        return true;
    }

    public final void unsubscribeAll() {
        // ConcurrentHashMap iterators are weakly consistent, so removing entries through
        // unsubscribe while iterating does not throw.
        final Iterator<postOnAnimation> iterator = this.subscriptions.keySet().iterator();
        while (iterator.hasNext()) {
            this.unsubscribe(iterator.next());
        }
    }

    public final class EventBuilder
    {
        /**
         * post hands this Bundle instance itself to the processor, so add calls made after post,
         * or a second post, reuse and change the same Bundle.
         */
        private final Bundle extras;
        private final String name;
        
        private EventBuilder(final String name) {
            this.extras = new Bundle();
            this.name = name;
        }
        
        public final EventBuilder addAnnotation(final removeAndRecycleView annotation) {
            this.extras.putString("annotation_type", annotation.AudioAttributesImplApi21Parcelizer().name());
            // The page index falls back to Integer.MIN_VALUE when getOrDefault finds no entry for
            // key 1. This writes the same "page_index" key as addPageAndSort, so whichever runs
            // last wins.
            this.extras.putInt("page_index", (int)annotation.AudioAttributesCompatParcelizer.getOrDefault(1, Integer.MIN_VALUE));
            return this;
        }
        
        public final EventBuilder addInt(final String key, final int value) {
            this.extras.putInt(key, value);
            return this;
        }
        
        public final EventBuilder addPageAndSort(final EncryptedSharedPreferences$PrefValueEncryptionScheme options) {
            int pageIndex;
            // A null page becomes -1. For example, options with no page and a null read() give
            // page_index -1 and no "sort" entry.
            if (options.AudioAttributesCompatParcelizer != null) {
                pageIndex = options.AudioAttributesCompatParcelizer;
            }
            else {
                pageIndex = -1;
            }
            this.extras.putInt("page_index", pageIndex);
            if (options.read() != null) {
                this.extras.putString("sort", options.read().toString());
            }
            return this;
        }
        
        public final EventBuilder addString(final String key, final String value) {
            this.extras.putString(key, value);
            return this;
        }
        
        public final void post() {
            AnnotationEventBus.this.eventSubject.onNext(new Pair<String, Bundle>(this.name, this.extras));
        }
    }
}
