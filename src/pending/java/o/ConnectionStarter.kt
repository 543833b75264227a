/*
 * Sets the connection status to 4 and schedules a reconnect 500 ms later.
 */
package o

internal class ConnectionStarter(private val connection: Connection) : Runnable {

    override fun run() {
        connection.state.status = 4
        connection.handler.postDelayed(ReconnectTask(connection), 500)
    }
}
