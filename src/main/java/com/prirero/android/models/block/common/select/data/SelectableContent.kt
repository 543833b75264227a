package com.prirero.android.models.block.common.select.data

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** One choice of a select block: the id sent as the block's input value and the title shown. */
@JsonIgnoreProperties(ignoreUnknown = true)
class SelectableContent(val id: String = "", val title: String = "") : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SelectableContent> {
        override fun createFromParcel(source: Parcel) = SelectableContent(source.readString() ?: "", source.readString() ?: "")
        override fun newArray(size: Int) = arrayOfNulls<SelectableContent>(size)
    }
}
