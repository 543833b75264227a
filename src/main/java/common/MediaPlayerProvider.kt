package common

import androidx.fragment.app.Fragment
import o.ServiceLocator
import o.VideoPlayer

/** The one media player the media screens share; built on first use. */
object MediaPlayerProvider {
    private var player: VideoPlayer? = null

    @JvmStatic
    fun get(fragment: Fragment): VideoPlayer =
        player ?: VideoPlayer(fragment.requireContext().applicationContext, ServiceLocator.httpClient()).also { player = it }
}
