/*
 * Adapts a capture session to CallbackToFutureAdapter by passing the completer to one session
 * method and returning its result as the future's tag.
 */
package o

import androidx.camera.camera2.internal.CaptureSession
import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * With the no-arg constructor, session must be set before attachCompleter runs.
 */
class SessionCompleter() : CallbackToFutureAdapter.Resolver<Void> {
    lateinit var session: CaptureSession

    constructor(session: CaptureSession) : this() {
        this.session = session
    }

    @Throws(Exception::class)
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Void>): Any? {
        return session.RemoteActionCompatParcelizer(completer)
    }
}
