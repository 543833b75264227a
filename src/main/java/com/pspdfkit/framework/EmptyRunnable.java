/*
 * Supplies one shared do-nothing Action, reusable wherever an RxJava callback is required.
 */
package com.pspdfkit.framework;

import io.reactivex.functions.Action;

final class EmptyRunnable implements Action {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override // Action
    public final void run() {
    }
}
