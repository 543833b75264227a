/*
 * Runs Rx work on a fixed set of background threads that all drain one shared priority queue, so
 * higher-priority tasks move ahead of lower ones whatever their submission order. Each Scheduler
 * from newWorker stamps its tasks with one priority, and its workers wrap runnables in
 * ScheduledTask and offer them to the queue, either at once or after a delay on the computation
 * scheduler. Pool threads loop taking the head task until shutdown clears the running flag and
 * interrupts them. Disposing a returned Disposable or a whole worker removes tasks that are still
 * queued.
 */
package com.pspdfkit.framework;

import android.os.SystemClock;

import com.pspdfkit.utils.PdfLog;

import io.reactivex.disposables.Disposables;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;

public class PriorityScheduler {

  /**
   * Every Scheduler returned here feeds the same queue, so schedulers with different priorities
   * compete for the same threads.
   */
  public Scheduler newWorker(int priority) {
    return new PriorityWorkerScheduler(priority);
  }

  private final ExecutorService executor;
  private Future[] workers;
  /**
   * Each pool thread checks this flag before every take; a thread parked in take is woken only by
   * the interrupt that shutdown also sends.
   */
  private boolean running = true;
  /**
   * Ordered by ScheduledTask.compareTo, so take returns the highest priority first and, among
   * equal priorities, the oldest task.
   */
  private final PriorityBlockingQueue<ScheduledTask> queue =
      new PriorityBlockingQueue<ScheduledTask>();

  /**
   * Clears the flag first, then interrupts each loop through its Future so a thread blocked in
   * take exits via InterruptedException. Tasks still in the queue stay there and are not run.
   */
  public void shutdown() {
    running = false;
    for (Future worker : workers) {
      worker.cancel(true);
    }
    executor.shutdownNow();
  }

  /**
   * Waits at most timeoutMs for the pool threads to end; an interrupt during the wait ends the
   * wait early and is not rethrown.
   */
  public void shutdownAndAwait(long timeoutMs) {
    shutdown();
    try {
      executor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {}
  }

  class PriorityWorkerScheduler extends Scheduler {

    private final int priority;

    public PriorityWorkerScheduler(int priority) {
      this.priority = priority;
    }

    @Override
    public Worker createWorker() {
      // Each call makes a fresh worker with its own disposables but the scheduler's shared queue
      // and priority.
      return new PriorityWorker(queue, priority);
    }
  }

  public PriorityScheduler(String name, int threads) {
    // All threads get the same name and are daemons, so idle threads don't keep the process alive.
    executor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
      @Override
      public Thread newThread(Runnable r) {
        final Thread thread = new Thread(r, name);
        thread.setDaemon(true);
        return thread;
      }
    });
    workers = new Future[threads];
    // Exactly one endless loop is submitted per pool thread, so each thread is given over to
    // draining the queue.
    for (int i = 0; i < threads; i++) {
      workers[i] = executor.submit(new Runnable() {
        @Override
        public void run() {
          while (running) {
            // Set inside the loop, so each task starts at background priority even if the previous
            // task changed it.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            try {
              queue.take().run();
            } catch (InterruptedException e) {
              break;
            } catch (Exception e) {
              PdfLog.e("PSPDFKit.PriorityScheduler", e, "Unhandled exception on priority scheduler");
              // Rethrowing ends this loop, so one fewer thread drains the queue; the exception is
              // kept in this loop's Future.
              throw e;
            }
          }
        }
      });
    }
  }

  static class PriorityWorker extends Scheduler.Worker {

    private final PriorityBlockingQueue<ScheduledTask> queue;
    private final int priority;
    /**
     * Holds one CompositeDisposable per task that has been scheduled but not yet taken; disposing
     * the worker disposes them all, which pulls those tasks from the queue.
     */
    private final CompositeDisposable tasks = new CompositeDisposable();

    public PriorityWorker(PriorityBlockingQueue<ScheduledTask> queue, int priority) {
      this.queue = queue;
      this.priority = priority;
    }

    @Override
    public void dispose() {
      tasks.dispose();
    }

    @Override
    public boolean isDisposed() {
      return tasks.isDisposed();
    }

    @Override
    public Disposable schedule(final Runnable run, long delay, TimeUnit unit) {
      // r bundles removal from the queue and, for delayed tasks, cancellation of the pending
      // offer; it is what the caller gets back.
      final CompositeDisposable r = new CompositeDisposable();
      final ScheduledTask task = new ScheduledTask(new Runnable() {
        @Override
        public void run() {
          // Drops this task's disposable from the worker once the task is taken.
          tasks.delete(r);
          // Skips a task that was disposed after a pool thread took it but before it ran.
          if (!r.isDisposed()) {
            run.run();
          }
        }
      }, priority);
      // Relies on ScheduledTask.equals, and does nothing if the task was already taken or not yet
      // offered.
      final Action removal = new Action() {
        @Override
        public void run() {
          queue.remove(task);
        }
      };
      ObjectHelper.requireNonNull(removal, "run is null");
      r.add(Disposables.fromAction(removal));
      // Added before the offer: if a pool thread took and ran the task first, its tasks.delete(r)
      // would run before this add and leave r in the worker.
      tasks.add(r);
      // A positive delay defers the offer on the computation scheduler; PriorityBlockingQueue is
      // unbounded, so offer never waits.
      if (delay > 0) {
        r.add(Schedulers.computation().scheduleDirect(new Runnable() {
          @Override
          public void run() {
            queue.offer(task);
          }
        }, delay, unit));
      } else {
        queue.offer(task);
      }
      return r;
    }

  }

  /**
   * Queue entry that pairs a runnable with its priority and creation time, which together fix its
   * place in the queue.
   */
  static class ScheduledTask implements Runnable, Comparable {
    private final int priority;
    private final Runnable task;
    /**
     * Breaks priority ties; elapsedRealtimeNanos is monotonic, so a later task never compares as
     * older.
     */
    private final long createdNanos = SystemClock.elapsedRealtimeNanos();

    ScheduledTask(Runnable task, int priority) {
      this.task = task;
      this.priority = priority;
    }

    @Override
    public int compareTo(Object o) {
      ScheduledTask other = (ScheduledTask) o;
      if (other.priority == priority) {
        long created = createdNanos - other.createdNanos;
        // A gap beyond int range, such as 3 s = 3,000,000,000 ns, is clamped to Integer.MAX_VALUE
        // so the sign survives the cast.
        if (created >= Integer.MAX_VALUE) {
          return Integer.MAX_VALUE;
        }
        if (created <= Integer.MIN_VALUE) {
          return Integer.MIN_VALUE;
        }
        return (int) created;
      }
      return other.priority - priority;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof ScheduledTask)) {
        return false;
      }

      ScheduledTask that = (ScheduledTask) o;

      return priority == that.priority
          && createdNanos == that.createdNanos
          && task.equals(that.task);
    }

    @Override
    public int hashCode() {
      // Leaves out createdNanos, which still agrees with equals because equal tasks share both
      // task and priority.
      int result = task.hashCode();
      result = 31 * result + priority;
      return result;
    }

    @Override
    public void run() {
      task.run();
    }
  }
}
