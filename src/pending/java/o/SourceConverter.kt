package o

import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.core.type.TypeReference

class SourceConverter(
  private val loader: SourceLoader,
  private val reference: TypeReference<*>
) : suspend (missingTypeIdException<Any?>) -> Unit {

  override suspend fun invoke(collector: missingTypeIdException<Any?>) {
    // An incompatible source shape makes convertValue throw, so nothing is emitted.
    collector.emit(
      ObjectMapperFactory.objectMapper()
        .convertValue(loader.dataSource.source, reference)
    )
  }
}
