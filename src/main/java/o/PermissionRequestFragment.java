/*
 * Turns Android runtime permission results into one-shot reactive results. Callers put a
 * PublishSubject for each permission name into the shared map. When results for request code 42
 * arrive, each matching subject is removed, receives one PermissionResult and completes.
 */
package o;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public final class PermissionRequestFragment extends Fragment {
    Map<String, PublishSubject<PermissionResult>> subjectsByPermission = new HashMap<>();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps the map of waiting subjects across configuration changes,
        // so results still reach their subscribers.
        setRetainInstance(true);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 42) {
            // Rationale flags are read for every permission before any subject is notified.
            boolean[] shouldShowRationale = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                shouldShowRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                PublishSubject publishSubject = this.subjectsByPermission.get(permissions[i]);
                if (publishSubject != null) {
                    // The subject is removed before it emits, so it gets at most one result and a
                    // later request must register a new subject.
                    this.subjectsByPermission.remove(permissions[i]);
                    publishSubject.onNext(new PermissionResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED, shouldShowRationale[i]));
                    publishSubject.onComplete();
                } else {
                    return;
                }
            }
        }
    }
}
