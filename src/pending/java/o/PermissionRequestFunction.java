/*
 * Turns one trigger into an Observable of Permission results for a fixed list of names. It asks
 * the system only for names that are neither already decided nor already waiting for an answer.
 */
package o;

import android.os.Build;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

final class PermissionRequestFunction implements ThrowingFunction {
    private PermissionRequester requester;
    private String[] permissions;

    PermissionRequestFunction(PermissionRequester permissionRequester, String[] permissionNames) {
        requester = permissionRequester;
        permissions = permissionNames;
    }

    @Override
    public final Object apply(Object trigger) throws Exception {
        List<Observable<Permission>> observables = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        String[] names = permissions;
        int length = names.length;
        int i = 0;
        while (i < length) {
            String name = names[i];
            // Below API 23 every permission counts as granted, so it is reported granted without a
            // request.
            if ((Build.VERSION.SDK_INT >= 23 ? requester.fragment.getActivity().checkSelfPermission(name) == 0 : true)) {
                observables.add(Observable.just(new Permission(name, true, false)));
            } else if ((Build.VERSION.SDK_INT >= 23 ? requester.fragment.getActivity().getPackageManager().isPermissionRevokedByPolicy(name, requester.fragment.getActivity().getPackageName()) : false)) {
                observables.add(Observable.just(new Permission(name, false, false)));
            } else {
                // A name already waiting on a subject shares that subject, so repeated calls do
                // not request it twice; only newly created subjects are recorded as unrequested.
                PublishSubject<Permission> subject = requester.fragment.pendingSubjects.get(name);
                if (subject == null) {
                    unrequested.add(name);
                    subject = PublishSubject.create();
                    requester.fragment.pendingSubjects.put(name, subject);
                }
                observables.add(subject);
            }
            i++;
        }
        // One system request with code 42 covers all new names, and nothing is requested when
        // every name was already decided or pending.
        if (!unrequested.isEmpty()) {
            String[] requestNames = (String[]) unrequested.toArray(new String[unrequested.size()]);
            TextUtils.join(", ", requestNames);
            requester.fragment.requestPermissions(requestNames, 42);
        }
        // concat subscribes to each source only after the previous one completes, so results come
        // out in the input order.
        return Observable.concat(Observable.fromIterable(observables));
    }
}
