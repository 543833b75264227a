package app;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** The work-in-progress counter and the outstanding request count of a queue-draining subscriber. */
public abstract class DrainCounters {
    public final AtomicInteger wip = new AtomicInteger();
    public final AtomicLong requestCount = new AtomicLong();
}
