/*
 * Contract for starting and stopping playback and reporting its state.
 */
package o

interface PlaybackController {
    val isPlayable: Boolean
    val isStopped: Boolean

    fun start()
    fun stop()
}
