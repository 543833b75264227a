package o

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

interface LockContract {

  /**
   * Errors are set per field through showError and are all removed together by clearErrors.
   */
  interface View {

    fun showTitle(title: String)

    fun showSubtitle(subtitle: String)

    fun showOldPasswordHint(hint: String)

    fun showNewPasswordHint(hint: String)

    fun showConfirmNewPasswordHint(hint: String)

    fun showError(
      fieldType: LockFieldType,
      message: String
    )

    fun showToastMessage(message: String)

    /**
     * remove all errors from the views
     */
    fun clearErrors()

    fun showKeyboard(type: LockType)

    fun hide()
  }

  /**
   * changePassword receives all three raw values from the UI, including the confirmation.
   */
  interface Presenter {

    fun start()

    /**
     * Fire a change password from the UI
     *
     * @param oldPassword
     *
     * the old password
     *
     * @param newPassword
     *
     * the new password to set
     *
     * @param confirmNewPassword
     *
     * confirm the new password
     */
    fun changePassword(
      oldPassword: String,
      newPassword: String,
      confirmNewPassword: String
    )
  }

  /**
   * The illustration lambda receives the item index, the composer and the changed flags.
   */
  fun setup(
    iconResId: Int,
    iconSize: (Int) -> Any?,
    illustration: ItemScope.(index: Int, composer: ItemComposer, changed: Int) -> Unit
  )
}
