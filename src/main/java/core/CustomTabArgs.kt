package core

import android.net.Uri
import android.os.Bundle
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator

/**
 * The arguments of the custom-tab destination (R.id.to_custom_tab): the uri it opens.
 */
object CustomTabArgs {

    @JvmStatic
    fun forUri(uri: String): Bundle = Bundle().apply {
        putParcelable(ChromeCustomTabsNavigator.URI_KEY, Uri.parse(uri))
    }

    @JvmStatic
    fun bundleFor(url: String): Bundle = forUri(url)
}
