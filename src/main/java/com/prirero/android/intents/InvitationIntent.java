/*
 * Pulls the invitationToken and email query parameters from an invitation deep link. Each field
 * keeps its empty default when its parameter is missing.
 */
package com.prirero.android.intents;

import android.content.Intent;

/**
 * Handles invitation urls
 *
 *      scheme://invite?invitationToken=<invitationToken>&email=<email>
 */
public class InvitationIntent extends PrireRoIntent {

    public String invitationToken = "";
    public String email = "";

    public InvitationIntent(Intent intent) {
        super(intent);

        if (uri.getQueryParameter("invitationToken") != null) {
            invitationToken = uri.getQueryParameter("invitationToken");
        }
        if (uri.getQueryParameter("email") != null) {
            email = uri.getQueryParameter("email");
        }
    }
}
