package com.prirero.android.lock.data;

/** What a lock controller is asked to show: the screen that sets a code, or the one that asks for it. */
public enum LockCommand {
    SHOW_SET_LOCK,
    SHOW_LOCK
}
