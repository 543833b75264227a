package o

import android.os.Bundle

class ErrorTokenSender : CommandBase() {

    /**
     * Starts null, and nothing in this class assigns it.
     */
    var errorToken: String? = null

    // Forwards each result to the receiver, tagged "clx"
    class ForwardingListener(private val receiver: CommandReceiver) : ResultListener {
        override fun onResult(name: String, bundle: Bundle) {
            receiver.send("clx", name, bundle)
        }
    }
}
