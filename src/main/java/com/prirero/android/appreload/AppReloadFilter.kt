package com.prirero.android.appreload

import android.content.IntentFilter
import com.prirero.android.utils.ReloadTriggers

/**
 * The broadcasts a block's reload receiver listens to: changed documents. The triggers say which
 * changed documents make the block reload.
 */
class AppReloadFilter(val reloadTriggers: ReloadTriggers) :
    IntentFilter(BaseAppReloadReceiver.ACTION_DOCUMENT_CHANGED)
