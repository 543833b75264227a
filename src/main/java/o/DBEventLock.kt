/*
 * Mutable record of a lock entry whose equals compares all five fields, and whose hashCode folds
 * the same fields in with factor 31, so equal objects hash alike.
 */
package o

class DBEventLock {
    var id = 0
    /**
     * lateinit, so equals, hashCode and toString all throw until this is assigned.
     */
    lateinit var appEIDPID: String
    var areBiometricsEnabled = false
    var attempts = 0
    var code: String? =  null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBEventLock) return false

        if (id != other.id) return false
        if (appEIDPID != other.appEIDPID) return false
        if (areBiometricsEnabled != other.areBiometricsEnabled) return false
        if (attempts != other.attempts) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + appEIDPID.hashCode()
        result = 31 * result + (if (areBiometricsEnabled) 1 else 0)
        result = 31 * result + attempts
        result = 31 * result + (code?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DBEventLock(id=$id, appEIDPID=$appEIDPID, areBiometricsEnabled=$areBiometricsEnabled, attempts=$attempts, code=$code)"
    }


}
