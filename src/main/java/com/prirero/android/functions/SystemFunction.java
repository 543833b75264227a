/*
 * Hands the uri's rootUri to whichever installed app handles a view intent and starts it for a
 * result from the fragment's activity, or logs a warning when no app can handle it.
 */
package com.prirero.android.functions;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import common.Logger;

public class SystemFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment pageFragment) {
        Intent intent = new Intent(Intent.ACTION_VIEW, getUri().rootUri);
        if (intent.resolveActivity(pageFragment.getActivity()
                .getPackageManager()) != null) {
            pageFragment.getActivity().startActivityForResult(intent, 27083);
        } else {
            Logger.warning(TAG, "No external system app registered for URL: " + getUri().rootUri);
        }
    }
}
