package common

/** A screen that changes its views when its activity enters or leaves picture-in-picture. */
interface PictureInPictureAware {
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean)
}
