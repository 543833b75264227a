/*
 * Wraps a Flow of JSON strings as a Flow of decoded map lists: each collect collects the source
 * and routes every string through a JsonDecodeEmitter to the caller's collector.
 */
package o

import kotlinx.coroutines.flow.Flow as keyDeserializerInstance
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException
import com.fasterxml.jackson.core.type.TypeReference

class JsonDecodeStreamAdapter(
  private val source: keyDeserializerInstance<String>,
  private val reference: TypeReference<List<Map<String, Any?>>>
) : keyDeserializerInstance<List<Map<String, Any?>>> {
  override suspend fun collect(collector: missingTypeIdException<List<Map<String, Any?>>>) {
    source.collect(
      JsonDecodeEmitter(collector, reference)
    )
  }
}
