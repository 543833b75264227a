package app;

import com.google.android.gms.tasks.Task;

/** Provides an id and a token, each through a {@link Task}. */
public interface TokenProvider {

    /**
     * Results arrive asynchronously; read them through the Task's completion listeners.
     */
    Task<TokenResult> getToken();

    Task<String> getId();

}
