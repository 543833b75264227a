// Stand-in for the unserved PDF SDK: the PDF viewer fragment (an empty page here), only the members the project calls.
package com.pspdfkit.ui;

import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.utils.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;

import shared.AnnotationModeListeners;
import shared.LoadedDocument;
import shared.PdfDocumentListener;
import shared.PdfDocumentSource;
import shared.SearchHighlighter;
import shared.TextSelectionListeners;

/**
 * Shows an empty layout instead of rendered pages, unlike the SDK, and notifies no mode listener.
 * After the view is posted, it reads the bytes at the custom source's URI and passes listeners a
 * StoredDocument or the IOException.
 */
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

    /** Like the SDK, the document is opened once the screen is up and the listeners then hear it loaded. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.post(this::loadDocument);
    }

    private void loadDocument() {
        if (customPdfSource == null) return;
        try {
            LoadedDocument document = new StoredDocument(read(customPdfSource.getDataProvider().getUri()));
            for (PdfDocumentListener listener : new ArrayList<>(documentListeners)) listener.onDocumentLoaded(document);
        } catch (IOException e) {
            for (PdfDocumentListener listener : new ArrayList<>(documentListeners)) listener.onDocumentLoadFailed(e);
        }
    }

    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : requireContext().getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** The stand-in draws no pages: a changed annotation needs no redraw. */
    public void notifyAnnotationHasChanged(Annotation annotation) {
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

    /**
     * Only sets a flag; no creation mode listener is told, unlike the SDK.
     */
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

    /** A document as the stand-in reads it: its page objects counted, no text, its annotations kept in memory. */
    private static final class StoredDocument implements LoadedDocument, AnnotationProvider {
        /**
         * Pages are counted by matching page objects in the raw bytes rather than by parsing the
         * document as the SDK does.
         */
        private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
        private final int pageCount;
        private final List<Annotation> annotations = new ArrayList<>();

        StoredDocument(byte[] bytes) {
            Matcher matcher = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            int pages = 0;
            while (matcher.find()) pages++;
            pageCount = pages;
        }

        @Override
        public int getPageCount() {
            return pageCount;
        }

        @Override
        public Size getPageSize(int pageIndex) {
            // Every page reports 612 by 792 points whatever its real size, unlike the SDK.
            return new Size(612f, 792f);
        }

        @Override
        public AnnotationProvider getAnnotationProvider() {
            return this;
        }

        @Override
        public boolean wasModified() {
            return false;
        }

        @Override
        public String getPageText(int pageIndex) {
            return "";
        }

        @Override
        public boolean saveIfModified() {
            return false;
        }

        /**
         * The page index is ignored, so every page gets all stored annotations, where the SDK
         * returns only that page's.
         */
        @Override
        public Observable<List<Annotation>> getAnnotationsAsync(int pageIndex) {
            return Observable.just(new ArrayList<>(annotations));
        }

        @Override
        public void addAnnotationToPage(Annotation annotation) {
            annotations.add(annotation);
        }

        @Override
        public List<Annotation> getAllAnnotationsOfType(EnumSet<AnnotationType> types) {
            List<Annotation> found = new ArrayList<>();
            for (Annotation annotation : annotations) if (types.contains(annotation.getType())) found.add(annotation);
            return found;
        }
    }
}
