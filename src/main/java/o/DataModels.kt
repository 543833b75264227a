/*
 * Holds three data models as app-wide singletons, each built lazily around its data source on
 * first read and reused afterwards. @JvmStatic lets Java callers reach them as static getters.
 */
package o

import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountDataSource
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.data.ActivationDataModel
import com.prirero.android.activation.data.PasswordDataModel
import com.prirero.android.activation.data.PasswordNetworkDataSource

object DataModels {

    @JvmStatic
    val activationModel: ActivationDataModel by lazy { ActivationDataModel(ActivationDataSource()) }
    @JvmStatic
    val passwordModel: PasswordDataModel<PasswordNetworkDataSource> by lazy { PasswordDataModel(PasswordNetworkDataSource()) }
    @JvmStatic
    val accountModel: AccountDataModel<AccountDataSource> by lazy { AccountDataModel(AccountNetworkDataSource()) }
}
