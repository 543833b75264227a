/*
 * A Binder that only carries an IntentHandler, which turns an Intent into a Task<Void>, for
 * whoever holds this binder.
 */
package o;

import android.content.Intent;
import android.os.Binder;

import com.google.android.gms.tasks.Task;

final class IntentTaskBinder extends Binder {

    final IntentHandler handler;

    IntentTaskBinder(IntentHandler handler) {
        this.handler = handler;
    }

    interface IntentHandler {
        Task<Void> handle(Intent intent);
    }
}
