/*
 * Hosts the app's navigation host and connects app-wide broadcasts to it. onCreate inflates the
 * nav graph, restores saved home and bottom-bar destinations, and registers a system battery
 * receiver plus local receivers that navigate, show in-app notifications or dialogs, run functions
 * on the visible fragment, or recolor the status bar. Launch and new intents go through
 * handleIntent, which hands a notification tap to a background job or turns a deep link into
 * navigation or an app-lock reset. onStart and onStop handle the gallery-pick receiver, and
 * onDestroy unregisters the rest. The first battery broadcast starts a repeating device-status
 * refresh on a shared static handler.
 */
package com.prirero.android

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

import com.fasterxml.jackson.databind.JsonNode
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.roche.mytrialconnect.R
import com.prirero.android.activation.ActivationViewModel
import com.prirero.android.bottombar.BottomNavigationViewModel
import com.prirero.android.dialogs.SimpleDialog
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.intents.AccountLoginPasswordRecoveryIntent
import com.prirero.android.intents.ActivationIntent
import com.prirero.android.intents.InvitationIntent
import com.prirero.android.intents.ResetAppLockIntent
import com.prirero.android.intents.PrireRoIntent
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.TargetEventInfo
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.notification.inapp.data.InAppNotificationContent
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.notification.inapp.data.InAppNotificationView
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.services.gcm.content.MessageInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues

import app.StepManager as FitnessHelper

import java.io.File
import java.util.Arrays

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavGraph
import common.ActivationNavigationCallback as ActivationCallback
import o.ActiveEventTracker
import o.EventActiveCheckLambda as ActivationStatusJob
import o.SystemUtils as ActivityHelper
import o.AnalyticsRouter as AnalyticsTracker
import o.App
import o.Branding
import o.LockController as AppLockManager
import o.AppLockState
import o.AppVisibility
import o.InAppNotificationBuilder as BottomSheetNotificationBuilder
import o.DestinationChangedListener
import o.EventRepository
import o.FileUtils
import common.PrireRoUri as FunctionParser
import o.ImageLoader
import o.NotificationUi as InAppNotification
import o.NewAccountNavigation as InvitationCallback
import o.LiveInteractivity
import o.LockCheckListener
import o.NavGraphHelper
import o.NavUtils
import common.TargetEventCallback as NotificationEventCallback
import o.EventLookupLambda as NotificationEventJob
import o.NotificationOpenedEvent
import kotlinx.coroutines.launch
import o.ResetCode
import o.ResetCodeStore
import o.ResumeDialogs
import o.ScopeProvider
import o.ServiceLocator
import o.StartupDialogs
import o.StringDecoderState
import translation.Translator
import o.AppLog
import androidx.navigation.NavDeepLinkRequest as dispatchKeyShortcutEvent
import androidx.navigation.NavDestination as setLayoutDirection
import androidx.lifecycle.ViewModelProvider as setModifier
import androidx.navigation.NavAction as setOnHierarchyChangeListener
import androidx.navigation.NavController as setParentBounds
import androidx.navigation.NavDirections as setPopupContentSize_fhxjrPA
import androidx.navigation.NavOptions as setPositionProvider
import androidx.navigation.NavDeepLinkBuilder as setStatusBarBackgroundColor
import androidx.navigation.NavInflater as setTestTag

/**
 * Receiver registration is split across the lifecycle. Most receivers are registered in onCreate
 * and released in onDestroy, while batteryReceiver is registered in onStart and released in
 * onStop, or in onDestroy after a configuration change. Any new receiver needs a matching
 * unregister so it does not outlive the activity.
 */
open class PrireRoActivity : AppCompatActivity() {

    /**
     * A translator taken from ServiceLocator once, when the activity is constructed.
     */
    val navigationListener: Translator = ServiceLocator.translator()

    lateinit var bottomNavContainer: FragmentContainerView
    lateinit var navigationView: ConstraintLayout
    lateinit var navController: setParentBounds
    /**
     * A pending web file-chooser callback. onActivityResult gives it the parsed result for request
     * codes 1003 and 1004 and then sets it to null, so each callback receives at most one answer.
     */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Holds the last result parsed for fileChooserCallback. It is kept on the activity after the
     * callback has been cleared.
     */
    var fileChooserUris: Array<Uri>? = null
    lateinit var navHostFragmentContainer: FragmentContainerView
    /**
     * The coordinator layout that InAppNotificationReceiver adds each bottom-sheet notification
     * view to. It is bound in onCreate, before any local receiver is registered.
     */
    internal lateinit var inAppCoordinatorLayout: CoordinatorLayout

    // Opens the system picker when a web page asks for a file
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Handles the local "PrireRoActivity#PickFromGallery" broadcast, which is registered in
        // onStart. It opens a GET_CONTENT chooser, and onActivityResult answers with request code
        // 10001.
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent is ignored, so no chooser opens.
            if (intent == null) {
                return
            }
            // The action is compared without regard to case, so a sender that uses different
            // letter case still triggers the picker.
            if ("PrireRoActivity#PickFromGallery".equals(intent.action, ignoreCase = true)) {
                val pickIntent = Intent("android.intent.action.GET_CONTENT")
                pickIntent.type = "*/*"
                pickIntent.putExtra(
                    "android.intent.extra.MIME_TYPES",
                    intent.getStringArrayExtra("") ?: arrayOf("image/*", "video/*")
                )
                // Request code 10001 is the one onActivityResult checks to turn the picked URI
                // into a "PrireRoActivity#PickFromGalleryResult" broadcast.
                startActivityForResult(Intent.createChooser(pickIntent, null), 10001)
            }
        }
    }
    /**
     * The system battery receiver, registered with Context.registerReceiver in onCreate. It is the
     * only receiver here that is not registered with the local broadcast manager.
     */
    private val batteryStatusReceiver: BatteryReceiver = BatteryReceiver()
    /**
     * Runs a function carried by the local "com.prirero.android.EXECUTE_PRIRERO_FUNCTION"
     * broadcast against the current primary navigation fragment.
     */
    private val executeFunctionReceiver: ExecuteFunctionReceiver = ExecuteFunctionReceiver()
    /**
     * Registered in onCreate for the action in intentFilter4. On each broadcast it reloads the
     * default theme and reapplies the status-bar color, so a theme or contrast change shows up
     * without recreating the activity.
     */
    private val navigationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            applyStatusBarColor(ThemeHelper.sharedInstance().themeOrLoad().getDefault())
        }
    }
    /**
     * Holds an InAppNotificationReceiver and is registered for the action in intentFilter.
     */
    private val teardownReceiver: BroadcastReceiver = InAppNotificationReceiver()
    /**
     * Holds an InAppDialogReceiver and is registered for the action in intentFilter2.
     */
    private val inAppReceiver: BroadcastReceiver = InAppDialogReceiver()
    /**
     * Holds a NavigationReceiver and is registered for the action in intentFilter3.
     */
    private val inAppDialogReceiver: BroadcastReceiver = NavigationReceiver()
    /**
     * Holds a ConversationMessageReceiver and is registered for "notify_or_reload_conversation".
     */
    private val notificationReceiver: BroadcastReceiver = ConversationMessageReceiver()
    /**
     * Holds a TeardownReceiver and is registered for
     * "SyncActivationUseCase.INTENT_TEARDOWN_EVENT".
     */
    private val resultReceiver: BroadcastReceiver = TeardownReceiver()
    /**
     * Every local receiver is registered and unregistered on this one manager instance.
     * Unregistering on a different manager would leave a receiver attached.
     */
    private val localBroadcastManager: LocalBroadcastManager = ServiceLocator.localBroadcastManager()

    /**
     * Destination ids for splash, sync, landing, player, the login, account and password screens,
     * and the activation list. The HashSet makes membership checks by id constant time.
     */
    val fullscreenDestinations: Set<Int> =
        HashSet(
            Arrays.asList(
                R.id.fragment_splash,
                R.id.fragment_sync,
                R.id.fragment_landing,
                R.id.fragment_player,
                R.id.fragment_public_login,
                R.id.fragment_email_login,
                R.id.fragment_email_success,
                R.id.fragment_email_form,
                R.id.fragment_third_party,
                R.id.fragment_sso,
                R.id.fragment_event_login,
                R.id.fragment_account_login_landing,
                R.id.fragment_account_login,
                R.id.fragment_account_password,
                R.id.fragment_reset_account_password,
                R.id.fragment_account_create,
                R.id.fragment_password_recover,
                R.id.fragment_universal_login,
                R.id.fragment_activation_list
            )
        )

    /**
     * Destination ids grouped for bottom-bar handling: splash, sync and the event list. Splash and
     * sync are also in fullscreenDestinations.
     */
    val bottomBarDestinations: Set<Int> =
        HashSet(
            Arrays.asList(
                R.id.fragment_splash,
                R.id.fragment_sync,
                R.id.fragment_event_list
            )
        )

    /**
     * The listener receives this activity. It is added after setGraph in onCreate and removed in
     * onDestroy before super, so it never runs against a destroyed activity.
     */
    private val backStackHandler: setParentBounds.OnDestinationChangedListener = DestinationChangedListener(this)

    companion object {
        // The companion fields are shared by every instance of the activity and are set once by
        // initDecoder when the class loads.
        private var useCharInput = false
        private var decodeTable: CharArray? = null
        private var decodeShift = 0
        private var useByteInput = false

        // A single process-wide handler, so every activity instance shares one refresh loop. Its
        // message 0 reschedules itself, which keeps the loop to one pending refresh at a time.
        protected val deviceStatusHandler: Handler

        init {
            // initDecoder has to run before any decodeString call, because the companion init
            // block runs before onCreate can use the decoder.
            initDecoder()
            deviceStatusHandler = DeviceStatusHandler()
        }

        // Acts on a tapped notification once its event has been resolved. The checks run in a
        // fixed order: live interactivity wins over an app script, which wins over opening URLs.
        // Only the first matching case runs.
        @JvmStatic
        fun openNotification(
            isLiveInteractivity: Boolean, isAppScript: Boolean, newIntent: Intent, appScript: AppScriptInfo?, isOpenSession: Boolean, urls: ArrayList<String>?, activeEvent: PrireRoEvent?
        ) {
            when {
                isLiveInteractivity -> {
                    LiveInteractivity.open(activeEvent)
                }
                isAppScript -> {
                    // The script receives the serialized MessageInfo from the original intent as
                    // its "message" argument.
                    val messageInfo: MessageInfo? = newIntent.getSerializableExtra("message_info") as MessageInfo?
                    NotificationHelper.Holder.getInstance()
                    NotificationHelper.executeScript(appScript, "message", messageInfo)
                }
                isOpenSession -> {
                    // Each URL opens separately through NavUtils. When isOpenSession is true the
                    // caller must pass a non-null urls list, or the !! throws.
                    for (url in urls!!) {
                        NavUtils.openUrl(RenderValues(), App.instance, url)
                    }
                }
                else -> {
                }
            }
            // Every extra on the intent is replaced with an empty bundle. A later look at this
            // intent then finds no notification_urls, app_script or live_interactivity extras to
            // act on again.
            newIntent.replaceExtras(Bundle())
        }

        // Decodes an obfuscated string constant
        private fun decodeString(ints: IntArray?, offset: Int, chars: CharArray?, bytes: ByteArray?): String {
            // The shared StringDecoderState index and length are used as loop variables. The lock
            // keeps two concurrent calls from overwriting each other's position.
            synchronized(StringDecoderState.lock) {
                val table: CharArray? = decodeTable
                val shift: Int = decodeShift
                // The byte path is checked first, so while useByteInput is true the chars and ints
                // arguments are ignored. Output character i comes from the input element at
                // length-1-i, so the input is read back to front. That element plus offset gives
                // the table index, and shift is subtracted from the table character.
                if (useByteInput) {
                    StringDecoderState.length = bytes!!.size
                    val decoded = CharArray(StringDecoderState.length)
                    StringDecoderState.index = 0
                    while (StringDecoderState.index < StringDecoderState.length) {
                        decoded[StringDecoderState.index] = (table!![bytes[StringDecoderState.length - 1
                                - StringDecoderState.index] + offset].code - shift).toChar()
                        StringDecoderState.index++
                    }
                    return String(decoded)
                }
                // The char path is used only when useByteInput is false. Each input character's
                // code minus offset gives the table index, again read in reverse order.
                if (useCharInput) {
                    StringDecoderState.length = chars!!.size
                    val decoded = CharArray(StringDecoderState.length)
                    StringDecoderState.index = 0
                    while (StringDecoderState.index < StringDecoderState.length) {
                        decoded[StringDecoderState.index] = (table!![chars[StringDecoderState.length - 1
                                - StringDecoderState.index].code - offset].code - shift).toChar()
                        StringDecoderState.index++
                    }
                    return String(decoded)
                }
                // The int path is the fallback when both flags are false. It requires a non-null
                // ints array and indexes the table with each value minus offset.
                StringDecoderState.length = ints!!.size
                val decoded = CharArray(StringDecoderState.length)
                StringDecoderState.index = 0
                while (StringDecoderState.index < StringDecoderState.length) {
                    decoded[StringDecoderState.index] = (table!![ints[StringDecoderState.length - 1
                            - StringDecoderState.index] - offset].code - shift).toChar()
                    StringDecoderState.index++
                }
                return String(decoded)
            }
        }

        // Sets the shared decoder state: the shift subtracted from each table character, both
        // input-mode flags, and the lookup table. With both flags true, decodeString always takes
        // the byte path.
        @JvmStatic
        internal fun initDecoder() {
            decodeShift = 89
            useByteInput = true
            useCharInput = true
            decodeTable = charArrayOf()
        }
    }

    /**
     * Order matters here. The graph must be inflated and have its restored destinations added
     * before setGraph, and the coordinator layout must be bound before any receiver that adds
     * views is registered.
     */
    override fun onCreate(bundle: Bundle?) {
        // The theme is set before super.onCreate so that views and fragments created during
        // restoration inflate with it.
        setTheme(R.style.Theme_PrireRo)
        super.onCreate(bundle)

        setContentView(R.layout.activity_prirero)
        ActivityHelper.clearCache()
        Branding.refresh()

        val resourcesProvider: App = App.instance
        val display: Display = windowManager.defaultDisplay
        val displayMetrics: DisplayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        // Pixels are converted to dp by dividing by density and truncating. For example, 1080 px
        // at density 2.625 gives 411 dp.
        val scale: Float = resources.displayMetrics.density
        val heightScreenDp: Int = (displayMetrics.heightPixels / scale).toInt()
        val widthScreenDp: Int = (displayMetrics.widthPixels / scale).toInt()

        resourcesProvider.setScreenSize(StringBuilder().append(widthScreenDp).append("").append(heightScreenDp).toString())

        navigationView = findViewById(R.id.main_constraint_layout)
        navHostFragmentContainer = findViewById(R.id.nav_host_fragment)
        bottomNavContainer = findViewById(R.id.flBottomNavigation)

        // The controller comes from the nav host container and is stored in navController, which
        // the receivers and handleIntent read later.
        val controller: setParentBounds = NavUtils.findNavController(navHostFragmentContainer)
        navController = controller
        val inflater: setTestTag = controller.navInflater
        val invoke: NavGraph = inflater.inflate(R.xml.nav_graph)
        // A saved bundle means the activity is being recreated. The destinations that
        // onSaveInstanceState wrote are added back into the freshly inflated graph before it is
        // installed.
        if (bundle != null) {
            // The home destination is restored only when a NavDoc was saved under "home_nav_doc".
            val navDoc = bundle.getSerializable("home_nav_doc") as NavDoc?
            if (navDoc != null) {
                NavGraphHelper.addHomeDestination(navController.navigatorProvider, invoke, navDoc)
            }
            // Each saved entry maps an Int destination id to its directions value, as written from
            // BottomNavigationViewModel.navDirections. Every entry is re-added to the graph under
            // its id.
            val iterator = (bundle.getSerializable("") as HashMap<*, *>).entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                NavGraphHelper.addDestination(navController.navigatorProvider, invoke, next.value as NavDirectionsType, (next.key as Int))
            }
        }
        // Passing null start arguments means the graph starts at its own start destination.
        navController.setGraph(invoke, null)
        navController.addOnDestinationChangedListener(backStackHandler)

        inAppCoordinatorLayout = findViewById(R.id.inAppNotificationCoordinatorLayout)

        run {
            val receiver: BatteryReceiver = batteryStatusReceiver
            // The filter is built once and kept on the receiver, so a later registration reuses
            // it. The package-name category widens the filter without excluding intents that carry
            // no category.
            if (receiver.filter == null) {
                receiver.filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                receiver.filter?.addCategory(App.instance.packageName)
            }
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state as soon as it is registered. That first delivery starts the
            // device-status loop.
            registerReceiver(receiver, receiver.filter)
        }

        run {
            val localBroadcastManager: LocalBroadcastManager = localBroadcastManager
            val receiver: ExecuteFunctionReceiver = this.executeFunctionReceiver
            // Like the battery filter, this one is created lazily and carries the package-name
            // category.
            if (receiver.filter == null) {
                receiver.filter = IntentFilter("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
                receiver.filter?.addCategory(App.instance.packageName)
            }
            // The !! holds because the filter was assigned just above when it was null.
            localBroadcastManager.registerReceiver(receiver, receiver.filter!!)
        }

        // The action string comes from decodeString. The offset is computed from resource strings
        // or values, and the receiver fires only for broadcasts whose action equals the resulting
        // string.
        val intentFilter: IntentFilter = IntentFilter(
            decodeString(
                null,
                resources.getString(2132017640).substring(2, 4).length + 125,
                null,
                byteArrayOf()
            ).intern()
        )
        // teardownReceiver is an InAppNotificationReceiver, so broadcasts on this action produce
        // bottom-sheet notifications.
        localBroadcastManager.registerReceiver(this.teardownReceiver, intentFilter)

        val intentFilter2: IntentFilter = IntentFilter(
            decodeString(
                null,
                resources.getString(R.string.chat_text_copy_toast).substring(0, 4).codePointAt(3) + 12,
                null,
                byteArrayOf()
            ).intern()
        )
        // inAppReceiver is an InAppDialogReceiver, so this action shows a SimpleDialog.
        localBroadcastManager.registerReceiver(this.inAppReceiver, intentFilter2)

        val intentFilter3: IntentFilter = IntentFilter(
            decodeString(
                null,
                resources.getString(2132017276).substring(0, 4).length + 123,
                null,
                byteArrayOf()
            ).intern()
        )
        // inAppDialogReceiver is a NavigationReceiver, so this action drives navigation.
        localBroadcastManager.registerReceiver(this.inAppDialogReceiver, intentFilter3)

        val intentFilter4: IntentFilter = IntentFilter(
            decodeString(
                null,
                applicationInfo.targetSdkVersion + 96,
                null,
                byteArrayOf()
            ).intern()
        )
        // The offset depends on applicationInfo.targetSdkVersion, so changing the target SDK
        // changes the action this receiver listens for.
        localBroadcastManager.registerReceiver(this.navigationReceiver, intentFilter4)

        val intentFilter5: IntentFilter = IntentFilter("notify_or_reload_conversation")
        // Conversation broadcasts either refresh an open conversation in place or raise a system
        // notification.
        localBroadcastManager.registerReceiver(notificationReceiver, intentFilter5)

        val intentFilter6: IntentFilter = IntentFilter("SyncActivationUseCase.INTENT_TEARDOWN_EVENT")
        // A teardown after sync activation clears the back stack and goes to landing or the event
        // list.
        localBroadcastManager.registerReceiver(this.resultReceiver, intentFilter6)

        // The launch intent is handled only after navController has its graph and every receiver
        // is registered, because the deep-link branches navigate right away.
        handleIntent(intent)

        // The view model is scoped to the activity, so it is the same instance across
        // configuration changes.
        val activationViewModel: ActivationViewModel = setModifier(this).get(ActivationViewModel::class.java)
        // The action bar is hidden and the activation-status job started only on a fresh start. A
        // recreated activity keeps its restored navigation state instead of being routed again.
        if (bundle == null) {
            supportActionBar?.hide()
            val eventRepository: EventRepository = ServiceLocator.eventRepository()
            val activationCallback: ActivationCallback = ActivationCallback(this, activationViewModel)
            // The job runs on the shared ScopeProvider scope, not on the activity's lifecycle, so
            // it keeps running if the activity is destroyed.
            ScopeProvider.scope.launch {
                ActivationStatusJob(ActiveEventTracker(eventRepository), activationCallback)()
            }
        }

        // Analytics starts with the application context, which does not keep a reference to this
        // activity.
        val cachedLegalDocumentRepository: AnalyticsTracker = AnalyticsTracker.getInstance()
        cachedLegalDocumentRepository.start(applicationContext)

        val appProvider: App = App.instance
        // Both legal-document requests are made on every onCreate, including recreation, and both
        // use the current app id.
        ServiceLocator.legalDocumentService().makeEventListLegalDocumentRequest(appProvider.appId())
        ServiceLocator.legalDocumentService().makeCachedLegalDocumentRequest(appProvider.appId(), "PrireRoActivity")
    }

    /**
     * Sets the status-bar color from the theme JSON. In the default appearance it uses
     * navigation_bar.background_color, falling back to black. Any other contrast appearance uses
     * the Background3 contrast color, or black when that is missing.
     */
    fun applyStatusBarColor(theme: JsonNode) {
        val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()
        // Jackson's path() returns a missing node instead of null, so an absent key gives text
        // rather than a NullPointerException.
        val asText: String = theme.path("navigation_bar").path("background_color").asText()
        val window: Window = this.window

        // The contrast mode decides which source is used. The theme's own color is ignored
        // whenever a non-default appearance is active.
        val color: Int = if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            ThemeHelper.sharedInstance().parseColorOr(asText, Color.BLACK)
        } else contrastModeHelper.colorOrDefault(
            ContrastModeColor.Background3,
            Color.BLACK
        )
        window.statusBarColor = color
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only request code 1004 is handled here, and every other code goes to the superclass.
        // Only the first grant result is checked, so a request for several permissions succeeds or
        // fails on the first one alone.
        if (requestCode != 1004) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The debug line always shows true, because this branch is reached only after the
            // grant.
            AppLog.debug(String.format("REQUEST_ACTIVITY_RECOGNITION_CODE: %s", true))
            val fitnessOptions: FitnessOptions = FitnessHelper.buildFitnessOptions()
            // Fitness permissions are requested only when missing, which avoids a second prompt
            // when they are already held.
            if (!FitnessHelper.hasFitnessPermissions(this, fitnessOptions)) {
                FitnessHelper.requestFitnessPermissions(this, fitnessOptions)
            }
        }
    }

    /**
     * Saves what onCreate needs to rebuild the graph: the home NavDoc taken from the default
     * arguments of the to_fragment_home action, and the bottom-navigation directions map stored
     * under the key that onCreate reads.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        val graph: setLayoutDirection = navController.graph
            ?: throw IllegalStateException("You must call setGraph() before calling getGraph()")
        // When the graph has no to_fragment_home action, or the action has no NavDoc argument,
        // nothing is saved under "home_nav_doc" and onCreate skips adding the home destination.
        val sendHomeProxy: setOnHierarchyChangeListener? = graph.getAction(R.id.to_fragment_home)
        val homeArgs: Bundle? = sendHomeProxy?.defaultArguments
        val homeNavDoc: NavDoc? = homeArgs?.getSerializable("nav_doc") as NavDoc?
        if (homeNavDoc != null) bundle.putSerializable("home_nav_doc", homeNavDoc)
        // The whole BottomNavigationViewModel.navDirections map is saved, so every bottom-bar
        // destination added at runtime survives process death.
        bundle.putSerializable("", BottomNavigationViewModel.navDirections)
    }

    /**
     * Runs on every start. It adds an app-lock listener unless skipLockCheck is set, shows the
     * startup dialogs, and registers the gallery-pick receiver.
     */
    override fun onStart() {
        super.onStart()
        val lockState: AppLockState = AppLockState.getInstance()
        val fragmentManager: FragmentManager? = supportFragmentManager
        if (fragmentManager == null) {
            throw RuntimeException("FragmentManager cannot be NULL!")
        }
        // onActivityResult sets skipLockCheck after any OK or canceled result, so returning from a
        // picker or permission screen does not add a lock check here.
        if (!lockState.skipLockCheck) {
            val appLockManager: AppLockManager = AppLockManager.getInstance()
            AppLockManager.addListener(LockCheckListener(appLockManager, fragmentManager))
        }
        StartupDialogs.show(supportFragmentManager)

        // Registration is paired with onStop, so the gallery receiver is active only while the
        // activity is visible, apart from a configuration change.
        localBroadcastManager.registerReceiver(batteryReceiver, IntentFilter("PrireRoActivity#PickFromGallery"))
    }

    public override fun onStop() {
        super.onStop()
        // During a configuration change the receiver stays registered, and onDestroy unregisters
        // it instead.
        if (isChangingConfigurations)
            return
        localBroadcastManager.unregisterReceiver(batteryReceiver)
    }

    public override fun onDestroy() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Each unregister has its own try block, so one failure does not skip the
        // rest.
        try {
            unregisterReceiver(this.batteryStatusReceiver)
        } catch (e: IllegalArgumentException) {
            AppLog.error("Impossible to unregister receiver")
        }

        run {
            try {
                localBroadcastManager.unregisterReceiver(this.executeFunctionReceiver)
            } catch (e: IllegalArgumentException) {
                AppLog.error("Impossible to unregister receiver")
            }
        }

        run {
            try {
                localBroadcastManager.unregisterReceiver(this.navigationReceiver)
            } catch (e: IllegalArgumentException) {
                AppLog.error("Impossible to unregister receiver")
            }
        }

        run {
            try {
                localBroadcastManager.unregisterReceiver(this.teardownReceiver)
            } catch (e: IllegalArgumentException) {
                AppLog.error("Impossible to unregister receiver")
            }
        }

        run {
            try {
                localBroadcastManager.unregisterReceiver(this.inAppReceiver)
            } catch (e: IllegalArgumentException) {
                AppLog.error("Impossible to unregister receiver")
            }
        }

        run {
            try {
                localBroadcastManager.unregisterReceiver(this.inAppDialogReceiver)
            } catch (e: IllegalArgumentException) {
                AppLog.error("Impossible to unregister receiver")
            }
        }

        run {
            try {
                localBroadcastManager.unregisterReceiver(notificationReceiver)
            } catch (e: IllegalArgumentException) {
                AppLog.error("Impossible to unregister receiver")
            }
        }

        run {
            try {
                this.localBroadcastManager.unregisterReceiver(this.resultReceiver)
            } catch (e: IllegalArgumentException) {
                AppLog.error("Impossible to unregister receiver")
            }
        }

        // This also covers the configuration-change path, where onStop returned before
        // unregistering.
        localBroadcastManager.unregisterReceiver(batteryReceiver)
        // The destination listener is removed before super.onDestroy so it holds no reference to
        // the activity after teardown.
        navController.removeOnDestinationChangedListener(backStackHandler)

        super.onDestroy()
    }

    /**
     * Handles three kinds of result: Google Fit subscription after request 1003, web file-chooser
     * answers for 1003 and 1004, and gallery picks for 10001, which become a local broadcast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val lockState: AppLockState = AppLockState.getInstance()

        // -1 is RESULT_OK and 0 is RESULT_CANCELED. Either one sets skipLockCheck, so the next
        // onStart does not add a lock listener after an external screen closes.
        if (resultCode == -1) {
            lockState.skipLockCheck = true
        } else if (resultCode == 0) {
            lockState.skipLockCheck = true
        }

        if (requestCode == 1003 || requestCode == 1004) {
            // Both step-count data types are subscribed only when request 1003 returns OK.
            if (requestCode == 1003 && resultCode == -1) {
                FitnessHelper.subscribe(this, DataType.TYPE_STEP_COUNT_DELTA)
                FitnessHelper.subscribe(this, DataType.TYPE_STEP_COUNT_CUMULATIVE)
            }
            // Without a pending web callback, the return skips the rest of the method, including
            // the gallery-result branch.
            if (fileChooserCallback == null) {
                return
            }
            // parseResult returns null when the result is not OK, which the web page takes as a
            // cancelled choice.
            fileChooserUris = WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
            fileChooserCallback?.onReceiveValue(fileChooserUris)
            // The callback is cleared so it cannot be answered a second time.
            fileChooserCallback = null
        }

        if (resultCode == -1) {
            // Only an OK result for the chooser started by batteryReceiver reaches here.
            if (requestCode == 10001) {

                val intent2: Intent = Intent("PrireRoActivity#PickFromGalleryResult")
                // A result without a data URI returns without sending a result broadcast.
                val data: Uri = intent?.data ?: return
                val context: Context = App.instance
                val mmImage: File = File(FileUtils.getPath(context, data))
                val iAmFileIsImageOrVideo: String = FileUtils.getExtension(mmImage.name)
                // The extension keeps a leading character that substring(1) drops before the MIME
                // lookup. For example ".mp4" becomes "mp4", which maps to "video/mp4" and is sent
                // as videoUri. No extension gives "application/octet-stream", and an unknown
                // extension gives an empty type. Both of those are sent as imageUri.
                val availableFileTypes: String = if (iAmFileIsImageOrVideo.isNotEmpty()) MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(iAmFileIsImageOrVideo.substring(1)) ?: "" else "application/octet-stream"
                if (availableFileTypes.contains("video")) {
                    // The original content URI is sent, not the resolved file path, so receivers
                    // read it through the content resolver.
                    intent2.putExtra("PrireRoActivity#videoUri", intent.data)
                } else {
                    intent2.putExtra("PrireRoActivity#imageUri", intent.data)
                }
                localBroadcastManager.sendBroadcast(intent2)
            }
        }
    }

    /**
     * Every multi-window change adds a fresh lock-check listener. Unlike onStart, it does not
     * check skipLockCheck.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        AppLockState.getInstance()
        val fragmentManager: FragmentManager? = supportFragmentManager
        if (fragmentManager == null) {
            throw RuntimeException("FragmentManager cannot be NULL!")
        }
        val appLockManager: AppLockManager = AppLockManager.getInstance()
        val lockCheckListener: LockCheckListener = LockCheckListener(appLockManager, fragmentManager)
        AppLockManager.addListener(lockCheckListener)
    }

    public override fun onNewIntent(intent: Intent) {
        // setIntent runs first so that later reads of getIntent, such as the deep-link lookup in
        // onSupportNavigateUp, see the new intent.
        setIntent(intent)
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Notification taps are recognized by their action and always return from the first branch, so
     * they never reach deep-link parsing. Any other intent needs a data URI and a valid
     * PrireRoIntent before it is dispatched by type.
     */
    private fun handleIntent(intent: Intent) {
        if ("com.prirero.android.notification" == intent.action) {
            val notificationUrls: ArrayList<String>? = intent.getStringArrayListExtra("notification_urls")
            // The notification counts as an open-session tap whenever it carries a URL list, even
            // an empty one.
            val isOpenSession: Boolean = notificationUrls != null
            val eventId: String? = intent.getStringExtra("event_id")
            val personId: String? = intent.getStringExtra("person_id")
            val isLiveInteractionResultEvent: Boolean = intent.getBooleanExtra("live_interactivity", false)
            val appScript: AppScriptInfo? = intent.getSerializableExtra("app_script") as AppScriptInfo?
            val isAppScriptEvent: Boolean = appScript != null && eventId != null && personId != null
            // Live interactivity and app-script taps both need an event id and a person id. For
            // example, live_interactivity set to true without a person_id leaves this flag false.
            val isLiveInteractionEvent: Boolean = isLiveInteractionResultEvent && eventId != null && personId != null
            val analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance()
            val openedEvent: NotificationOpenedEvent = NotificationOpenedEvent()
            // The opened event is tracked only if the tracker accepts it and the active event's
            // user has not set doNotTrack. With no active event, tracking goes ahead.
            if (AnalyticsTracker.isValid(openedEvent)) {
                // activeEvent is lateinit; an unset event counts as none
                val prireRoEvent: PrireRoEvent? = try {
                    ServiceLocator.eventSession().activeEvent
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                val doNotTrack: Boolean = if (prireRoEvent != null) prireRoEvent.user.doNotTrack else false
                if (!doNotTrack) {
                    analyticsTracker.track(openedEvent)
                }
            }

            // The lookup job runs only for a recognized kind with both ids present. The callback
            // carries the whole intent so that openNotification can act on it and clear its
            // extras.
            if ((isOpenSession || isLiveInteractionEvent || isAppScriptEvent) && eventId != null && personId != null) {
                val eventRepository: EventRepository = ServiceLocator.eventRepository()
                val callback: NotificationEventCallback = NotificationEventCallback(
                    this,
                    eventId,
                    personId,
                    isLiveInteractionEvent,
                    isAppScriptEvent,
                    intent,
                    appScript,
                    isOpenSession,
                    notificationUrls
                )
                ScopeProvider.scope.launch {
                    NotificationEventJob(callback, ActiveEventTracker(eventRepository), eventId, personId)()
                }
                // A notification intent that qualifies for nothing also returns here and is
                // dropped.
                return
            } else return
        }

        // An intent without a data URI carries no deep link, so it is ignored.
        if (intent.data == null) return
        val prireRoIntent: PrireRoIntent = PrireRoIntent(intent)
        if (prireRoIntent.valid) {
            when (prireRoIntent.type) {
                // The account is created only when the invitation token is not empty. The email is
                // passed on to InvitationCallback once creation completes.
                PrireRoIntent.PrireRoIntentType.INVITATION -> {
                    val invitationIntent: InvitationIntent = InvitationIntent(intent)
                    val invitationEventId: String = invitationIntent.email
                    val invitationToken: String = invitationIntent.invitationToken
                    if (invitationToken.isNotEmpty()) {
                        ActiveEventTracker(ServiceLocator.eventRepository()).createAccount(invitationEventId, invitationToken) { InvitationCallback(this, invitationEventId)() }
                    }
                }
                // Opens the reset-password screen with the token from the link passed as its
                // "token" argument.
                PrireRoIntent.PrireRoIntentType.PASSWORD_RECOVERY -> {
                    val accountLoginPasswordRecoveryIntent: AccountLoginPasswordRecoveryIntent = AccountLoginPasswordRecoveryIntent(intent)
                    val bundle: Bundle = Bundle().apply {
                        putString("token", accountLoginPasswordRecoveryIntent.passwordResetToken)
                    }
                    navController.navigate(R.id.to_fragment_reset_account_password, bundle, null, null)
                }
                // Both a missing reset code and a mismatched one show the same code_expired toast,
                // which uses the long duration given by the value 1. The lock is dismissed only
                // when both the app id and the token match the stored code.
                PrireRoIntent.PrireRoIntentType.RESET_APP_LOCK -> {
                    val resetAppLockIntent: ResetAppLockIntent = ResetAppLockIntent(intent)
                    val appLockManager: AppLockManager = AppLockManager.getInstance()
                    val fragmentManager: FragmentManager = supportFragmentManager
                        ?: throw RuntimeException("FragmentManager is NULL!")
                    val translator: Translator = ServiceLocator.translator()
                    ResetCodeStore.Holder.getInstance()
                    if (ResetCodeStore.getResetAppCode() == null) {
                        Toast.makeText(
                            App.instance, translator.translate("app_lock.forgot_password.code_expired"), 1
                        ).show()
                        return
                    }
                    ResetCodeStore.Holder.getInstance()
                    val resetCode: ResetCode = ResetCodeStore.getResetAppCode()!!
                    if (resetCode.appId == App.instance.appId() && resetAppLockIntent.token == resetCode.code) {
                        ResetCodeStore.Holder.getInstance()
                        // The stored reset code preference is overwritten before the lock fragment
                        // is dismissed, so the same link cannot be used to reset the lock again.
                        ServiceLocator.sharedPreferences("appLockPreferences").edit().putString("resetAppCode", "").apply()

                        AppLockManager.dismissLockFragment(fragmentManager)
                        return
                    }
                    Toast.makeText(
                        App.instance, translator.translate("app_lock.forgot_password.code_expired"), 1
                    ).show()
                }
                // Activation links open the sync screen with the link's activation code. The flag
                // marks it as not opened from the event list.
                PrireRoIntent.PrireRoIntentType.ACTIVATION -> {
                    val activationIntent = ActivationIntent(intent)
                    val sync: setPopupContentSize_fhxjrPA = SyncFragment.syncFragmentDirections(activationIntent.activationCode, SyncParams.openedFromEventList(false), null)
                    navController.navigate(sync.actionId, sync.arguments, null, null)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Resume dialogs are shown in onPostResume, after fragments have resumed, so their
     * transactions run on a resumed fragment manager.
     */
    override fun onPostResume() {
        super.onPostResume()
        ResumeDialogs.show(supportFragmentManager)
    }

    /**
     * The toolbar up button hides the soft keyboard but still passes the item to super, so up
     * navigation goes ahead.
     */
    public override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (android.R.id.home == menuItem.itemId) {
            ActivityHelper.hideKeyboard(this)
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Any code that needs to know whether the app is in the foreground reads this flag.
        AppVisibility.setInForeground(true)
    }

    override fun onPause() {
        // A configuration change does not mark the app as backgrounded, so rotation does not look
        // like leaving the app.
        if (!isChangingConfigurations) {
            AppVisibility.setInForeground(false)
        }
        super.onPause()
    }

    /**
     * When there is a back stack, this simply calls navigateUp. On the root entry it walks up the
     * graph hierarchy to the first ancestor whose start destination is not the current node, then
     * relaunches the task at that graph and finishes this activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        val isNavigated: Boolean
        val navController: setParentBounds = this.navController
        if (navController.previousBackStackEntry == null) {
            val currentDestination: setLayoutDirection = navController.currentDestination!!

            // Example: the current screen is the start of nested graph A inside the root graph. A
            // starts at it, so the loop moves to A. The root does not start at A, so a deep link
            // to the root is built.
            var destinationId: Int = currentDestination.id
            var parent: NavGraph? = currentDestination.parent
            while (parent != null) {
                if (parent.startDestinationId != destinationId) {
                    val bundle = Bundle()
                    val activity: Activity? = this
                    // When the activity was opened by a deep link, that intent and its matched
                    // arguments are passed along, so the rebuilt stack still sees them.
                    if (activity != null && activity.intent != null && activity.intent.data != null) {
                        bundle.putParcelable("android-support-nav:controller:deepLinkIntent", activity.intent)
                        val graph: NavGraph = navController.graph
                        val activity2: Activity = this
                        val deepLinkMatch: setLayoutDirection.DeepLinkMatch? =
                            graph.matchDeepLink(dispatchKeyShortcutEvent(activity2.intent))
                        if (deepLinkMatch != null) {
                            bundle.putAll(deepLinkMatch.destination.addInDefaultArgs(deepLinkMatch.matchingArgs)!!)
                        }
                    }

                    // The deep link targets the ancestor graph itself, so navigation lands on that
                    // graph's start destination.
                    val deepLinkBuilder = navController.createDeepLink()
                        .setDestination(parent.id)
                    deepLinkBuilder.setArguments(bundle)
                    // A fresh task stack replaces the current one, and finish() removes this
                    // instance.
                    deepLinkBuilder.createTaskStackBuilder().startActivities(null)
                    finish()

                    return true
                }

                destinationId = parent.id
                parent = parent.parent
            }

            // If every ancestor starts at the node below it, there is nowhere to go up to, and the
            // decision is left to super.
            isNavigated = false
        } else {
            isNavigated = navController.navigateUp()
        }

        // The superclass is consulted only when navigation did not handle the up action.
        return isNavigated || super.onSupportNavigateUp()
    }

    override fun getFragmentManager(): android.app.FragmentManager {
        return super.getFragmentManager()
    }

    /**
     * Shows or hides both the status bar and the navigation bar. Before Android R it sets or
     * clears system UI flags, and on R and later it uses WindowInsetsController.
     */
    fun setFullscreen(fullscreen: Boolean) {
        val window: Window = this.window
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val decorView: View = window.decorView
            val systemUiVisibility: Int = decorView.systemUiVisibility
            val flags: Int = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // Only the listed flags are added or cleared, so any other system UI flags already on
            // the decor view stay as they are.
            decorView.systemUiVisibility = if (!fullscreen) systemUiVisibility and flags.inv() else systemUiVisibility or flags
        } else {
            // When fullscreen, the content is laid out behind the system bars, and when not, it
            // fits inside them again.
            window.setDecorFitsSystemWindows(!fullscreen)
            val insetsController: WindowInsetsController? = this.window.insetsController
            if (insetsController != null) {
                val types: Int = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
                // While hidden, a swipe shows the bars temporarily.
                insetsController.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                if (fullscreen) {
                    insetsController.hide(types)
                } else {
                    insetsController.show(types)
                }
            }
        }
    }

    /**
     * Stores the battery level, status and plugged state on App after each battery broadcast. On
     * the first broadcast it also starts the device-status refresh loop.
     */
    inner class BatteryReceiver internal constructor() : BroadcastReceiver() {

        /**
         * Created lazily in onCreate and reused on each registration.
         */
        internal var filter: IntentFilter? = null
        /**
         * This flag belongs to the receiver instance, so a new activity instance sends one more
         * start message. DeviceStatusHandler removes any pending message, so the loop is not
         * duplicated.
         */
        private var first = true

        override fun onReceive(context: Context, intent: Intent) {
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // The level is turned into a percentage of scale. For example, level 45 with scale 50
            // gives 90.0, and a missing level gives 0.0.
            val deviceBatteryLevel: Double = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100.0 / scale
            val resourcesProvider = App.instance
            resourcesProvider.setBatteryLevel(deviceBatteryLevel)
            // When status or plugged state is missing from the intent, the values already stored
            // on App are kept.
            resourcesProvider.setBatteryStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, resourcesProvider.currentBatteryStatus()))
            resourcesProvider.setPluggedState(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, resourcesProvider.currentPluggedState()))
            if (first) {
                AppLog.debug("Sending first device status request")
                deviceStatusHandler.sendEmptyMessage(0)
                first = false
            }
        }
    }

    /**
     * Handles new conversation messages. If the matching conversation is on screen it is updated
     * in place, and otherwise a system notification is shown when there is an active event.
     */
    inner class ConversationMessageReceiver internal constructor() : BroadcastReceiver() {

        private val activity: PrireRoActivity = this@PrireRoActivity

        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras ?: return
            // The extra holds JSON that is parsed into DisplayMessageContent.MessageData. Parse
            // failures are caught at the bottom and logged.
            val string = bundle.getString("message_info", "")
            try {
                val mapper = ObjectMapperFactory.getMapper()
                val data = mapper.readValue(string, DisplayMessageContent.MessageData::class.java)
                var push = true
                // The on-screen conversation is found as the primary navigation fragment of the
                // nav host's child fragment manager. Any other fragment type leaves push set to
                // true.
                val currentFragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                if (currentFragment != null) {
                    (currentFragment.childFragmentManager.primaryNavigationFragment as? ConversationNavFragment)
                        ?.let {
                            val currentConversationId = it.conversationId
                            // The id of the open conversation is compared with the message's
                            // notificationId. On a match the message is shown inside the open
                            // screen rather than as a notification.
                            if (currentConversationId == data.notificationId) {
                                it.updateConversation(data)
                                push = false
                            }
                        }
                }

                if (push) {
                    val notificationHelper = NotificationHelper.Holder.getInstance()
                    val notificationId = data.notificationId
                    val message = data.message
                    val notificationJsInfo = data.notificationJsInfo

                    // activeEvent is lateinit; an unset event counts as none
                    val activeEvent: PrireRoEvent? = try {
                        ServiceLocator.eventSession().activeEvent
                    } catch (e: UninitializedPropertyAccessException) {
                        null
                    }
                    // Without an active event, no notification is shown and the message is
                    // dropped.
                    if (activeEvent != null) {
                        val event = TargetEventInfo(activeEvent)
                        notificationHelper.show(notificationId, message, notificationJsInfo, event)
                    }
                }
            } catch (e: Exception) {
                AppLog.error(e)
            }
        }
    }

    /**
     * Runs the device-status refresh. Message 0 updates the status document and then schedules
     * itself again after 1,800,000 ms, so one update runs every 30 minutes for as long as the
     * process lives.
     */
    class DeviceStatusHandler internal constructor() : Handler() {

        override fun handleMessage(message: Message) {
            // Refresh every 30 minutes
            val interval = 1800000L
            when (message.what) {
                0 -> {
                    DeviceStatus.updateDeviceStatusDocument()
                    // Pending 0 messages are removed before rescheduling, so a second start
                    // message from a new activity does not create a second loop.
                    removeMessages(0)
                    sendEmptyMessageDelayed(0, interval)
                }
                else -> {}
            }
        }
    }

    /**
     * Shows a SimpleDialog with the broadcast's title and body. Missing values show as empty text.
     */
    inner class InAppDialogReceiver internal constructor() : BroadcastReceiver() {

        private val activity: PrireRoActivity = this@PrireRoActivity

        /**
         * A broadcast without extras shows no dialog.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras ?: return
            val title: String = bundle.getString("InAppDialog.title", "")
            val body: String = bundle.getString("InAppDialog.body", "")
            SimpleDialog().showSelf(activity.supportFragmentManager, title, body)
        }
    }

    /**
     * Builds a bottom-sheet notification from the broadcast's content, style, optional action and
     * duration, then shows it once its icon has loaded.
     */
    inner class InAppNotificationReceiver internal constructor() : BroadcastReceiver() {

        private val activity: PrireRoActivity = this@PrireRoActivity

        /**
         * The "data" and "notification_style" extras are required, because the !! below throws if
         * either is missing.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val data: InAppNotificationContent? = intent.getParcelableExtra("data")
            val style: InAppNotificationStyle? = intent.getParcelableExtra("notification_style")
            val action: AppScriptInfo? = intent.getSerializableExtra("notification_action") as AppScriptInfo?
            val duration: Int = intent.getIntExtra("notification_duration", 0)

            val prireRoActivity = activity
            // The view is inflated without a parent, and the layout params below attach it to the
            // coordinator.
            val inflate: ViewGroup = LayoutInflater.from(prireRoActivity).inflate(R.layout.element_in_app_notification_view, null) as ViewGroup
            val params: CoordinatorLayout.LayoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // A peek height of 0 combined with hideable lets the sheet collapse out of sight
            // entirely.
            val standardBottomSheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior<View>()
            standardBottomSheetBehavior.setPeekHeight(0)
            standardBottomSheetBehavior.setHideable(true)
            params.setBehavior(standardBottomSheetBehavior)

            // Every broadcast adds a new view to inAppCoordinatorLayout.
            prireRoActivity.inAppCoordinatorLayout.addView(inflate, params)

            val inAppNotificationView = InAppNotificationView(inflate, standardBottomSheetBehavior)
            val inAppNotification: BottomSheetNotificationBuilder = BottomSheetNotificationBuilder(inAppNotificationView)
            // The title and subtitle are written into the views tagged inAppNotificationTitleTag
            // and inAppNotificationSubtitleTag, which the inflated layout must contain.
            val title: String = data!!.title
            val titleView: View = inAppNotification.bottomSheetLayout.findViewWithTag("inAppNotificationTitleTag")
            (titleView as TextView).text = title
            val subtitle: String = data.subtitle
            val subtitleView: View = inAppNotification.bottomSheetLayout.findViewWithTag("inAppNotificationSubtitleTag")
            (subtitleView as TextView).text = subtitle
            // The duration arrives in seconds and is turned into milliseconds, so 5 becomes 5000.
            // The action is attached only when present.
            val builder: InAppNotification.Builder = (inAppNotification as InAppNotification.Builder)
                .also { if (action != null) it.setAction(action) }.setDelay(duration * 1000L)
            val iconUrl: String? = style!!.iconUrl
            // The notification appears only after ImageLoader calls back with the icon, so nothing
            // is shown until that callback runs.
            ImageLoader.load(iconUrl, activity, Int.MIN_VALUE, Int.MIN_VALUE) { icon ->
                builder.setImage(icon, style)
                builder.show()
            }
        }
    }

    /**
     * Navigates to the destination id in the broadcast. With popToRoot set it clears the whole
     * stack first, and otherwise it ignores a request for the screen already shown.
     */
    inner class NavigationReceiver internal constructor() : BroadcastReceiver() {

        private val activity: PrireRoActivity = this@PrireRoActivity

        /**
         * Without extras nothing happens. A missing Navigation.destId reads as 0.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val extras: Bundle = intent.extras ?: return
            val destinationId = extras.getInt("Navigation.destId", 0)
            val bundle = extras.getBundle("Navigation.bundle")
            // Popping nav_graph inclusively empties the back stack, so the target becomes the only
            // entry.
            if (extras.getBoolean("Navigation.popToRoot", false)) {
                val navController: setParentBounds = activity.navController
                val builder: setPositionProvider.Builder = setPositionProvider.Builder()
                builder.setPopUpTo(R.id.nav_graph, true)
                val navOptions: setPositionProvider = builder.build()
                navController.navigate(destinationId, bundle, navOptions, null)
                return
            }
            val activeNav: setLayoutDirection? = activity.navController.currentDestination
            // The current-destination check keeps a repeated broadcast from stacking a duplicate
            // of the visible screen.
            if (activeNav == null || destinationId == activeNav.id) {
                return
            }
            activity.navController.navigate(destinationId, bundle, null, null)
        }
    }

    /**
     * Runs a function on the primary navigation fragment inside the nav host. A structured
     * "target_object" map is used first, and a "target" string is parsed otherwise.
     */
    inner class ExecuteFunctionReceiver internal constructor() : BroadcastReceiver() {

        /**
         * Set lazily in onCreate with the EXECUTE_PRIRERO_FUNCTION action.
         */
        internal var filter: IntentFilter? = null
        private val activity: PrireRoActivity = this@PrireRoActivity

        override fun onReceive(context: Context, intent: Intent) {
            // Without a nav host fragment or a primary child fragment, there is no target, so the
            // broadcast is dropped.
            val findFragmentById: Fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) ?: return
            val primaryNavigationFragment: Fragment = findFragmentById.childFragmentManager.primaryNavigationFragment ?: return
            val serializableExtra: Map<*, *>? = intent.getSerializableExtra("target_object") as Map<*, *>?
            if (serializableExtra != null) {
                // When a map is present, the string extra is not looked at.
                FunctionParser.fromMap(serializableExtra).toFunction().execute(primaryNavigationFragment)
                return
            }
            try {
                // Failures while parsing or running the string form are logged, and the receiver
                // returns normally.
                FunctionParser.parse(intent.getStringExtra("target")).toFunction().execute(primaryNavigationFragment)
            } catch (e: Exception) {
                AppLog.error(e, "Unable to execute prirero function!")
            }
        }
    }

    /**
     * Clears the whole back stack after an activation teardown, then opens either landing or the
     * event list.
     */
    internal inner class TeardownReceiver : BroadcastReceiver() {

        private val activity: PrireRoActivity = this@PrireRoActivity

        override fun onReceive(context: Context, intent: Intent) {
            // The extra selects landing. Without it, the event list opens.
            if (intent.getBooleanExtra("SyncActivationUseCase.INTENT_TEARDOWN_EVENT_TO_LANDING", false)) {
                val navController: setParentBounds = this.activity.navController
                val builder: setPositionProvider.Builder = setPositionProvider.Builder()
                // Popping nav_graph inclusively leaves no way back to the torn-down event's
                // screens.
                builder.setPopUpTo(R.id.nav_graph, true)
                val navOptions: setPositionProvider = builder.build()
                navController.navigate(R.id.to_fragment_landing, null, navOptions, null)
                return
            }
            // The event-list directions are built with false, and their action id and arguments
            // drive the navigation.
            val eventListDirection: setPopupContentSize_fhxjrPA = EventListFragment.eventListDirection(false)
            val navController: setParentBounds = this.activity.navController
            val builder: setPositionProvider.Builder = setPositionProvider.Builder()
            builder.setPopUpTo(R.id.nav_graph, true)
            val navOptions: setPositionProvider = builder.build()
            navController.navigate(eventListDirection.actionId, eventListDirection.arguments, navOptions, null)
        }
    }
}
