package o

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentContainerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.utils.RenderValues

/** Navigation helpers of the activity. */
object NavUtils {

    /** The controller of the nav host fragment held by [container]. */
    @JvmStatic
    fun findNavController(container: FragmentContainerView): NavController =
        container.getFragment<NavHostFragment>().navController

    /**
     * Renders [url] with [renderValues] and hands it to the activity's execute-function receiver,
     * which runs it on the screen on top.
     */
    @JvmStatic
    fun openUrl(renderValues: RenderValues, context: Context, url: String) {
        val intent = Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
        intent.addCategory(context.packageName)
        intent.putExtra("target", MustacheHelper.render(url, renderValues))
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
