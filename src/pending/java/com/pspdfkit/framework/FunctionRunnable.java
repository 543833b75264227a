/*
 * Runs a stored Kotlin function on a stored target, passing the target as the only argument and
 * ignoring the result.
 */
package com.pspdfkit.framework;

import kotlin.jvm.functions.Function1;

import o.Action;
import o.Target;

final class FunctionRunnable implements Action {
    final Target target;
    final Function1 function;

    @Override
    public final void run() {
        this.function.invoke(this.target);
    }

    FunctionRunnable(Target target, Function1 function) {
        this.target = target;
        this.function = function;
    }
}
