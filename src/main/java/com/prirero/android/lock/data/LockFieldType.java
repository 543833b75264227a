package com.prirero.android.lock.data;

/** The fields of the lock screens an error can belong to. */
public enum LockFieldType {
    OLD_PASSWORD,
    PASSWORD,
    CONFIRM_PASSWORD
}
