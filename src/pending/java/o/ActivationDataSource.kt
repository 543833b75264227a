package o

import android.database.sqlite.SQLiteDatabase
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.utils.ObjectMapperFactory
import java.net.URI
import okhttp3.ResponseBody

/**
 * data source for the activation process
 */
class ActivationDataSource : BaseDataSource() {
    class TransactionRunner(private val database: SQLiteDatabase) : DatabaseTransaction.Action {
        override fun perform(): Any? {
            // This only begins a transaction. Marking it successful and ending it are left to the
            // caller.
            database.beginTransaction()
            return null
        }
    }

    companion object {
        @JvmStatic
        fun parseTplInvitationResponse(body: ResponseBody): TplInvitationResponse {
            return ObjectMapperFactory.getObjectMapper().readValue(body.byteStream(), TplInvitationResponse::class.java)

        }

        @JvmStatic
        fun parseDsPublicLoginExtraResponse(body: ResponseBody): DsPublicLoginExtraResponse {
            return ObjectMapperFactory.getObjectMapper().readValue(body.byteStream(), DsPublicLoginExtraResponse::class.java)

        }

        /**
         * prefixes relative endpoints with the base url and normalizes the result
         */
        @JvmStatic
        fun normalizeEndpoint(endpoint: String): String {
            val fullEndpoint = if (!endpoint.startsWith("http://") && !endpoint.startsWith("https://")) {
                baseUrl() + endpoint
            } else {
                endpoint
            }

            return URI(fullEndpoint).normalize().toString()
        }
    }
}
