/*
 * Jackson type token for List<Map<String, Any?>>, the same type as JsonMapListTypeTokenThree.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class JsonMapListTypeTokenTwo :
  TypeReference<List<Map<String, Any?>>>()
