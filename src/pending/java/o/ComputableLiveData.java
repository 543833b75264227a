package o;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/** A live data class to expose the results from a query. */
public final class ComputableLiveData<T> extends LiveData<T> {

  final RoomDatabase database;
  final boolean inTransaction;

  final Callable<T> computeFunction;
  private final DatabaseConfiguration.LiveDataTracker tracker;
  final TableInvalidationTracker.Observer observer;

  /** True if there is an active invalidation. */
  final AtomicBoolean invalid = new AtomicBoolean(true);

  /** True while the value is being computed. */
  final AtomicBoolean computing = new AtomicBoolean(false);

  /** True once the observer has been registered with the invalidation tracker. */
  final AtomicBoolean observerAdded = new AtomicBoolean(false);

  /** Registers the observer once, then recomputes the value as long as it is invalid. */
  final Runnable refreshRunnable = new Runnable() {
    @Override public final void run() {
      // Only the first run registers the observer, even when runs overlap.
      if (observerAdded.compareAndSet(false, true)) {
        TableInvalidationTracker invalidationTracker = database.MediaBrowserCompat$ItemReceiver;
        invalidationTracker.addObserver(
            new TableInvalidationTracker.WeakObserver(invalidationTracker, observer));
      }

      boolean computed;

      // This repeats when an invalidation arrived after the compute lock was released, because a
      // thread that failed to take the lock does not recompute.
      do {
        computed = false;
        // compute can happen only in 1 thread but no reason to lock others.
        if (computing.compareAndSet(false, true)) {
          // as long as it is invalid, keep computing.
          try {
            T value = null;
            // The flag is cleared before computing, so an invalidation during call() triggers
            // another pass.
            while (invalid.compareAndSet(true, false)) {
              try {
                value = computeFunction.call();
                computed = true;
              } catch (Exception e) {
                // The finally block still releases the lock, but invalid stays false, so no retry
                // happens until the next invalidation.
                throw new RuntimeException("Exception while computing database live data.", e);
              }
            }
            if (computed) {
              // Only the value from the last pass is passed on.
              read(value);
            }
          } finally {
            // release compute lock
            computing.set(false);
          }
        }
      } while (computed && invalid.get());
    }
  };

  /** Marks the value invalid and schedules a refresh while there are active observers. */
  final Runnable invalidationRunnable = new Runnable() {
    @Override public final void run() {
      // isActive is read before the flag changes. A refresh is scheduled only on a false-to-true
      // change, so repeated invalidations queue one run.
      boolean isActive = read > 0;
      if (invalid.compareAndSet(false, true)) {
        if (isActive) {
          (ComputableLiveData.this.inTransaction
              ? ComputableLiveData.this.database.MediaBrowserCompat$CustomActionResultReceiver
              : ComputableLiveData.this.database.AudioAttributesImplApi26Parcelizer).execute(refreshRunnable);
        }
      }
    }
  };

  public ComputableLiveData(RoomDatabase database,
      DatabaseConfiguration.LiveDataTracker tracker, boolean inTransaction, Callable<T> computeFunction,
      String[] tableNames) {
    this.database = database;
    this.inTransaction = inTransaction;
    this.computeFunction = computeFunction;
    this.tracker = tracker;
    observer = new TableInvalidationTracker.Observer(tableNames) {
      @Override public final void onTablesInvalidated(Set<String> tables) {
        final ThreadDispatcher arch = ThreadDispatchers.getDefault();
        final Runnable runnable = invalidationRunnable;
        // invalidationRunnable always runs on the main thread.
        if (arch.isMainThread()) {
          runnable.run();
        } else {
          arch.postToMainThread(runnable);
        }
      }
    };
  }

  @Override public final void AudioAttributesCompatParcelizer() {
    super.AudioAttributesCompatParcelizer();
    // This schedules a refresh on the same executor choice as invalidationRunnable.
    tracker.observers.add(this);
    (inTransaction
        ? database.MediaBrowserCompat$CustomActionResultReceiver
        : database.AudioAttributesImplApi26Parcelizer).execute(refreshRunnable);
  }

  @Override public final void IconCompatParcelizer() {
    super.IconCompatParcelizer();
    // Only the tracker entry is removed. The observer registered in refreshRunnable is not removed
    // here.
    tracker.observers.remove(this);
  }
}
