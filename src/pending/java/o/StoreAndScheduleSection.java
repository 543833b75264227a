/*
 * Runs as a SyncGuard critical section that persists a refresh result with its boundary result
 * through the owner's store and then schedules work for that refresh result.
 */
package o;

public final class StoreAndScheduleSection implements SyncGuard.CriticalSection {
    private EventScheduler owner;
    private RefreshResult refresh;
    private BoundaryResult boundary;

    public StoreAndScheduleSection(EventScheduler owner, RefreshResult refreshResult, BoundaryResult boundaryResult) {
        this.owner = owner;
        this.refresh = refreshResult;
        this.boundary = boundaryResult;
    }

    @Override
    public final Object execute() {
        EventScheduler eventScheduler = this.owner;
        RefreshResult refreshResult = this.refresh;
        BoundaryResult boundaryResult = this.boundary;
        // Persisting comes before scheduling, so the store already holds the result when the
        // schedule call is made; the section returns null.
        eventScheduler.store.persist(refreshResult, boundaryResult);
        eventScheduler.workScheduler.schedule(refreshResult, 1);
        return null;
    }

    // Indices into ATTRS.
    public static final class Ids {
        public static final int ANDROID_ATTR = 0;
        public static final int APP_ATTR_5 = 5;
        public static final int APP_ATTR_7 = 7;
        public static final int APP_ATTR_6 = 6;
        public static final int APP_ATTR_1 = 1;
        public static final int APP_ATTR_8 = 8;
        public static final int APP_ATTR_4 = 4;
        public static final int APP_ATTR_9 = 9;
        public static final int APP_ATTR_12 = 12;
        public static final int APP_ATTR_11 = 11;
        public static final int APP_ATTR_10 = 10;
        public static final int APP_ATTR_3 = 3;
        public static final int APP_ATTR_2 = 2;
        /**
         * Holds thirteen attribute ids; each constant above indexes one slot, 0 through 12, so
         * reordering this array means renumbering those constants.
         */
        public static final int[] ATTRS = {16843037, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742};
    }
}
