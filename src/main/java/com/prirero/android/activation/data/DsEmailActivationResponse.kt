package com.prirero.android.activation.data

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.ActivationInfo

/**
 * Answer of an e-mail activation: the temporary token the PIN is validated with, the address, and
 * the form the visitor fills in (createAccount: the account is new). Handed to the PIN screen in its
 * arguments.
 */
data class DsEmailActivationResponse @JvmOverloads constructor(
    @param:JsonProperty("token") val token: String = "",
    @param:JsonProperty("email") val email: String = "",
    @param:JsonProperty("success") val success: Boolean = false,
    @param:JsonProperty("form") val form: Map<String, ActivationInfo.Field> = HashMap(),
    @param:JsonProperty("create_account") val createAccount: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(email)
        dest.writeInt(if (success) 1 else 0)
        dest.writeSerializable(HashMap(form))
        dest.writeInt(if (createAccount) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DsEmailActivationResponse> {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun createFromParcel(source: Parcel) = DsEmailActivationResponse(
            source.readString() ?: "", source.readString() ?: "", source.readInt() == 1,
            source.readSerializable() as Map<String, ActivationInfo.Field>, source.readInt() == 1
        )

        override fun newArray(size: Int) = arrayOfNulls<DsEmailActivationResponse>(size)
    }
}
