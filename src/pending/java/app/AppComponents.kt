/*
 * Holds the app's process-wide singletons and builds most of them on first read through Kotlin
 * lazy delegates. They form a chain: reading repository builds retrofit, which builds
 * okHttpClient, which builds httpCache. The repository also needs database, which exists only
 * after initDatabase has run, so initDatabase must be called first. ContextProvider must already
 * supply a context, because the cache and encryptedPreferences read it. initDatabase also fills
 * the lateinit legal-document managers and localBroadcaster, and hands the shared client to
 * HttpClientProvider.
 */
package app

import android.content.Context
import android.content.SharedPreferences
import androidx.room.RoomDatabase
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.di.ComponentManager
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.legalrequirements.CachedLegalDocumentsStoreManager
import com.prirero.android.legalrequirements.LegalRequirementsManagerImpl
import java.io.File
import java.security.SecureRandom
import java.util.Random
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import net.sqlcipher.database.SQLiteDatabase
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object AppComponents {
    private val httpCacheLazy = lazy {
        // Disk cache under the app cache directory, capped at 100L * 1024 * 1024 = 104,857,600
        // bytes (100 MiB).
        Cache(
            File(ContextProvider.applicationContext().cacheDir, "http_cache"),
            100L * 1024 * 1024
        )
    }
    /**
     * Redirects are turned off, so a 3xx response reaches callers as it is instead of being
     * followed; every request passes through ApiInterceptor.
     */
    private val okHttpClientLazy = lazy {
        OkHttpClient.Builder()
            .cache(httpCache)
            .addInterceptor(ApiInterceptor())
            .followRedirects(false)
            .followSslRedirects(false)
            .build()
    }
    /**
     * Reading this before initDatabase makes the database getter throw; a Kotlin lazy whose
     * initializer throws stores nothing, so a later read tries again.
     */
    private val repositoryLazy = lazy { RemoteRepository(retrofit.create(RemoteApi::class.java), database) }
    private val remoteDataFetcherLazy = lazy { RemoteDataFetcher(repository) }
    private val appStateStoreLazy = lazy { AppStateStore() }
    private val contrastModeHelperLazy = lazy { ContrastModeHelper() }
    private val remoteDataSynchronizerLazy = lazy { RemoteDataSynchronizer(repository) }
    private val appScriptsExecutorLazy = lazy { AppScriptsExecutor() }
    private val sessionStoreLazy = lazy { SessionStore() }
    private val cacheStoreLazy = lazy { CacheStore() }
    private val preferenceStoreLazy = lazy { PreferenceStore() }
    private val componentServiceLazy = lazy { ComponentServiceImpl() }
    private val activeItemTrackerLazy = lazy { ActiveItemTracker() }
    private val componentManagerLazy = lazy { ComponentManager() }
    private val retrofitLazy = lazy {
        Retrofit.Builder()
            .baseUrl("https://www.eventplatform.example/")
            .client(okHttpClient)
            .addConverterFactory(RemoteRepository.converterFactory())
            .build()
    }
    @JvmStatic
    val repository by repositoryLazy

    @JvmStatic
    val remoteDataFetcher by remoteDataFetcherLazy

    @JvmStatic
    val appStateStore by appStateStoreLazy

    @JvmStatic
    val contrastModeHelper by contrastModeHelperLazy

    @JvmStatic
    val remoteDataSynchronizer by remoteDataSynchronizerLazy

    @JvmStatic
    val appScriptsExecutor by appScriptsExecutorLazy

    @JvmStatic
    val sessionStore by sessionStoreLazy

    @JvmStatic
    val cacheStore by cacheStoreLazy

    @JvmStatic
    val preferenceStore by preferenceStoreLazy

    @JvmStatic
    val componentService: ComponentService by componentServiceLazy

    @JvmStatic
    val activeItemTracker by activeItemTrackerLazy

    @JvmStatic
    val componentManager by componentManagerLazy

    @JvmStatic
    val retrofit: Retrofit by retrofitLazy

    @JvmStatic
    val okHttpClient by okHttpClientLazy

    @JvmStatic
    val httpCache by httpCacheLazy

    /**
     * Built eagerly when the object is first touched; uncaught exceptions in coroutines that run
     * with this context are passed to ErrorReporter.
     */
    val exceptionHandlerContext = ScopeBuilder.create(
        DispatcherProvider.background()
            .plus(RootJob(null))
            .plus(object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    ErrorReporter.report(exception)
                }

            })
    )

    /**
     * Throws until initDatabase assigns prireRoDb.
     */
    @JvmStatic
    val database: PrireRoDB
        get() = prireRoDb
            ?: throw IllegalStateException("Injection#initInjection should be called before accessing components.")

    /**
     * Only initDatabase assigns this; a second call replaces it with a new database built the same
     * way.
     */
    private var prireRoDb: PrireRoDB? = null

    @JvmStatic
    lateinit var cachedStoreManager: CachedLegalDocumentsStoreManager
        /**
         * Reading either manager before initDatabase throws UninitializedPropertyAccessException,
         * as Kotlin does for any unset lateinit property.
         */
        private set

    @JvmStatic
    lateinit var legalRequirementsManager: LegalRequirementsManagerImpl
        private set
    
    @JvmStatic
    fun initDatabase(context: Context) {
        // Cleans the external "db" directory once.
        val dbSharedPreferences = encryptedPreferences(dbCleanedKey)
        // The flag is stored only after FileCleaner succeeds, so a failure is reported and the
        // cleanup is tried again on the next call; a null external directory skips the cleanup
        // without setting the flag.
        if (!dbSharedPreferences.getBoolean(dbCleanedKey, false)) {
            val file = context.getExternalFilesDir("db")
            if (file != null) {
                try {
                    FileCleaner.clean(file)
                    dbSharedPreferences.edit()
                        .putBoolean(dbCleanedKey, true)
                        .apply()
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
        }

        // Random 20-character passphrase for the encrypted database, created on first use.
        var databasePass: String? = PrireRoDB.passwordPreferences(context).getString("db_password_prefs", "")
        if (databasePass.isNullOrEmpty()) {
            // The pool has 62 characters, and nextInt(62) returns 0 to 61, so index 0 gives '0',
            // 10 gives 'A' and 36 gives 'a'.
            val charPool = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
            val random: Random = SecureRandom()
            databasePass = (1..20)
                .map { _ -> random.nextInt(charPool.length) }
                .map(charPool::get)
                .joinToString("")
            // apply writes asynchronously, but the in-memory databasePass is used below either
            // way; later calls read the stored value back and reuse the same passphrase.
            PrireRoDB.passwordPreferences(context).edit().putString("db_password_prefs", databasePass).apply()
        }

        if ("PrireRoDb".trim().isEmpty()) {
            throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
        }
        // Passes the two migration objects to RemoteActionCompatParcelizer, then assigns the
        // passphrase-based EncryptedOpenHelperFactory to AudioAttributesCompatParcelizer before
        // build is called.
        val databaseBuilder = RoomDatabase.Builder(context, PrireRoDB::class.java, "PrireRoDb")
            .RemoteActionCompatParcelizer(PrireRoDB.firstMigration(), PrireRoDB.secondMigration())
        databaseBuilder.AudioAttributesCompatParcelizer =
            EncryptedOpenHelperFactory(SQLiteDatabase.getBytes(databasePass.toCharArray()))
        prireRoDb = databaseBuilder.build()

        cachedStoreManager = CachedLegalDocumentsStoreManager()
        legalRequirementsManager = LegalRequirementsManagerImpl(
            cachedStoreManager = cachedStoreManager
        )
        // Passes the same okHttpClient instance, so this reads the lazy client and creates it and
        // its cache here if nothing has yet.
        HttpClientProvider.setInstance(
            HttpClientProvider(
                context,
                okHttpClient
            )
        )
        localBroadcaster = LocalBroadcaster.getInstance(context)
    }

    @JvmStatic
    fun encryptedPreferences(key: String): SharedPreferences {
        val context = ContextProvider.applicationContext()
        val masterKeyAlias =
            MasterKey.Builder(context, key)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

        return EncryptedSharedPreferences.create(
            context,
            key,
            masterKeyAlias,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    @JvmStatic
    lateinit var localBroadcaster: LocalBroadcaster
        private set

    @JvmStatic
    fun appLockDataService(): AppLock = AppLockProvider.getInAssetsAppLockInstance(AppLockDataServiceApiImpl())

    private const val dbCleanedKey = "db_cleaned_key"
}
