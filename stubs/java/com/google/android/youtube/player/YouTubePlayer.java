// Stand-in for the YouTube Android Player API's YouTubePlayer (the player library is not served by the registry): only the listener type the project names.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    interface OnInitializedListener {
    }
}
