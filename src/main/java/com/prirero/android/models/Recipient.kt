package com.prirero.android.models

import java.io.Serializable

/**
 * A person a meeting or message can be sent to: their id and the name shown for them (in pickers,
 * via toString, and on their chip, via getToken).
 */
class Recipient(val id: String, val name: String) : Serializable {

    fun getToken(): String = name

    override fun toString(): String = name

    override fun equals(other: Any?): Boolean = other is Recipient && other.id == id

    override fun hashCode(): Int = id.hashCode()
}
