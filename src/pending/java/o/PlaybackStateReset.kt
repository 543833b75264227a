/*
 * A Runnable that sets the owner's playback media state to 3, unless it is already 3.
 */
package o

class PlaybackStateReset(private val owner: PlaybackOwner) : Runnable {
    override fun run() {
        if (owner.playback.mediaState == 3) {
            return
        }
        owner.playback.setState(3)
    }
}
