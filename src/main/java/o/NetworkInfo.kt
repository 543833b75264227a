package o

import java.net.Inet4Address
import java.net.NetworkInterface

/** The device's network address as the activation server is told it. */
object NetworkInfo {
    /** The first IPv4 address of an interface that is up and not loopback, or "" when there is none. */
    @JvmStatic
    fun getIpAddress(): String = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}
