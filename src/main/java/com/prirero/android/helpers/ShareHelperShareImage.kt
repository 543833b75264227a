/*
 * Shares one image: downloads it with cacheFileAndGetUri, using label as the file name, and builds
 * an ACTION_SEND chooser with the image stream and label as subject and text. It grants URI access
 * and starts the chooser only while the app is in the foreground. A failed download shares
 * nothing.
 */
package com.prirero.android.helpers

import android.content.Intent
import androidx.fragment.app.Fragment
import common.AppState
import common.FileUtils

suspend fun ShareHelper.shareImage(url: String, label: String, original: Fragment) {
    cacheFileAndGetUri(url, label)?.let { imageUri ->
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_SUBJECT, label)
            putExtra(Intent.EXTRA_TEXT, label)
            putExtra(Intent.EXTRA_STREAM, imageUri)
            flags = FileUtils.uriPermissionFlags()
        }
        val chooser = Intent.createChooser(intent, label).also { chooser ->
            ShareHelper.grantUriPermissions(original, chooser, listOf(imageUri))
        }

        if (AppState.isInForeground()) {
            // 27083 is the request code of the share chooser
            original.activity?.startActivityForResult(chooser, 27083)
        }
    }
}
