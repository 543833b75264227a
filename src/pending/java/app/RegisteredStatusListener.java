/*
 * Turns installation entry updates into a token task result: only a registered entry that the
 * predicate does not match yields a TokenResult, and any reported exception fails the task.
 * Callbacks return true once they have acted on the task.
 */
package app;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.local.PersistedInstallation;

final class RegisteredStatusListener implements EntryListener {
    private final EntryPredicate predicate;
    private final TaskCompletionSource<TokenResult> taskSource;

    public RegisteredStatusListener(EntryPredicate predicate, TaskCompletionSource<TokenResult> taskSource) {
        this.predicate = predicate;
        this.taskSource = taskSource;
    }

    // Completes the task with the entry's token once the entry is registered and not rejected by the predicate.
    @Override
    public boolean onEntryUpdated(InstallationEntry entry) {
        boolean registered = entry.getRegistrationStatus() == PersistedInstallation.RegistrationStatus.REGISTERED;
        // An unregistered entry, or one the predicate matches, returns false without touching the
        // task.
        if (!registered || this.predicate.matches(entry)) {
            return false;
        }
        taskSource.setResult(new TokenResultImpl.Builder().setToken(entry.getToken()).setTokenExpiry(entry.getTokenExpiry()).setTokenCreationTime(entry.getTokenCreationTime()).build());
        return true;
    }

    @Override
    public boolean onException(Exception exc) {
        // trySetException does not throw if the task has already completed.
        taskSource.trySetException(exc);
        return true;
    }
}
