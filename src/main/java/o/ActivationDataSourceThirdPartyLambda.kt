/*
 * Function object that parses a third-party login response body into TplInvitationResponse through
 * the companion parser.
 */
package o

import com.prirero.android.activation.data.TplInvitationResponse
import okhttp3.ResponseBody

class ActivationDataSourceThirdPartyLambda(
) : (ResponseBody) -> TplInvitationResponse {
    override fun invoke(body: ResponseBody): TplInvitationResponse {
        return ActivationDataSource.parseTplInvitationResponse(body)
    }
}
