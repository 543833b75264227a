package com.prirero.android.models

import com.prirero.android.utils.RenderValues
import java.io.Serializable
import o.MustacheHelper

/**
 * A person a meeting or message can be sent to: their id and the name shown for them (in pickers,
 * via toString, and on their chip, via getToken).
 */
class Recipient(val id: String, val name: String) : Serializable {

    /**
     * A recipient a nav doc lists as raw values: its id and name rendered with the doc's "id" and
     * "name" templates, or taken from the values' own "id" and "name" where there is no template.
     */
    constructor(values: Map<String, Any?>, templates: Map<String, Any?>?) : this(
        field("id", values, templates),
        field("name", values, templates)
    )

    fun getToken(): String = name

    override fun toString(): String = name

    override fun equals(other: Any?): Boolean = other is Recipient && other.id == id

    override fun hashCode(): Int = id.hashCode()

    private companion object {
        fun field(key: String, values: Map<String, Any?>, templates: Map<String, Any?>?): String {
            val template = templates?.get(key)?.toString()
            return if (template != null) MustacheHelper.render(template, RenderValues(values))
            else values[key]?.toString() ?: ""
        }
    }
}
