package com.prirero.android.patched;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;


public class ArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> implements Serializable {
    /**
     * Fixed so instances serialized earlier still deserialize after compatible edits to this
     * class.
     */
    private static final long serialVersionUID = 3592750314939585933L;

    /** The entries live in the superclass, which is not serializable: they are written here. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            out.writeObject(keyAt(i));
            out.writeObject(valueAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size;
        try {
            size = in.readInt();
        } catch (EOFException writtenWithoutEntries) {
            // Streams written before the entries were carry none; the map stays empty as it did.
            return;
        }
        for (int i = 0; i < size; i++) {
            put((K) in.readObject(), (V) in.readObject());
        }
    }
}
