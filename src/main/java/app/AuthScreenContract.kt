/*
 * Declares the contract for an authentication screen: the outer type offers start and stop, each
 * also with a time value, Presenter takes lifecycle calls and user input such as a password or
 * fingerprint toggle, and View exposes the display, error and dismissal operations a presenter
 * drives.
 */
package app

import com.prirero.android.PrireRoActivity

interface AuthScreenContract {

	fun start()

	fun start(time: Long)

	fun stop()

	fun stop(time: Long)

	interface Presenter {

		fun attach()

		fun detach()

		fun setFingerprintEnabled(enabled: Boolean?)

		fun submitPassword(password: String?)

		fun refresh()

		fun release()
	}

	interface View {

		interface DismissAction {
			fun run(activity: PrireRoActivity)
		}

		interface Callback {
			fun onComplete()
		}

		fun clearError()

		fun disableFingerprintAuth()

		fun disableRecoverPassword()

		fun disableTouchListener()

		fun dismiss(action: DismissAction)

		fun hidePasswordField()

		fun setToolbarMenuResetMode()

		fun showAlertText(str: String)

		fun showEditCodeText(str: String)

		fun showError(str: String)

		fun showFingerprintDialogOnResume(z: Boolean)

		fun showFingerprintText(str: String)

		fun showForgotPasswordText(str: String)

		fun showPasswordHint(str: String)

		fun showToastMessage(str: String)
	}
}
