/*
 * Jackson type token for List<Map<String, Any?>>, used by EventStreamBuilder's decode stream.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class JsonMapListTypeTokenThree :
  TypeReference<List<Map<String, Any?>>>()
