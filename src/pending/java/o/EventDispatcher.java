/*
 * Dispatches asynchronously by wrapping each request, together with this instance, in a task run
 * on the supplied executor; the task can reach the channel, starter, collector and listener
 * through the public fields. A static helper builds a registration that requires a Context and
 * uses a ResolvingFactory around the given name and resolver.
 */
package o;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class EventDispatcher implements Dispatcher {
    public static final Logger LOGGER = Logger.getLogger(EventRuntime.class.getName());
    private final Executor executor;
    public final EventChannel channel;
    public final EventStarter starter;
    public final EventCollector collector;
    public final DispatchListener listener;

    public interface Resolver<T> {
        String resolve(T t);
    }

    public static Registration<?> create(String str, Resolver<Context> resolver) {
        Registration.Builder builder = new Registration.Builder<>(RegistryEntry.class, new Class[0], (byte) 0);
        builder.type = 1;
        Registration.Builder configured = builder.add(new Requirement(Context.class, 1, 0));
        ResolvingFactory factory = new ResolvingFactory(str, resolver);
        Objects.requireNonNull(factory, "Null factory");
        configured.factory = factory;
        return configured.build();
    }

    @Injected
    public EventDispatcher(Executor executor, EventChannel eventChannel, EventStarter eventStarter, EventCollector eventCollector, DispatchListener dispatchListener) {
        this.executor = executor;
        this.channel = eventChannel;
        this.starter = eventStarter;
        this.collector = eventCollector;
        this.listener = dispatchListener;
    }

    @Override
    public final void dispatch(RefreshResult refreshResult, BoundaryResult boundaryResult, DispatchCallback dispatchCallback) {
        // Returns at once; note the task takes the callback before the boundary result, unlike
        // this method's parameter order.
        this.executor.execute(new DispatchTask(this, refreshResult, dispatchCallback, boundaryResult));
    }
}
