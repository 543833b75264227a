package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference

/**
 * The type a reloaded data-source response is decoded to: any JSON value.
 */
class ReloadTypeReference : TypeReference<Any?>()
