package o

import com.fasterxml.jackson.core.type.TypeReference

/* Jackson type token for List<Map<String, Any?>>: the generic subclass keeps the type argument
   at runtime, so it can be read back from the superclass. */
class JsonMapListTypeTokenOne :
  TypeReference<List<Map<String, Any?>>>()
