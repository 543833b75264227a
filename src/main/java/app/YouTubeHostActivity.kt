package app

import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubePlayer

/**
 * Base for activities that host a YouTube player.
 */
abstract class YouTubeHostActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

}
