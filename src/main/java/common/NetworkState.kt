package common

import android.content.Context
import android.net.ConnectivityManager
import o.App

/** Whether the device has a network connection now. */
object NetworkState {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isOnline(): Boolean =
        (App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
