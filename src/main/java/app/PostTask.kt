package app

import com.prirero.android.concurrent.AsyncTask
import com.prirero.android.utils.ObjectMapperFactory
import o.ActivationDataSource
import o.ActivationHttpClient

/** Posts a form's values as JSON to an endpoint of the activation server; the result is the HTTP response. */
abstract class PostTask(private val endpoint: String, private val params: Map<String, String>) : AsyncTask<Any?, Void, Any?>() {
    override fun doInBackground(vararg unused: Any?): Any? =
        ActivationHttpClient(ActivationDataSource.normalizeEndpoint(endpoint)).post(ObjectMapperFactory.getMapper().writeValueAsBytes(params))
}
