/*
 * Caches CachedValue entries by String key, bounded by maxSize, and releases an entry's resource
 * each time entryRemoved reports that entry removed.
 */
package com.pspdfkit.framework

import o.isChildOrHidden

class ReleasingLruCache internal constructor(initialCapacity: Int, maxSize: Int) : isChildOrHidden<String, CachedValue>(maxSize) {
    override fun entryRemoved(evicted: Boolean, key: String, oldValue: CachedValue, newValue: CachedValue?) {
        super.entryRemoved(evicted, key, oldValue, newValue)
        // Release what the removed entry holds.
        oldValue.getResource().release()
    }
}
