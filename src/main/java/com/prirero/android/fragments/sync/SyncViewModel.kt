package com.prirero.android.fragments.sync

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.SyncActivationUseCase
import com.prirero.android.fragments.sync.data.ErrorSync
import com.prirero.android.fragments.sync.data.LoadingCompleteSync
import com.prirero.android.fragments.sync.data.SyncEvent
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch
import support.NavDocRegistry

/**
 * The sync screen's work: activates the screen's code and loads its event
 * ([SyncActivationUseCase.report]); [syncEvent] then carries [LoadingCompleteSync] with the home
 * NavDoc the load registered, or [ErrorSync] with the code and message of a failed step.
 */
class SyncViewModel : ViewModel() {
    val syncEvent = MutableLiveData<SyncEvent>()
    private var started = false

    /** Runs once per screen: a screen shown again keeps the outcome it had. */
    fun sync(actCode: String, paxField: String?, paxValue: String?) {
        if (started) return
        started = true
        viewModelScope.launch {
            try {
                SyncActivationUseCase().report(actCode, paxField, paxValue, { e, code -> syncEvent.value = errorSync(e, code) }) {
                    val home = NavDocRegistry.instance.getNavDocs().getValue("home")
                    syncEvent.value = LoadingCompleteSync(ObjectMapperFactory.getMapper().convertValue(home, NavDoc::class.java))
                }
            } catch (e: Exception) {
                syncEvent.value = errorSync(e, null)
            }
        }
    }

    private fun errorSync(e: Throwable?, code: Int?) = ErrorSync(code ?: 0, e?.message ?: e?.toString() ?: "")
}
