package common

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import o.ServiceLocator
import o.VideoPlayer

/** The one video player the player screens share; built on first use with the app's HTTP client. */
private var sharedPlayer: VideoPlayer? = null
private val sharedPlayerLock = Any()

fun controllerFor(context: Context): VideoPlayer = synchronized(sharedPlayerLock) {
    sharedPlayer ?: VideoPlayer(context.applicationContext, ServiceLocator.httpClient()).also { sharedPlayer = it }
}

fun controllerFor(fragment: Fragment): VideoPlayer = controllerFor(fragment.requireContext())

fun controllerFor(binding: ViewBinding): VideoPlayer = controllerFor(binding.root.context)
