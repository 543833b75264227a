/*
 * Declares a converter contract that maps one Float to another and groups three nested contracts
 * under it: a writer for login details, an activation screen, and a password entry screen. Each
 * screen contract is a set of calls that a presenter can make to show text, dialogs, fragments and
 * progress. Three stateless cursor readers sit inside these contracts. Each reader implements
 * CursorQueries.ResultReader and reads rows by calling moveToNext, so the rows it reads are used
 * up on the cursor passed in. The argument to each reader must be a non-null Cursor, or the cast
 * at the start of read throws.
 */
package common

import android.database.Cursor
import android.os.Bundle
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

interface FloatConverter : BaseConverter {
    fun convert(previousBalance : Float) : Float

    interface LoginWriter {

        fun reset(loginType: ActivationInfo.Type, loginState: LoginProperty.State, profileId: Int?)

        fun reset()

        fun saveLoginMethod(loginAttemptLabel: String)

        fun onCustomActionResult()

        fun save(loginType: ActivationInfo.Type, loginState: LoginProperty.State, profileId: Int?)


        /**
         * Reads only the first column of the next row as a long, and returns null when no row is
         * left, so a single call takes at most one row.
         */
        object LongOrNullReader : CursorQueries.ResultReader {
            override fun read(cursor: Any?): Any? {
                val cursor = cursor as Cursor
                return if (cursor.moveToNext()) {
                    cursor.getLong(0)
                } else {
                    null
                }
            }
        }

        fun clear()
    }

    interface ActivationView {

        object BlobCursorReader : CursorQueries.ResultReader {

            /**
             * Works in two passes: it first gathers the blobs and sums their sizes so the result
             * array can be allocated once at its exact length. An empty cursor yields a
             * zero-length array, not null.
             */
            override fun read(cursor: Any?): Any? {
                // Collects every blob in the cursor
                val cursor = cursor as Cursor
                val buffers: ArrayList<ByteArray> = ArrayList()
                var totalSize = 0
                while (cursor.moveToNext()) {
                    val buffer: ByteArray = cursor.getBlob(0)
                    buffers.add(buffer)
                    totalSize += buffer.size
                }

                // Puts it into an array
                var index = 0
                val data = ByteArray(totalSize)
                // Blobs are laid end to end in row order, for example blobs of 3 and 5 bytes give
                // an 8-byte array with the second blob starting at index 3.
                for (i in 0 until buffers.size) {
                    System.arraycopy(buffers[i], 0, data, index, buffers[i].size)
                    index += buffers[i].size
                }
                return data
            }
        }

        fun getLifecycleOwner(): LifecycleOwnerActivity

        fun displayTitleText(title: String)

        fun displayDescriptionText(description: String)

        fun displayButtonText(text: String)

        fun setButtonColor(buttonColor: Int)

        fun setButtonFontColor(buttonFontColor: Int)

        fun showProgressBar()

        fun hideProgressBar()

        fun showButton()

        fun hideButton()

        fun showActivationAccountLoginLandingFragment()

        fun showActivationEmailLoginFragment()

        fun showActivationWithScanFragment()

        fun showActivationUniversalLoginFragment()

        fun showActivationListPageFragment()

        fun showActivationPublicLoginFragment()

        fun showActivationEventLoginFragment()

        fun showActivationSsoFragment()

        fun showActivationThirdPartyLoginFragment()

        fun showNoInternetDialog()

        fun showBackEndErrorDialog(errorCode: Int, i18nKey: String)

        fun showDialog(title: String, message: String, positiveButtonLabel: String, negativeButtonLabel: String = "", additionalArg: Any? = null)

        fun showToastMessage(message: String)

        fun showFragment(id: Int, bundle: Bundle, addToBackStack: Boolean, clearBackStack: Boolean)

        fun enableButton()

        fun disableButton()

        fun showEventListFragment(email : String)

        fun showEventPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>)
    }

    interface PasswordView {

        /**
         * Works like LongOrNullReader but returns 0L when no row is left, so a caller cannot tell
         * a missing row from a stored zero.
         */
        object LongOrZeroReader : CursorQueries.ResultReader {
            override fun read(cursor: Any?): Any? {
                val cursor = cursor as Cursor
                return if (cursor.moveToNext()) {
                    cursor.getLong(0)
                } else {
                    0L
                }
            }
        }

        fun getPasswordInputValue() : String

        fun getPasswordConfirmationInputValue() : String

        fun displayPasswordDescription(description : String, colorCode : Int)

        fun displayPasswordInputHint(passwordInputHint : String)

        fun displayPasswordConfirmMatch(message : String)

        fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint : String)

        fun displayPasswordConfirmNotMatch(message : String)
    }
}
