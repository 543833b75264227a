// Stand-in for the unserved PDF SDK: the PDF viewer fragment (an empty page here), only the members the project calls.
package com.pspdfkit.ui;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import shared.AnnotationModeListeners;
import shared.PdfDocumentListener;
import shared.PdfDocumentSource;
import shared.SearchHighlighter;
import shared.TextSelectionListeners;

public class PdfFragment extends Fragment {
    private PdfDocumentSource customPdfSource;
    private int pageIndex;
    private boolean annotationCreationMode;
    private final List<PdfDocumentListener> documentListeners = new ArrayList<>();
    private final List<SearchHighlighter> drawableProviders = new ArrayList<>();
    private final List<AnnotationModeListeners.CreationModeChangeListener> creationModeListeners = new ArrayList<>();
    private final List<AnnotationModeListeners.EditingModeChangeListener> editingModeListeners = new ArrayList<>();
    private final List<TextSelectionListeners.ModeChangeListener> textSelectionModeListeners = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void setCustomPdfSource(PdfDocumentSource source) {
        customPdfSource = source;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void scrollTo(RectF rect, int pageIndex, long durationMillis, boolean zoom) {
        this.pageIndex = pageIndex;
    }

    public void addDrawableProvider(SearchHighlighter provider) {
        drawableProviders.add(provider);
    }

    public void enterAnnotationCreationMode() {
        annotationCreationMode = true;
    }

    public void exitCurrentlyActiveMode() {
        annotationCreationMode = false;
    }

    public void addDocumentListener(PdfDocumentListener listener) {
        documentListeners.add(listener);
    }

    public void removeDocumentListener(PdfDocumentListener listener) {
        documentListeners.remove(listener);
    }

    public void addOnAnnotationCreationModeChangeListener(AnnotationModeListeners.CreationModeChangeListener listener) {
        creationModeListeners.add(listener);
    }

    public void removeOnAnnotationCreationModeChangeListener(AnnotationModeListeners.CreationModeChangeListener listener) {
        creationModeListeners.remove(listener);
    }

    public void addOnAnnotationEditingModeChangeListener(AnnotationModeListeners.EditingModeChangeListener listener) {
        editingModeListeners.add(listener);
    }

    public void removeOnAnnotationEditingModeChangeListener(AnnotationModeListeners.EditingModeChangeListener listener) {
        editingModeListeners.remove(listener);
    }

    public void addOnTextSelectionModeChangeListener(TextSelectionListeners.ModeChangeListener listener) {
        textSelectionModeListeners.add(listener);
    }

    public void removeOnTextSelectionModeChangeListener(TextSelectionListeners.ModeChangeListener listener) {
        textSelectionModeListeners.remove(listener);
    }
}
