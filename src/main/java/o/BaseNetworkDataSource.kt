package o

import com.prirero.android.dto.ServiceErrorInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

/** Base of the data sources that call the account/activation server: dispatchers and response handling. */
abstract class BaseNetworkDataSource(
    protected val uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /** The parsed body of a successful [response]; a failed one throws with the server's error text. */
    @Throws(IOException::class)
    fun <T> handleResponse(response: Response, parser: (ResponseBody) -> T): T {
        val body = response.body
        if (!response.isSuccessful || body == null) {
            val error = ServiceErrorInfo.fromErrorResponse(body?.string())
            throw IOException(error.errorText ?: "HTTP ${response.code} ${response.message}")
        }
        return parser(body)
    }

    /** The parsed body of a successful [response], else what [onFailure] makes of the failed one. */
    @Throws(IOException::class)
    fun <T, E> handleResponse(response: Response, parser: (ResponseBody) -> T, onFailure: (Response) -> E?): Any? =
        if (response.isSuccessful && response.body != null) parser(response.body!!) else onFailure(response)
}
