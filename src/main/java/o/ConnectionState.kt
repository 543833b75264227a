package o

/** The connectivity receiver's kept state: whether the device was last connected, and its current address. */
object ConnectionState {
    private fun preferences() = ServiceLocator.sharedPreferences("connection_state")

    @JvmStatic
    fun loadConnected(): Boolean = preferences().getBoolean("connected", false)

    @JvmStatic
    fun saveConnected(connected: Boolean) {
        preferences().edit().putBoolean("connected", connected).apply()
    }

    /** The device's IPv4 address ([NetworkInfo]), "" without one. */
    @JvmStatic
    fun getNetworkName(): String = NetworkInfo.getIpAddress()
}
