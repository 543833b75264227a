/*
 * Maps integer job codes to kinds by a linear search over values(); any unmatched code returns
 * UNKNOWN.
 */
package com.prirero.android.services.job;

public enum JobKindType {
    NOTIFICATION(1),
    UNKNOWN(-1);


    public int code;

    JobKindType(int code) {
        this.code = code;
    }

    public static JobKindType fromCode(int code) {
        for (JobKindType type : values()) {
            if (type.code == code) return type;
        }

        return UNKNOWN;
    }
}
