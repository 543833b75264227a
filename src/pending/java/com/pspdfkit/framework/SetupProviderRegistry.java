/*
 * Holds providers and publishes lists of them to observers. register and unregister change the cg
 * collection, which is built with a callback that pushes a fresh gh into the BehaviorProcessor.
 * Each emission is mapped to a new list, holding either all providers or those that support one
 * type. Since a BehaviorProcessor replays its latest item, a new observer gets a list right away,
 * starting from the default gh.
 */
package com.pspdfkit.framework;

import io.reactivex.Observable;
import io.reactivex.processors.BehaviorProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import shared.SupportedTypes;
import shared.TaskScheduler;
import shared.TaskSchedulers;
import shared.TypedProvider;
import shared.ValueMapper;

public class SetupProviderRegistry<T extends TypedProvider> {
    private final BehaviorProcessor<gh> subject = BehaviorProcessor.createDefault(new gh());
    private final cg<T> providers = new cg<>(observer -> subject.onNext(new gh()));
    private final TaskScheduler scheduler;

    /**
     * Copies providers.a() into a new list on each emission, so no two emissions share a list.
     */
    private ValueMapper<gh, List<T>> snapshotProviders() {
        return change -> new ArrayList<>(providers.a());
    }

    private ValueMapper<gh, List<T>> providersFor(int type) {
        // The emitted gh is ignored; the list is rebuilt from the current providers every time.
        return change -> {
            List<T> result = new ArrayList<>();

            for (T provider : providers) {
                Set<Integer> supportedTypes = provider.getSupportedTypes();
                // The shared "all" set marks a provider that supports every type.
                if (supportedTypes == SupportedTypes.all) {
                    result.add(provider);
                } else if (supportedTypes.contains(type)) {
                    result.add(provider);
                }
            }

            return result;
        };
    }

    public SetupProviderRegistry() {
        this(TaskSchedulers.defaultScheduler());
    }

    public void register(T provider) {
        c.a(provider, "provider");

        this.providers.add(provider);
    }

    public void unregister(T provider) {
        c.a(provider, "provider");

        this.providers.remove(provider);
    }

    /**
     * The int is matched against each provider's supported types, and the stream is subscribed on
     * this registry's scheduler.
     */
    public Observable<List<T>> observeProvidersFor(int capabilities) {
        return this.subject.toObservable().map(providersFor(capabilities)).subscribeOn(this.scheduler);
    }

    public Observable<List<T>> observeAllProviders() {
        return this.subject.toObservable().map(snapshotProviders()).subscribeOn(this.scheduler);
    }

    SetupProviderRegistry(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

}
