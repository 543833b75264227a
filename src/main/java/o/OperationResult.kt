/*
 * Holds either a value or a Failed marker in one untyped field, with static helpers that test and
 * unwrap such raw values. Closed is a Failed that also carries an optional cause, so a closed
 * result counts as failed in isSuccess and getOrNull, and getOrThrow rethrows its cause when there
 * is one.
 */
package o

@JvmInline
value class OperationResult<out T>(val value:Any?) {
    companion object {
        /**
         * Every call to failed() returns this one shared instance.
         */
        private val failedResult = Failed()

        @JvmStatic
        fun failed():Failed = failedResult

        @JvmStatic
        fun isSuccess(value:Any?) = value !is Failed

        @JvmStatic
        fun isClosed(value:Any?) = value is Closed

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> getOrNull(value:Any?):T? {
            return if(value is Failed) null else value as T
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> getOrThrow(value:Any?):T {
            if (value is Failed) {
                // A Closed without a cause, or a plain Failed, goes to the IllegalStateException
                // instead.
                if (value is Closed && value.cause !== null) throw value.cause
                else throw IllegalStateException("Trying to call 'getOrThrow' on a failed channel result: $value")
            } else {
                return value as T
            }
        }

        @JvmStatic
        fun exceptionOrNull(value:Any?):Throwable? {
            return (value as? Closed)?.cause
        }
    }

    open class Failed {
        override fun toString():String = "Failed"
    }

    class Closed(val cause:Throwable?):Failed() {
        override fun equals(other:Any?):Boolean = other is Closed && cause == other.cause

        override fun hashCode():Int = cause.hashCode()

        override fun toString():String = "Closed($cause)"
    }

    override fun toString():String = if(value is OperationResult.Closed) value.toString() else "Value($value)"
}
