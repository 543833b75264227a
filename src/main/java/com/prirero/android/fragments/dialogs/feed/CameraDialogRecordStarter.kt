/*
 * Suspend function object that starts recording when the fragment's recorder prepares
 * successfully, and releases the recorder otherwise.
 */
package com.prirero.android.fragments.dialogs.feed

import kotlinx.coroutines.CoroutineScope

internal class CameraDialogRecordStarter(private val fragment: CameraDialogFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.prepareVideoRecorder()) {
            fragment.mediaRecorder!!.start()
            // Set only after start returns, so the flag stays false if start throws.
            fragment.isRecording = true
            return
        }

        fragment.releaseMediaRecorder()
    }
}
