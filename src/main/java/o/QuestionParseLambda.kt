/*
 * Converts a loosely typed map into a Question with the shared Jackson mapper and posts the result
 * to the view model's question source.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.ui.ixlalia.model.Question
import com.prirero.android.utils.ObjectMapperFactory
import common.ErrorReporter
import o.LiveStreamViewModel as VirtualSessionViewModel

class QuestionParseLambda(
    private val questionMap: Map<String, Any?>,
    private val viewModel: VirtualSessionViewModel
) {
    suspend fun invoke() {
        try {
            val question = ObjectMapperFactory.getObjectMapper().convertValue<Question>(
                questionMap,
                object : TypeReference<Question>() {})
            // postValue may be called from any thread, and observers get the value later on the
            // main thread.
            viewModel.questionSource.postValue(question)
        } catch (e: Exception) {
            // A failed conversion is reported and nothing is posted.
            ErrorReporter.report(e)
        }
    }
}
