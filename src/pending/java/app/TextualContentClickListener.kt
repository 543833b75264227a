/*
 * On click, runs the note's script if one is set and rethrows any failure as IOException, then
 * sets state 4 and posts a HideRunnable after 500 ms.
 */
package app

import android.view.View
import java.io.IOException

class TextualContentClickListener(private var view: NoteView) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(view) {
            try {
                val scriptInfo = scriptInfo
                if (scriptInfo != null) {
                    appScriptsExecutor().executeAppScript(scriptInfo)
                }
            } catch (t: Throwable) {
                throw IOException("Unable to delete note: js is failed.", t)
            }

            stateController.setState(4)
            container.postDelayed(HideRunnable(this), 500L)
        }
    }
}
