package com.prirero.android.domain.data.model

/**
 * A participant of the event as the node answers it (`users/<pid>`), with the keys the event's node
 * calls are made with. Its other fields come in with the screens that read them.
 */
class User : EventPerson() {
    private var id: String? = null
    private var serverAuthKey: String? = null
    private var privateKey: String? = null

    fun setId(id: String?) { this.id = id }
    fun setServerAuthKey(key: String?) { serverAuthKey = key }
    fun setPrivateKey(key: String?) { privateKey = key }
}
