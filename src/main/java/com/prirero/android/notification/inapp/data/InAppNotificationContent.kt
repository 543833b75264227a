package com.prirero.android.notification.inapp.data

import android.os.Parcel
import android.os.Parcelable

/** The texts of one in-app notification: its title and the line under it; sent to the activity as a parcel. */
class InAppNotificationContent(val title: String, val subtitle: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InAppNotificationContent> {
        override fun createFromParcel(source: Parcel) = InAppNotificationContent(source.readString() ?: "", source.readString() ?: "")
        override fun newArray(size: Int) = arrayOfNulls<InAppNotificationContent>(size)
    }
}
