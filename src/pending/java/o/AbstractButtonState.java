/*
 * Button-state holder that forwards select, deselect and selection queries to the native form
 * control reached through its listeners. Each call passes the same int index, read from its
 * position.
 */
package o;

public abstract class AbstractButtonState extends AbstractHolder {
    AbstractButtonState(PageListeners listeners, Position position) {
        super(listeners, position);
    }

    AbstractButtonState(KeyEventWrapper client, Position position) {
        // Casts the client to PageListeners, so a client that is not one throws
        // ClassCastException.
        this((PageListeners) client, position);
    }

    public final boolean deselect() {
        return this.listeners.controller.getNativeFormControl().deselectButton(this.position.value.getValue(0, Integer.MIN_VALUE).intValue());
    }

    public final boolean isSelected() {
        return this.listeners.controller.getNativeFormControl().isButtonSelected(this.position.value.getValue(0, Integer.MIN_VALUE).intValue());
    }

    public final boolean select() {
        return this.listeners.controller.getNativeFormControl().selectButton(this.position.value.getValue(0, Integer.MIN_VALUE).intValue());
    }
}
