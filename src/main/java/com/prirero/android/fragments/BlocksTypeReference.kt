/*
 * Jackson type token describing List<BlockInfo<*, *>> despite generic erasure.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

private class BlocksTypeReference : TypeReference<List<BlockInfo<*, *>>>()
