/*
 * Holds lock settings read from a map of option keys and exposes them through getters. The
 * JsonCreator constructor casts each map entry to its field's type. If the map is null, every
 * field keeps its Java default. If any cast fails, the error is reported and the lock is marked
 * disabled, while fields assigned before the failure keep their values.
 */
package com.prirero.android.lock.data;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import common.ErrorReporter;

public class LockProperties {

    @JsonProperty("enabled")
    private boolean lockEnabled;

    @JsonProperty("lock_type")
    private String lockType;

    @JsonProperty("title")
    private String lockTitle;

    @JsonProperty("subtitle")
    private String lockSubtitle;

    @JsonProperty("min_length")
    private int minLength;

    @JsonProperty("max_failed_attempts")
    private int maxFailedAttempts;

    @JsonProperty("expiration_time")
    private int expirationTime;

    @JsonProperty("fingerprint")
    private boolean isFingerprintAllowed;

    @JsonCreator
    public LockProperties(Map<String, Object> lockOptions) {
        if (lockOptions != null) {
            try {
                // Unboxing a missing key throws NullPointerException, and a value of another type
                // throws ClassCastException; both reach the catch below.
                this.lockEnabled = (Boolean) lockOptions.get("enabled");
                this.lockType = (String) lockOptions.get("lock_type");
                this.lockTitle = (String) lockOptions.get("title");
                this.lockSubtitle = (String) lockOptions.get("subtitle");
                // Casting an Object to int goes through Integer, so a Long or Double value such as
                // 8L throws ClassCastException instead of converting.
                this.minLength = (int) lockOptions.get("min_length");
                this.maxFailedAttempts = (int) lockOptions.get("max_failed_attempts");
                this.expirationTime = (int) lockOptions.get("expiration_time");
                this.isFingerprintAllowed = (Boolean) lockOptions.get("fingerprint");
            } catch (Exception exception) {
                // Capture the exception in case we have some issues with deserialization.
                ErrorReporter.report(exception);
                // Only the enabled flag is reset here, so isLockEnabled returns false after any
                // failed entry, whatever the other fields hold.
                this.lockEnabled = false;
            }
        }
    }

    public boolean isLockEnabled() {
        return lockEnabled;
    }

    public String getLockType() {
        return lockType;
    }

    public String getLockTitle() {
        return lockTitle;
    }

    public String getLockSubtitle() {
        return lockSubtitle;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxFailedAttempts() {
        return maxFailedAttempts;
    }

    public int getExpirationTime() {
        return expirationTime;
    }

    public boolean isFingerprintAllowed() {
        return isFingerprintAllowed;
    }
}
