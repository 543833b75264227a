/*
 * Builds the permission stream for a request, rejecting an empty permission list and running
 * PermissionRequestFunction on each trigger.
 */
package o;

import io.reactivex.Observable;

public final class PermissionRequestTransformer implements RequestTransformer {
    private PermissionRequester requester;
    private String[] permissions;

    public PermissionRequestTransformer(PermissionRequester permissionRequester, String[] permissionNames) {
        requester = permissionRequester;
        permissions = permissionNames;
    }

    @Override
    public final PermissionSource transform(Observable observable) {
        Observable pending;
        // A null or empty list falls through to the IllegalArgumentException below.
        if (!(permissions == null || permissions.length == 0)) {
            String[] names = permissions;
            int length = names.length;
            int i = 0;
            // pending emits one extra trigger only if every name already has a subject. For
            // example, with {A, B} where only A is pending, it stays empty.
            while (true) {
                if (i < length) {
                    if (!requester.fragment.pendingSubjects.containsKey(names[i])) {
                        pending = Observable.empty();
                        break;
                    }
                    i++;
                } else {
                    pending = Observable.just(PermissionRequester.TRIGGER);
                    break;
                }
            }
            // With no upstream, a single trigger starts the request. Otherwise upstream emissions
            // are merged with the pending trigger, and each one is flat-mapped into a fresh
            // request.
            return (observable == null ? Observable.just(PermissionRequester.TRIGGER) : Observable.merge(observable, pending)).flatMap(new PermissionRequestFunction(requester, permissions));
        }
        throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
    }
}
