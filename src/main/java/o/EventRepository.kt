/*
 * Ties a remote API service and a Room database together to activate events, store events and
 * accounts, and run node requests. Most network calls go through result, which turns a Retrofit
 * response into a NetworkResult; fetchData and the generic loaders run their calls on the
 * dispatcher. The active event lives in the shared EventSession, not in this object: activateEvent
 * sets it, and request needs it to key each cached response. invitationToken is shared state that
 * buildParams reads on every call. The companion holds the shared Jackson mapper, a Retrofit
 * converter factory built on it, and helpers for parameter maps and result lists.
 */
package o

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.room.withTransaction
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.dto.ServiceErrorInfo
import com.prirero.android.models.InvitationResponse
import com.fasterxml.jackson.annotation.JsonProperty
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import java.io.IOException
import com.prirero.android.models.pdf.PdfAnnotationAnswer
import com.prirero.android.models.pdf.PdfAnnotationDocument
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.lang.reflect.Type
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference

/**
 * The scope and dispatcher are injectable here; the public constructor fixes them to
 * ScopeProvider.scope and Dispatchers.IO.
 */
class EventRepository private constructor(
    val service: ApiService,
    val database: PrireRoDB,
    private val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher
) {

    constructor(service: ApiService, database: PrireRoDB) :
        this(service, database, ScopeProvider.scope, Dispatchers.IO)

    /**
     * buildParams reads this on every call, so whatever token was last set is sent with each later
     * request.
     */
    val invitationToken = AtomicReference<String>("")
    /**
     * Set to true by activateEvent through postValue, so observers get it on the main thread,
     * possibly after activateEvent has returned.
     */
    val activeEventSignal = MutableLiveData<Boolean>()

    /**
     * request reads this after a successful response, so activateEvent must have run first or that
     * read throws. It is the session's active event (EventSession), so ending the session's
     * activation ends it here too.
     */
    var activeEvent: PrireRoEvent
        get() = EventSession.getInstance().activeEvent
            ?: throw UninitializedPropertyAccessException("lateinit property activeEvent has not been initialized")
        set(value) { EventSession.getInstance().activeEvent = value }

    val hasActiveEvent: Boolean
        get() = EventSession.getInstance().hasActiveEvent

    /**
     * Wraps the caller's body under "params" and adds six fixed keys beside it, so
     * buildParams(mapOf("a" to 1)) gives a seven-entry map whose "params" is {a=1}. The timezone
     * entry is the TimeZone object itself, not its id.
     */
    fun buildParams(body: Any): Map<String, Any> {
        return mapOf(
            "params" to body,
            "platform" to "android",
            "env" to "native",
            "timezone" to TimeZone.getDefault(),
            "lang" to Locale.getDefault().toLanguageTag(),
            "version" to "2.4.0",
            "invitationToken" to invitationToken.get()
        )
    }

    fun liveStream(liveStreamId: String) {
        // Fire-and-forget: liveStream returns at once, and the call runs later on the shared scope
        // with a fresh ApiClient.
        scope.launch {
            withContext(dispatcher) { o.StopWatchingCall(ApiClient(), liveStreamId)() }
        }
    }

    /**
     * Deletes and returns the stored accounts whose invitations carry the given activation code.
     */
    suspend fun fetchAccounts(s: String): List<DBAccount> {
        // first() takes the current emission of the accounts LiveData, so the result reflects one
        // snapshot of the stored list.
        return database.eventDao().accounts().asFlow().first()
            .filter { account ->
                val result = withContext(dispatcher) {
                    // Accounts are queried one after another, and each one suspends on its own
                    // network call; an account without a token is still queried.
                    service.accountInvitations(account.token ?: "")
                }
                // Any non-success result counts as no match, so that account is neither returned
                // nor deleted.
                when (result) {
                    is NetworkResult.Success -> {
                        // Flattens every invitation group into one list; a group whose invitations
                        // are null adds nothing.
                        val match = result.data.invitations.flatMap { it.invitations?.toList() ?: listOf() }
                            .firstOrNull { s == it.actcode }
                        match != null
                    }
                    else -> false
                }
            }.map { it.also { deleteAccount(it) } }
    }

    suspend fun activateEvent(event: PrireRoEvent) {
        // Step order matters: in-memory state and the signal come first, then the crash-report
        // keys, then the stored flags, and the live-interactivity notice comes last.
        activeEvent = event
        activeEventSignal.postValue(true)
        EventSession.getInstance().activeEvent = event

        // Crash reports are tagged with the event's pid as the user id, plus its eid, pid and full
        // text form.
        FirebaseCrashlytics.getInstance().setUserId(event.pid)
        FirebaseCrashlytics.getInstance().setCustomKey("event", event.toString())
        FirebaseCrashlytics.getInstance().setCustomKey("eid", event.eid)
        FirebaseCrashlytics.getInstance().setCustomKey("pid", event.pid)
        FirebaseCrashlytics.getInstance().setCustomKey("container", "sampleco")

        // The old event's flag is cleared and the new one set in one transaction, so readers never
        // see two stored active events from this path.
        database.withTransaction {
            with(database.eventDao()) {
                event.isActiveEvent = true
                val lastEvent = getActiveEvent()
                // If the stored active event equals this one, nothing is written; the in-memory
                // isActiveEvent = true is then not saved again.
                if (event != lastEvent) {
                    lastEvent?.let {
                        it.isActiveEvent = false
                        updateEvent(it)
                    }
                    updateEvent(event)
                }
            }
        }
        // Runs only after the transaction has committed.
        ServiceLocator.liveInteractivity().eventActivated(event)
    }

    /** Saves the event with its node server (from [nodeInfo]) and makes it the active event. */
    suspend fun saveEvent(event: PrireRoEvent, nodeInfo: NodeInfo) {
        // Node info is set before saving so that the stored row carries it; activation then flags
        // the row as active.
        event.setNodeInfo(nodeInfo)
        saveEvent(event)
        activateEvent(event)
    }

    /** The stored active event, or null; call in a transaction. */
    fun getCurrentEvent(): PrireRoEvent? = database.eventDao().activeEvent

    /** How many events are stored; call in a transaction. */
    fun countEvents(): Int = database.eventDao().fetchAllEvents().size

    /** Removes a stored event. */
    suspend fun removeEvent(event: PrireRoEvent) = deleteEvent(event)

    /** The node info of an activation code's event (its node server and event id). */
    suspend fun fetchNodeInfo(url: String): NetworkResult<NodeInfo> = result { service.loadNodeInfo(url, emptyMap()) }

    /** Posts an activation to the event's node; the activated event. */
    suspend fun postActivation(url: String, params: Map<String, Any?>): NetworkResult<PrireRoEvent> =
        result { service.postEvent(url, params.filterValues { it != null }.mapValues { it.value!! }) }

    /** A node data call: [request] posted with its params and headers, uncached; the decoded answer. */
    suspend fun fetchData(url: String, params: Map<String, Any>, headers: Map<String, String>): NetworkResult<Any> = try {
        // useCache is false, so the request carries Cache-Control: no-cache unless the caller's
        // headers override it. Decoding into Any gives maps, lists and scalars, and unknown fields
        // cannot fail.
        NetworkResult.Success(jacksonConverter.readValue(request("POST", url, params, headers, false), Any::class.java))
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not reported as an Error result.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }

    /** The invitations of a stored account: asked with its token, else with its id (an e-mail account's address). */
    suspend fun fetchInvitations(account: DBAccount): NetworkResult<InvitationResponse> =
        result { service.post(ApiEndpoints.baseUrl() + "tokens/invitations", account.token?.let { mapOf("token" to it) } ?: mapOf("email" to account.id)) }

    /** The name of the customer whose invitation the current event came from. */
    val customerPreference = StoredText("customer_name")

    /** A text kept in the app's preferences under [key]. */
    class StoredText(private val key: String) {
        // apply() writes to disk in the background; a read made right after sees the new value in
        // memory.
        fun set(value: String) = ServiceLocator.sharedPreferences("prirero").edit().putString(key, value).apply()
    }

    /** The activation code a public app hands out. */
    data class PublicAppCode(@param:JsonProperty("code") val code: String = "")

    /** Asks the public app at [publicAppUrl] for its activation code. */
    fun initiatePublicApp(publicAppUrl: String?): NetworkResult<PublicAppCode> = try {
        /**
         * Blocks the calling thread on execute(). It posts an empty JSON body to the normalized
         * URL.
         */
        val request = Request.Builder().url(ActivationDataSource.normalizeEndpoint(publicAppUrl ?: ""))
            .post(ByteArray(0).toRequestBody("application/json".toMediaType())).build()
        ServiceLocator.httpClient().newCall(request).execute().use { response ->
            val body = response.body?.string()
            // Success needs both a 2xx status and a body. Otherwise the error text comes from the
            // parsed error body, or from the HTTP status message, and carries the status code.
            if (response.isSuccessful && body != null) {
                NetworkResult.Success(ObjectMapperFactory.getMapper().readValue(body, PublicAppCode::class.java))
            } else {
                NetworkResult.Error(IOException(ServiceErrorInfo.fromErrorResponse(body).errorText ?: response.message), response.code)
            }
        }
    } catch (e: Exception) {
        // Catches network, URL and parse failures alike, so this method never throws an ordinary
        // exception.
        NetworkResult.Error(e)
    }

    /** A call's answer: its body, or its failure with the HTTP status. */
    suspend fun <T : Any> result(call: suspend () -> Response<T>): NetworkResult<T> = try {
        // Example: a 404 whose error body reads "not found" gives Error(IOException("not found"),
        // 404), and a 200 with a null body gives an Error holding the status message.
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body != null) NetworkResult.Success(body)
        else NetworkResult.Error(IOException(response.errorBody()?.string() ?: response.message()), response.code())
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that structured concurrency still works through result.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }

    suspend fun hasEventWithActCode(s: String): Boolean {
        // All events are loaded in one transaction and matched in memory, so the cost grows with
        // the number of stored events.
        return database.withTransaction {
            with(database.eventDao()) {
                fetchAllEvents()
            }
        }.any { it.actCode == s }
    }

    suspend fun saveEvent(event: PrireRoEvent) {
        EventMapper.databaseModel(event)
        database.withTransaction {
            with(database.eventDao()) {
                // The explicit this sends the call to the DAO instead of this repository's
                // saveEvent with the same name.
                this.saveEvent(event)
            }
        }
    }

    suspend fun saveAccount(account: DBAccount) {
        database.withTransaction {
            with(database.eventDao()) {
                insertAccount(account)
            }
        }
    }

    /** Removes a stored event. */
    suspend fun deleteEvent(event: PrireRoEvent) = database.withTransaction { removeEventById(event.appEIDPID) }

    /** Removes the stored event of this key; call in a transaction. */
    fun removeEventById(id: String) = database.eventDao().deleteEvent(id)

    /** The stored event of this eid/pid, or null. */
    fun getEvent(eid: String?, pid: String?): PrireRoEvent? = database.eventDao().getEvent(eid, pid)

    suspend fun deleteAccount(account: DBAccount) {
        database.withTransaction {
            with(database.eventDao()) {
                // Inside with, the DAO is the innermost receiver, so this call goes to the DAO's
                // deleteAccount rather than back into this method.
                deleteAccount(account)
            }
        }
    }

    private suspend fun saveSession(record: DBCachedResponse) {
        database.withTransaction {
            with(database.eventDao()) {
                insertSession(record)
            }
        }
    }

    suspend fun request(
        m: String,
        u: String,
        params: Map<String, Any>? = null,
        headers: Map<String, String>,
        useCache: Boolean
    ): String? {

        var fullUrl = u
        var headersBuilder = mutableMapOf<String, String>()
        // no-cache goes in first and the caller's headers are added after it, so a caller-supplied
        // Cache-Control replaces it.
        if (!useCache) {
            headersBuilder["Cache-Control"] = "no-cache"
        }
        headersBuilder.putAll(headers)

        // The params hash is part of the cache record, and it is 0 when there are no params.
        val hash = params?.hashCode() ?: 0

        // Any method other than "POST" takes the simple path, which sends no params.
        val result = if (m != "POST") {
            withContext(dispatcher) { o.SimpleRequestLambda(this@EventRepository, fullUrl, headersBuilder)() }
        } else {
            withContext(dispatcher) { o.SendRequestCall(ApiClient(), fullUrl, params, headersBuilder)() }
        }

        when (result) {
            is NetworkResult.Success -> {

                val bytes = result.data
                // This shadows the method name with the active event's key, which ties each cached
                // response to one event.
                val m = activeEvent.appEIDPID
                val string = withContext(dispatcher) {
                    service.bodyText(bytes)
                }
                // The record holds the URL, the event key, the params hash and the body text, and
                // it is saved before the text is returned.
                saveSession(DBCachedResponse(fullUrl, m, hash, string))
                return string
            }
            is NetworkResult.Error -> {
                val exception = result.exception
                result.httpCode
                // Failures are thrown, not returned, so callers such as fetchData must catch them.
                throw exception
            }
            else -> {}
        }
        // Reached only when the result is neither Success nor Error.
        return null
    }

    /** The stored annotations of a PDF document, read from the node at this URL. */
    suspend fun getAnnotationDocument(url: String): NetworkResult<PdfAnnotationDocument> =
        result { service.loadResponsePdfAnnotationDocument(url) }

    /** Stores a PDF document's annotations at this URL; the node answers with the record's status and id. */
    suspend fun saveAnnotationDocument(url: String, body: Map<String, Any>): NetworkResult<PdfAnnotationAnswer> =
        result { service.postAnswer(url, body) }

    suspend fun loadAny(s: String, params: Map<String, Any> = mapOf()): Any? {
        // This and the loaders after it only move the service call onto the dispatcher and return
        // its result unchanged.
        return withContext(dispatcher) { service.loadText(s, params) }
    }

    suspend fun putAny(s: String, b: Any?, params: Map<String, Any> = mapOf()): Any? {
        return withContext(dispatcher) { service.putText(s, b, params) }
    }

    suspend fun postForm(s: String, params: Map<String, Any> = mapOf()): Any? {
        // Form values go through toString(), so the value 3 is sent as "3".
        return withContext(dispatcher) { LiveStreamRepository().postFormCall(s, params.mapValues { it.value.toString() }) }
    }

    suspend fun removeAny(s: String, params: Map<String, Any> = mapOf()): Any? {
        return withContext(dispatcher) { service.delete(s, params) }
    }

    suspend fun parameterizedRequest(p: String, path: Map<String,Any> = mapOf(),params: Map<String,Any> = mapOf()): Any? {
        return withContext(dispatcher) { getWithQueryAndHeaders(p, path, params) }
    }

    suspend fun headerMapRequest(
        path: String,
        exportedParams: Map<String, Any>,
        params: Map<String, Any> = mapOf()
    ): Any? {
        return withContext(dispatcher) { HeaderMapRequest(path, exportedParams, params) }
    }

    suspend fun mappedRequest(
        path: String,
        pathParams: Map<String, Any> = mapOf(),
        params: Map<String, Any> = mapOf()
    ): Any? {
        return withContext(dispatcher) { o.MappedRequestLambda(this@EventRepository, path, pathParams, params)() }
    }

    companion object {
        /**
         * Shared mapper for fetchData and the converter factory. With INFER_PROPERTY_MUTATORS off,
         * a visible getter does not let Jackson write through a hidden field or setter.
         */
        val jacksonConverter: ObjectMapper = jacksonObjectMapper().apply {
            // Ignore unknown properties instead of failing
            configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            configure(MapperFeature.INFER_PROPERTY_MUTATORS, false)
        }

        // Scalar converters are tried first, JSON is the fallback
        private val factory = object : Converter.Factory() {
            private val jsonFactory = JacksonConverterFactory.create(jacksonConverter)
            private val scalarsFactory = ScalarsConverterFactory.create()

            override fun responseBodyConverter(
                type: Type,
                annotations: Array<Annotation>,
                retrofit: Retrofit
            ): Converter<ResponseBody, *>? {
                // The scalars factory returns null for types other than String, primitives and
                // their boxes, so a String response stays raw text instead of being parsed as
                // JSON.
                return scalarsFactory.responseBodyConverter(type, annotations, retrofit)
                    ?: jsonFactory.responseBodyConverter(type, annotations, retrofit)
            }

            override fun requestBodyConverter(
                type: Type,
                parameterAnnotations: Array<Annotation>,
                methodAnnotations: Array<Annotation>,
                retrofit: Retrofit
            ): Converter<*, RequestBody>? {
                // Likewise, a String request body is sent as plain text instead of being quoted as
                // JSON.
                return scalarsFactory
                    .requestBodyConverter(
                        type,
                        parameterAnnotations,
                        methodAnnotations,
                        retrofit
                    )
                    ?: jsonFactory.requestBodyConverter(
                        type,
                        parameterAnnotations,
                        methodAnnotations,
                        retrofit
                    )
            }
        }

        /**
         * Returns one shared instance, so every Retrofit built with it uses the same mapper.
         */
        fun converterFactory(): Converter.Factory {
            return factory
        }

        @JvmStatic
        @Throws(JsonProcessingException::class)
        fun withPlatformParams(param: String?): MutableMap<String, Any> {

            // A null param yields an empty map; malformed JSON throws JsonProcessingException to
            // the caller.
            val params = param?.let {
                ObjectMapperFactory.getObjectMapper()
                    .readValue(param, object : TypeReference<MutableMap<String, Any>>() {})
            } ?: mutableMapOf()
            // These keys overwrite any the caller sent: "{\"lang\":\"x\",\"a\":1}" keeps a=1 but
            // lang becomes the device's language tag. Unlike buildParams, nothing is nested under
            // "params" and no invitationToken is added.
            params["platform"] = "android"
            params["env"] = "native"
            params["timezone"] = TimeZone.getDefault()
            params["lang"] = Locale.getDefault().toLanguageTag()
            params["version"] = "2.4.0"
            return params
        }

        // Merges the nested "value" and "doc" maps of each entry into the entry itself
        @JvmStatic
        fun normalizeList(list: List<Any?>): List<Any?> = list.map { item ->
            if (item is Map<*, *>) {
                // "value" is merged first and "doc" second, so doc wins on shared keys: {id=1,
                // value={a=2}, doc={a=3}} gains a=3, and the value and doc entries stay. Items
                // that are not maps pass through unchanged.
                item.toMutableMap().apply {
                    (item["value"] as? Map<*, *>)?.let { putAll(it) }
                    (item["doc"] as? Map<*, *>)?.let { putAll(it) }
                }
            } else item
        }
    }
}
