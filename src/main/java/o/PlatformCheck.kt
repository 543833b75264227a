/*
 * Reports Android by checking once, when the companion initializes, whether android.os.Build can
 * be loaded, then returns that cached result.
 */
package o

class PlatformCheck {
    companion object {
        private val androidBuildPresent: Boolean = kotlin.runCatching {
            Class.forName("android.os.Build")
        }.isSuccess

        @JvmStatic
        fun isAndroid(): Boolean {
            return androidBuildPresent
        }
    }
}
