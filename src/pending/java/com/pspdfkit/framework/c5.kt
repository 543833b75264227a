/*
 * A no-argument callback that calls onDetached on each item returned by b5.c for the held b5.
 */
package com.pspdfkit.framework

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class c5(private val a: b5) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        for (it in b5.c(a)) {
            it.onDetached()
        }
    }
}
