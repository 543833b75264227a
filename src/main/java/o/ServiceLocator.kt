package o

import android.content.Context
import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.prirero.android.helpers.ContrastModeHelper
import okhttp3.OkHttpClient
import androidx.room.Room
import com.prirero.android.domain.db.PrireRoDB
import retrofit2.Retrofit
import translation.Translator

/**
 * The app's service locator: hands out the process-wide components, built on first use.
 */
object ServiceLocator {

    /** Scope of work that outlives screens; it runs on the main thread (its users switch to IO for blocking work and touch views after). */
    @JvmStatic
    val applicationScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    private val httpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    private val translator: Translator by lazy { Translator() }

    private val legalDocumentService by lazy {
        com.prirero.android.legalrequirements.LegalRequirementsManagerImpl(
            cachedStoreManager = com.prirero.android.legalrequirements.CachedLegalDocumentsStoreManager()
        )
    }

    /** Loads and caches the legal documents (terms, privacy) the app must show. */
    @JvmStatic
    fun legalDocumentService() = legalDocumentService

    /** The event the app is showing now, if any. */
    @JvmStatic
    fun eventSession(): EventSession = EventSession.getInstance()

    /** Looks texts up by key in the event's translations, else the bundled ones. */
    @JvmStatic
    fun translator(): Translator = translator

    /** The same translator, by the name the live-session views use. */
    @JvmName("sessionTranslator")
    fun getTranslator(): Translator = translator

    /** The translator the Q&A views hand to [Translations]. */
    @JvmName("translations")
    fun getTranslations(): Translator = translator

    /** The event repository, by the name the activation and sync code use. */
    @JvmStatic
    fun repository(): EventRepository = eventRepository

    private val contrastModeHelper: ContrastModeHelper by lazy { ContrastModeHelper() }

    /** The contrast (dark/light) colours of the active event's theme. */
    @JvmStatic
    fun contrastModeHelper(): ContrastModeHelper = contrastModeHelper

    @JvmStatic
    fun httpClient(): OkHttpClient = httpClient

    @JvmStatic
    fun localBroadcastManager(): LocalBroadcastManager = LocalBroadcastManager.getInstance(App.context)

    @JvmStatic
    fun broadcastManager(): LocalBroadcastManager = localBroadcastManager()

    private val appLockRepository: AppLockRepository by lazy { AppLockStorage() }

    private val brandingManager by lazy { BrandingManager() }

    @JvmStatic
    fun brandingManager() = brandingManager

    @JvmStatic
    fun lockPaths(): LockDataSource = AppLockPaths(appLockRepository)

    private val legalRequirementsManager by lazy {
        com.prirero.android.legalrequirements.LegalRequirementsManagerImpl(cachedStoreManager = com.prirero.android.legalrequirements.CachedLegalDocumentsStoreManager())
    }

    @JvmStatic
    fun legalRequirementsManager(): com.prirero.android.legalrequirements.LegalRequirementsManager = legalRequirementsManager

    @JvmStatic
    fun lockDataRepository(): AppLockRepository = appLockRepository

    @JvmStatic
    fun lockRepository() = LockRepository(AccountSource(eventRepository().database.eventDao()))

    @JvmStatic
    fun sharedPreferences(name: String): SharedPreferences =
        App.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    private val prireRoRepository: PrireRoRepository by lazy { PrireRoRepository() }

    @JvmStatic
    fun prireRoRepository(): PrireRoRepository = prireRoRepository

    private val filtersController: OptionsRepository by lazy { OptionsRepository() }

    /** The paged lists' filter options and the filters chosen per list. */
    @JvmStatic
    fun getRemoteFiltersController(): OptionsRepository = filtersController

    private val eventRepository: EventRepository by lazy {
        val service = Retrofit.Builder().baseUrl(ApiEndpoints.baseUrl()).client(httpClient)
            .addConverterFactory(EventRepository.converterFactory()).build().create(ApiService::class.java)
        EventRepository(service, Room.databaseBuilder(App.context, PrireRoDB::class.java, "prirero.db").build())
    }

    /** The one repository of the events and the active event. */
    @JvmStatic
    fun eventRepository(): EventRepository = eventRepository

    /** The meeting form's data. */
    @JvmStatic
    fun meetingRepository(): MeetingRepository = MeetingRepository(eventRepository)

    private val appScriptRepository: AppScriptRepository by lazy { AppScriptRepository() }

    /** The node calls of the app scripts, for the active event. */
    @JvmStatic
    fun appScriptRepository(): AppScriptRepository = appScriptRepository

    private val appScriptsExecutor by lazy { com.prirero.android.appscripts.AppScriptsExecutor() }

    /** Runs the event's app scripts and hands their events on. */
    @JvmStatic
    fun appScriptsExecutor() = appScriptsExecutor
    @JvmStatic fun pictureInPicture(): PictureInPictureManager = PictureInPictureManager
    @JvmStatic fun chatRepository(): ChatRepository = ChatRepository()
    private val webSocketManager by lazy { AppWebSocketListener() }
    @JvmStatic fun webSocketManager(): AppWebSocketListener = webSocketManager
    private val videoCallCoordinator by lazy { core.VideoCallCoordinator(applicationScope) }
    @JvmStatic fun videoCallCoordinator(): core.VideoCallCoordinator = videoCallCoordinator
    private val eventDataUpdater by lazy { EventDataUpdater() }
    @JvmStatic fun replicationObservable(): EventDataUpdater = eventDataUpdater
    @JvmStatic fun sessions(): EventSession = EventSession.getInstance()
    @JvmStatic fun broadcaster(): IntentBroadcaster = IntentBroadcaster.getInstance()
    private val liveInteractivity by lazy { LiveInteractivityController() }
    @JvmStatic fun liveInteractivity(): LiveInteractivityController = liveInteractivity
}
