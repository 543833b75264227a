package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.ui.ixlalia.model.Question
import com.prirero.android.utils.ObjectMapperFactory

class QuestionParseLambda(
    private val questionMap: Map<String, Any?>,
    private val viewModel: VirtualSessionViewModel
) {
    suspend fun invoke() {
        // A map that fails to convert is reported and skipped, so one bad question does not stop
        // the caller.
        try {
            val question = ObjectMapperFactory.objectMapper.convertValue<Question>(
                questionMap,
                object : TypeReference<Question>() {})
            viewModel.questionHandler.handle(question)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
