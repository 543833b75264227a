/*
 * Takes the whole query string of an activation deep link, upper-cased, as activationCode; the
 * code stays empty when the URI has no query.
 */
package com.prirero.android.intents;

import android.content.Intent;

/**
 * Handles activation urls
 *
 *      scheme://act?ABC123
 */
public class ActivationIntent extends PrireRoIntent {

    public String activationCode = "";

    public ActivationIntent(Intent intent) {
        super(intent);

        if (uri.getQuery() != null) {
            activationCode = uri.getQuery().toUpperCase();
        }
    }
}
