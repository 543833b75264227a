package shared

import android.net.Uri
import java.io.File

/** The file: Uri of this file, or Uri.EMPTY for none. */
fun File?.toUriOrEmpty(): Uri = if (this == null) Uri.EMPTY else Uri.fromFile(this)
