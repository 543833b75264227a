package com.pspdfkit.framework;

import o.Name2;

/**
 * Single shared instance whose run does nothing, for callers needing a no-op.
 */
final class EmptyRunnable implements Name2 {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override // o.Name2
    public final void run() {
    }
}
