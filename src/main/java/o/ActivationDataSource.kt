/*
 * Exposes public and third-party login as LiveData: each function starts a liveData block that
 * runs an ActivationDataSourceLoginCall and forwards every NetworkResult it emits to observers.
 * The call gets a parser object that routes back to this class's companion, where the response
 * body is read as JSON into the matching response type. The companion also turns relative
 * endpoints into absolute, normalized URLs before a request is built.
 */
package o

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import java.net.URI
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/**
 * data source for the activation process
 */
class ActivationDataSource : BaseNetworkDataSource() {

    /** Posts a public login form to its endpoint. */
    fun publicLogin(endpoint: String, branding: String, params: Map<String, String>): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> =
        liveData { ActivationDataSourceLoginCall(this@ActivationDataSource, endpoint, branding, params, ActivationDataSourcePublicLoginLambda())(FlowCollector { emit(it) }) }

    /** Posts a third-party login form to its endpoint. */
    fun thirdPartyLogin(endpoint: String, branding: String, params: Map<String, String>): LiveData<out NetworkResult<TplInvitationResponse>> =
        liveData { ActivationDataSourceLoginCall(this@ActivationDataSource, endpoint, branding, params, ActivationDataSourceThirdPartyLambda())(FlowCollector { emit(it) }) }
    /**
     * Action that begins a transaction on the given database when performed and yields null as its
     * result.
     */
    class TransactionRunner(private val database: SQLiteDatabase) : DatabaseTransaction.Action {
        override fun perform(): Any? {
            database.beginTransaction()
            return null
        }
    }

    companion object {
        @JvmStatic
        fun parseTplInvitationResponse(body: ResponseBody): TplInvitationResponse {
            return ObjectMapperFactory.getMapper().readValue(body.byteStream(), TplInvitationResponse::class.java)

        }

        @JvmStatic
        fun parseDsPublicLoginExtraResponse(body: ResponseBody): DsPublicLoginExtraResponse {
            return ObjectMapperFactory.getMapper().readValue(body.byteStream(), DsPublicLoginExtraResponse::class.java)

        }

        /**
         * prefixes relative endpoints with the base url and normalizes the result
         */
        @JvmStatic
        fun normalizeEndpoint(endpoint: String): String {
            val fullEndpoint = if (!endpoint.startsWith("http://") && !endpoint.startsWith("https://")) {
                ApiEndpoints.baseUrl() + endpoint
            } else {
                endpoint
            }

            // normalize() drops "." and resolvable ".." segments, so baseUrl() +
            // "v1/./auth/../login" ends as baseUrl() + "v1/login"; a string that is not a valid
            // URI makes the constructor throw URISyntaxException.
            return URI(fullEndpoint).normalize().toString()
        }
    }
}
