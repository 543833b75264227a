/*
 * Maps lock type strings to constants. fromValue matches case-sensitively, so "PIN" or null yields
 * UNKNOWN.
 */
package com.prirero.android.lock.data;

public enum LockType {

    PASSWORD("password"),

    PIN("pin"),

    UNKNOWN("unknown");

    private String value;

    LockType(String value) {
        this.value = value;
    }

    public static LockType fromValue(String value) {
        for (LockType type : LockType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
