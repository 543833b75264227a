package common

import android.os.Bundle
import com.prirero.android.models.navdoc.NavDoc

/** The arguments a nav screen reads: its nav doc and how it sits in its host. */
object NavArguments {
    @JvmStatic
    fun create(navDoc: NavDoc, withToolbar: Boolean, showNavBack: Boolean, fullscreen: Boolean): Bundle =
        Bundle().apply {
            putSerializable("nav_doc", navDoc)
            putBoolean("with_toolbar", withToolbar)
            putBoolean("show_nav_back", showNavBack)
            putBoolean("fullscreen", fullscreen)
        }
}
