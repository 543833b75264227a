// Stand-in for Google Fit's DataPoint: the values of one reading, by field, and where it came from.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;

public final class DataPoint {
    private final DataSource originalDataSource;
    private final DataType dataType;
    private final Map<String, Value> values = new HashMap<>();

    public DataPoint(DataSource originalDataSource, DataType dataType) {
        this.originalDataSource = originalDataSource;
        this.dataType = dataType;
    }

    public DataSource getOriginalDataSource() {
        return originalDataSource;
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Field field) {
        return values.get(field.getName());
    }
}
