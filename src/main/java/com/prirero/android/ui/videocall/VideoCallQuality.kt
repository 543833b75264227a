/*
 * Enumerates two video call quality levels, High and Low, with no further data.
 */
package com.prirero.android.ui.videocall

enum class VideoCallQuality {
    High,
    Low
}
