/*
 * Suspend block that converts the loader's data-source object into the type given by the reference
 * token with Jackson's convertValue, then emits that single result to the collector.
 */
package o

import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException

class SourceConverter(
  private val loader: SourceLoader,
  private val reference: TypeReference<*>
) : suspend (missingTypeIdException<Any?>) -> Unit {

  override suspend fun invoke(collector: missingTypeIdException<Any?>) {
    collector.emit(
      ObjectMapperFactory.getObjectMapper()
        .convertValue(loader.dataSource.source, reference)
    )
  }
}
