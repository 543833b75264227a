package com.pspdfkit.framework;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;

import o.PlaybackStateCompat$CustomAction;
import o.withoutAllowGetters;

/**
 * A representation of an activity based PDF reader UI.
 */
public interface PdfActivityHost extends withoutAllowGetters {
    /**
     * Sets a new PDF view.
     *
     * @param pdfView The new PDF view.
     */
    void setPdfView(@Nullable View pdfView);

    /**
     * @return The activity associated with this host.
     */
    @Nullable
    PlaybackStateCompat$CustomAction getHostingActivity();

    /**
     * @return Initial parameters this UI is being opened with.
     */
    @Nullable
    Bundle getPdfParameters();

    /**
     * Applies a configuration.
     *
     * @param configuration PDFConfiguration for this activity.
     */
    void performApplyConfiguration(@NonNull PdfActivityConfiguration configuration);
}
