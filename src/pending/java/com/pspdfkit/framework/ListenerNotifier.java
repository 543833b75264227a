/*
 * Holds listeners for one AnnotationView and notifies them once: notifyListeners passes the view
 * to each listener's onNotify and then drops them all, so a listener must be added again to hear
 * the next notification.
 */
package com.pspdfkit.framework;

import java.util.Iterator;

import o.removeAndRecycleView;

public class ListenerNotifier<T extends removeAndRecycleView> {

    private final ObserverList<AnnotationView.Listener<T>> listeners = new ObserverList<>();
    private final AnnotationView<T> source;

    public ListenerNotifier(AnnotationView<T> annotationView) {
        this.source = annotationView;
    }

    public void addListener(AnnotationView.Listener<T> listener) {
        this.listeners.add(listener);
    }

    public void notifyListeners() {
        Iterator<AnnotationView.Listener<T>> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onNotify(this.source);
        }
        this.listeners.clear();
    }

    public void clearListeners() {
        this.listeners.clear();
    }
}
