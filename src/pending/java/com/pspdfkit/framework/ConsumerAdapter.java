/*
 * Ignores each accepted value and instead calls xd.access$5500 on its owner with false and 1.
 */
package com.pspdfkit.framework;

import shared.ValueConsumer;

final class ConsumerAdapter<T> implements ValueConsumer {

    final xd owner;

    ConsumerAdapter(xd owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        xd.access$5500(owner, false, 1);
    }
}
