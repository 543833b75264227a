/*
 * Sends the invitation token as a GET parameter to a URL obtained at run time by calling the
 * static write method of a class returned by ClassResolver. Failures that are Exceptions, whether
 * in that lookup or in the request, come back as an Error.
 */
package o

import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.prirero.android.models.result.NetworkResult
import java.io.IOException

/**
 * Класс для выполнения запроса с токеном приглашения
 */
class InvitationRequest(
    private val invitationToken: String,
    private val repository: PrireRoRepository
) {
    suspend fun execute(): NetworkResult<Any> {
        return try {
            // URL получается через рефлексию из загружаемого класса
            val url = try {
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                (ClassResolver.resolve(
                    32 - View.combineMeasuredStates(0, 0),
                    ViewConfiguration.getJumpTapTimeout() shr 16,
                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                ) as Class<*>).getMethod("write").invoke(null) as String
            } catch (e: Throwable) {
                // Reflection wraps the invoked method's own exception in an
                // InvocationTargetException, so its cause is rethrown instead; the outer catch
                // then turns it into an Error only if it is an Exception, and any other Throwable
                // escapes execute.
                throw e.cause ?: e
            }
            val params = mapOf<String, String>("invitationToken" to invitationToken)
            val response = repository.api.getWithParams(url, params)
            if (response.isSuccessful) {
                NetworkResult.Success(response.body()!!)
            } else {
                NetworkResult.Error(
                    IOException(response.errorBody()?.string()),
                    response.raw().code
                )
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}
