/*
 * Function object that parses a public login response body into DsPublicLoginExtraResponse through
 * ActivationDataSource's companion parser.
 */
package o

import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import okhttp3.ResponseBody

class ActivationDataSourcePublicLoginLambda(
) : (ResponseBody) -> DsPublicLoginExtraResponse {
    override fun invoke(body: ResponseBody): DsPublicLoginExtraResponse {
        return ActivationDataSource.parseDsPublicLoginExtraResponse(body)
    }
}
