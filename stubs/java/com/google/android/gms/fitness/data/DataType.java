// Stand-in for Google Fit's DataType: a named kind of fitness data and its fields.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", new Field("steps"));
    public static final DataType TYPE_STEP_COUNT_CUMULATIVE = new DataType("com.google.step_count.cumulative", new Field("steps"));
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta", new Field("distance"));
    /**
     * Unequal to TYPE_STEP_COUNT_DELTA here, as this stub has no equals; Google Fit's DataType
     * compares name and fields.
     */
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", new Field("steps"));

    private final String name;
    private final List<Field> fields;

    public DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Arrays.asList(fields);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }
}
