package com.prirero.android.notification.inapp.data

import android.os.Parcel
import android.os.Parcelable

/**
 * How one in-app notification looks: the icon's URL and the colour names of the icon, the texts and
 * the background. A colour not given is empty.
 */
class InAppNotificationStyle(
    val iconUrl: String?,
    iconColor: String?,
    textColor: String?,
    backgroundColor: String?
) : Parcelable {
    val iconColor: String = iconColor ?: ""
    val textColor: String = textColor ?: ""
    val backgroundColor: String = backgroundColor ?: ""

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iconUrl)
        dest.writeString(iconColor)
        dest.writeString(textColor)
        dest.writeString(backgroundColor)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InAppNotificationStyle> {
        override fun createFromParcel(source: Parcel) =
            InAppNotificationStyle(source.readString(), source.readString(), source.readString(), source.readString())
        override fun newArray(size: Int) = arrayOfNulls<InAppNotificationStyle>(size)
    }
}
