package o

import com.prirero.android.models.result.NetworkResult
import common.AppConfig
import common.AppDispatchers
import kotlinx.coroutines.withContext

/** Fetches the app's branding config (the configured brand's) from the account server. */
class BrandingDataSource {
    @Suppress("UNCHECKED_CAST")
    suspend fun fetch(): NetworkResult<Map<String, Any>> = withContext(AppDispatchers.io) {
        FetchBrandingLambda(BrandingRequest(AppConfig.instance.branding())).invoke(this) as NetworkResult<Map<String, Any>>
    }
}
