/*
 * Shows a DocumentNavDoc. The fragment inflates its document layout through inflateFragmentView,
 * so the toolbar wrapper applies when hasToolbar is set, and hands that root to a NavRenderer with
 * this fragment and navDoc.
 */
package com.prirero.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roche.mytrialconnect.R;
import com.prirero.android.models.navdoc.DocumentNavDoc;

import o.NavRenderer;

public class DocumentNavFragment extends NavFragment<DocumentNavDoc, NavRenderer> {

    @Override
    @Nullable
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // With a toolbar, this root is the wrapping container, not the document layout itself.
        ViewGroup result = (ViewGroup) inflateFragmentView(inflater, container, R.layout.fragment_document_nav);
        navView = new NavRenderer(this, navDoc, result);
        return navView.getView();
    }

    /**
     * A reload request does nothing for this screen.
     */
    @Override
    protected void onReloadTriggered() {
    }
}
