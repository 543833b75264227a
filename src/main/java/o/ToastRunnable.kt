/*
 * Shows errorText as a long toast on each run, using the given context.
 */
package o

import android.content.Context
import android.widget.Toast

class ToastRunnable(private val context: Context?, private val errorText: String) : Runnable {
    override fun run() {
        Toast.makeText(context, errorText, Toast.LENGTH_LONG).show()
    }
}
