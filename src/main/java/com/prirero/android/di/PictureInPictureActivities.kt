package com.prirero.android.di

/** The activities that can run in picture-in-picture: a video call and a live virtual session. */
enum class PictureInPictureActivities {
    VideoCall,
    VirtualSession,
}
