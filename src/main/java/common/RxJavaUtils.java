package common;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import o.BackgroundTask;

/** Runs background tasks on RxJava's IO scheduler. */
public final class RxJavaUtils {
    private RxJavaUtils() {
    }

    /** Runs the task's doInBackground on an IO thread, then its onSuccess or onError on the main thread. */
    public static Disposable executeOnIOThread(BackgroundTask task) {
        return Completable.fromAction(task::doInBackground)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task::onSuccess, task::onError);
    }
}
