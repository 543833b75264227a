package o

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address

/** The connectivity receiver's kept state: whether the device was last connected, and its current address. */
object ConnectionState {
    private fun preferences() = ServiceLocator.sharedPreferences("connection_state")

    @JvmStatic
    fun loadConnected(): Boolean = preferences().getBoolean("connected", false)

    @JvmStatic
    fun saveConnected(connected: Boolean) {
        preferences().edit().putBoolean("connected", connected).apply()
    }

    /** The device's IPv4 address on the active network, "" without one. */
    @JvmStatic
    fun getNetworkName(): String {
        val manager = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val properties = manager.getLinkProperties(manager.activeNetwork) ?: return ""
        return properties.linkAddresses.map { it.address }.firstOrNull { it is Inet4Address }?.hostAddress ?: ""
    }
}
