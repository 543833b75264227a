package o

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notes.model.NoteParentInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first

/** Runs a note's parent script in this scope; the result is the parent document it answers. */
fun CoroutineScope.loadNoteDocumentFrom(parent: AppScriptInfo): Deferred<NoteParentInfo> = async {
    ServiceLocator.appScriptsExecutor().executeAppScriptFlow<NoteParentInfo>(parent).first()
}
