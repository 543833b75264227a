/*
 * Android service with no binding interface: onBind always returns null.
 */
package o;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NullBinderService extends Service {
    public IBinder onBind(Intent intent) {
        return null;
    }
}
