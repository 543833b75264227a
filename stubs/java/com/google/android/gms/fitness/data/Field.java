// Stand-in for Google Fit's Field: one named field of a DataType.
package com.google.android.gms.fitness.data;

public final class Field {
    private final String name;

    public Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
