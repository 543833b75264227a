/*
 * Factory that creates a new Observer for the upstream type and may throw.
 */
package app;

import io.reactivex.Observer;


public interface ObserverFactory<Downstream, Upstream> {
    Observer<? super Upstream> apply() throws Exception;
}
