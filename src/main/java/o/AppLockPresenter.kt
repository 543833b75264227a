/*
 * Runs the app lock screen: it loads the lock properties, fills in the view's labels, checks
 * entered passwords and keeps the count of attempts left in the "appLockPreferences" store under
 * "appLeftAttempts". onResume and onScreenShown do nothing until onViewReady's load has stored the
 * properties, and that load then calls both of them itself. When no attempts are left, it launches
 * SendResetEmailsLambda. That lambda calls back into sendResetEmail once per account and then into
 * showRecoverySent or the view's toast. The -1 value in the store stands for "not counted yet",
 * and a correct password writes it back.
 */
package o

import com.prirero.android.lock.data.LockProperties
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import shared.LockContract
import translation.Translator

/**
 * The primary constructor is private, so callers go through the view-only constructor, which takes
 * every other dependency from ServiceLocator.
 */
class AppLockPresenter private constructor(
    private val lockDataRepository: AppLockRepository,
    internal val repository: LockRepository,
    trHelper: Translator,
    dispatcher: DispatcherProvider,
    showLockView: LockContract.LockView
) : LockContract.Presenter {

    constructor(view: LockContract.LockView) : this(
        ServiceLocator.lockDataRepository(),
        ServiceLocator.lockRepository(),
        ServiceLocator.translator(),
        DispatcherProviders.provide(),
        view
    )

    internal val strings = trHelper
    internal val view: LockContract.LockView = showLockView

    private var failedAttemptsLeft: Int = 0
    private var lockProperties: LockProperties? = null
    /**
     * SendResetEmailsLambda sets this before it builds any payload, and it reads it back with !!
     * while it builds them.
     */
    internal var resetCode: ResetCode? = null

    internal val state: AppLockState = AppLockState.create()

    private val requestBuilder = ResetRequestBuilder.create()

    init {
        SetupVerifier.verify()
    }

    /**
     * recoveryAlert picks how the lambda reports success: as the alert text from showRecoverySent
     * when true, as a toast when false.
     */
    override fun onRecoverPassword(recoveryAlert: Boolean) {
        ServiceLocator.applicationScope.launch {
            SendResetEmailsLambda(this@AppLockPresenter, recoveryAlert).run()
        }
    }

    override fun onViewReady() {
        lockDataRepository.loadLockProperties { properties ->
            // Only the first load runs the resume's checks, which waited for it; later resumes ran them already.
            val waited = lockProperties == null
            lockProperties = properties
            view.showFingerprintText(strings.translate("app_lock.label.fingerprint"))
            view.showForgotPasswordText(strings.translate("app_lock.label.forgotten_password"))
            view.showPasswordHint(strings.translate("app_lock.label.enter_master_password"))
            view.showEditCodeText(strings.translate("app_lock.label.change_password"))
            if (waited) { onResume(); onScreenShown() }
        }
    }

    override fun onResume() {
        // Until onViewReady's load has stored the properties this waits: that load runs it then.
        val props = lockProperties ?: return
        // The fingerprint dialog is offered only when the properties allow it and a stored record
        // exists; otherwise fingerprint auth is turned off in the view.
        if (props.isFingerprintAllowed && lockDataRepository.lockUserData != null) {
            val record = lockDataRepository.lockUserData!!
            view.showFingerprintDialogOnResume(record.useFingerprint)
        } else {
            view.disableFingerprintAuth()
        }
    }

    override fun onScreenShown() {
        if (lockProperties == null) return
        view.clearError()
        loadFailedAttempts()

        // Reaching the screen with no attempts left starts the reset emails at once, with the
        // recovery alert, and the user does not have to type anything.
        if (failedAttemptsLeft == 0) {
            ServiceLocator.applicationScope.launch {
                SendResetEmailsLambda(this@AppLockPresenter, true).run()
            }
        }
    }

    override fun onPasswordEntered(password: String) {
        // Empty input returns before the counter is loaded, so it never uses up an attempt. When
        // no stored record exists, a non-empty password has no effect either.
        if (password.isEmpty()) return

        val record = lockDataRepository.lockUserData
        loadFailedAttempts()
        if (record != null) {
            if (AppLockStorage.matches(record.lockPassword, password)) {
                val currentRecord = lockDataRepository.lockUserData
                currentRecord?.let {
                    // A correct password turns fingerprint use off for the stored record, and the
                    // save result is ignored. The record holds the stored hash, so the entered code
                    // is what is saved again.
                    it.useFingerprint = false
                    it.lockPassword = password
                    lockDataRepository.saveLockUserData(it) {
                        // Ignore!
                    }
                }

                // Writing -1 makes the next loadFailedAttempts fall back to maxFailedAttempts, so
                // a successful unlock starts the count afresh.
                ServiceLocator.sharedPreferences("appLockPreferences")
                    .edit()
                    .putInt("appLeftAttempts", -1)
                    .apply()

                view.clearError()
                view.dismiss { activity -> activity!! }
            } else {
                // Example: with 2 left, a wrong password stores 1 and shows the error with 1; at
                // the next miss it stores 0 and sends the reset emails without showing an error.
                // maxOf keeps the stored value at 0 or more.
                failedAttemptsLeft = maxOf(failedAttemptsLeft - 1, 0)
                ServiceLocator.sharedPreferences("appLockPreferences")
                    .edit()
                    .putInt("appLeftAttempts", failedAttemptsLeft)
                    .apply()

                if (failedAttemptsLeft <= 0) {
                    ServiceLocator.applicationScope.launch {
                        SendResetEmailsLambda(this@AppLockPresenter, true).run()
                    }
                } else {
                    view.showError(strings.translate("app_lock.error.password_wrong", failedAttemptsLeft))
                }
            }
        }
    }

    // A stored value of -1 means no attempts were counted yet, so the configured maximum applies.
    private fun loadFailedAttempts() {
        // Example: with maxFailedAttempts 5 and nothing stored, this gives 5; with 2 stored, it
        // gives 2. The fallback branch needs lockProperties to be set already.
        failedAttemptsLeft = if (ServiceLocator.sharedPreferences("appLockPreferences")
                .getInt("appLeftAttempts", -1) == -1) {
            lockProperties!!.maxFailedAttempts
        } else {
            ServiceLocator.sharedPreferences("appLockPreferences").getInt("appLeftAttempts", -1)
        }
    }

    /**
     * SendResetEmailsLambda calls this once per account. A null account throws before any request
     * is built. On success or failure, the view shows a translated toast.
     */
    fun sendResetEmail(emailAccount: String?, resetPayload: ResetPayload) {
        val appLockEndpoint = requestBuilder

        val callback = object : ResetRequest.Callback {
            override fun onSuccess() {
                view.showToastMessage(strings.translate("app_lock.forgot_password.email_sent"))
            }

            override fun onFailure(e: IOException) {
                view.showToastMessage(strings.translate("app_lock.forgot_password.general_error"))
            }
        }

        if (null == emailAccount) {
            throw RuntimeException("EmailAccount is NULL!")
        }

        val client = ServiceLocator.httpClient()
        // The payload is encrypted with the embedded public key before it is sent, so the request
        // body carries the encrypted form and not the plain payload.
        val encryptedPayload = ResetRequestBuilder.encrypt(
            resetPayload,
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGBJFPfmzQaW+aTk+cGz875Z3i\nKwepYPLZn2Ti10dZY1OyWD64918M2ccIwcCWM5JKWctPlP807PgYRB8wy3+uxDjL\ntdSAmQ04+8LgfGAvuoDDKdDNTNV2Og+Bkm7jk7sUqaSRHrBdqgCi7cf5vs55oVGT\ntQdLS8mOFpBklapDVwIDAQAB"
        )
        // The path joins the API base URL, "app-lock/", the id taken from the request builder's
        // idSource and "/reset". Parsing it with toHttpUrl throws if the result is not a valid
        // URL.
        val url = (ApiEndpoints.baseUrl() + "app-lock/" + appLockEndpoint.idSource.get() + "/reset").toHttpUrl()
            .newBuilder()
            .build()
            .toString()
        // Without a request body there is nothing to send.
        val body = appLockEndpoint.buildBody(encryptedPayload) ?: return

        // enqueue sends the request asynchronously, so this method returns before the callback's
        // toast appears.
        client
            .newCall(
                Request.Builder()
                    .url(url)
                    .post(
                        body.toString().toRequestBody(
                            "application/json".toMediaType()
                        )
                    )
                    .build()
            ).enqueue(ResetRequestCallback(callback))
    }

    fun showRecoverySent(email: String, accountSize: Int) {
        view.hidePasswordField()
        view.disableTouchListener()
        // Example: with accountSize 3 the text names the email, then adds the "others accounts"
        // phrase with the count 2. With 1 account, only the email follows the sent message.
        val text = if (accountSize > 1) {
            """${strings.translate("app_lock.error.forced_recovery_sent")} $email ${strings.translate("app_lock.error.others_accounts", accountSize - 1)}"""
        } else {
            "${strings.translate("app_lock.error.forced_recovery_sent")} $email"
        }

        // trimIndent removes the shared indentation, and the blank line keeps the recovery hint in
        // its own paragraph under the sent message.
        view.showAlertText("""
            $text
            
            ${strings.translate("app_lock.error.hint_recover")}
            """.trimIndent())

        view.setToolbarMenuResetMode()
    }

    override fun onForgotPasswordClicked() {
        // Ensure have accounts
        ServiceLocator.applicationScope.launch {
            // Only the first emitted account list is checked. When it is null or empty, password
            // recovery is disabled in the view.
            if (accountsFor(repository.source.session().token()).first().isNullOrEmpty()) {
                view.disableRecoverPassword()
            }
        }

        // This check runs alongside the launched account lookup, and it repeats onScreenShown's
        // rule: with zero attempts left the reset emails go out.
        loadFailedAttempts()

        if (failedAttemptsLeft == 0) {
            ServiceLocator.applicationScope.launch {
                SendResetEmailsLambda(this@AppLockPresenter, true).run()
            }
        }
    }
}
