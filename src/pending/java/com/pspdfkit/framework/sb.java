/*
 * Keeps the one annotation that is currently selected and routes editing actions for it. Deleting
 * and saving go through the hosting fragment and its document, audio actions go to the audio mode
 * manager, and inspector requests go to a bound inspector controller. Selection changes made
 * through a(Annotation) are reported back to the host d, with separate callbacks for a first
 * selection, a replacement and a clearing. A kf recorder is built for each selection from the
 * inherited c_2 and is dropped with it. Deletions and z-index moves are also recorded into c_2.
 */
package com.pspdfkit.framework;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;

import shared.Annotation;
import shared.AnnotationEditingController;
import shared.AnnotationInspectorController;
import shared.AnnotationManager;
import shared.AnnotationProvider;
import shared.AudioModeManager;
import shared.Document;
import shared.SoundAnnotation;

/**
 * Controller for managing available actions for any selected annotation.
 */
public class sb extends vb implements AnnotationEditingController {

    private final PdfFragment e;

    private final ob d;
    private final com.pspdfkit.framework.views.document.a i;
    private final AudioModeManager j;

    private final DocumentView f;

    private PdfConfiguration l;
    private Annotation g;

    private kf m;

    private boolean k;
    private AnnotationInspectorController h;

    public sb(ob annotationHost, com.pspdfkit.framework.views.document.a annotationEditor,
              AudioModeManager audioController, PdfFragment fragment, DocumentView documentView,
              sf annotationHistory) {
        super(fragment.requireContext(), fragment, annotationHistory);
        this.e = fragment;
        this.f = documentView;
        this.d = annotationHost;
        this.i = annotationEditor;
        this.j = audioController;
        // The configuration is read once here, and getConfiguration returns this value because
        // nothing in this class replaces it.
        this.l = fragment.getConfiguration();
    }

    /**
     * Sets currently selected annotation for this controller.
     *
     * @param annotation Annotation to select, or {@code null} to clear the selection.
     */
    public void a(Annotation annotation) {
        // If there's no change then do nothing.
        if (this.g == null && annotation == null) {
            return;
        }

        // Clearing notifies the host through c(this) before it drops g and the recorder m.
        if (annotation == null) {
            ((com.pspdfkit.framework.views.document.b) d).c(this);
            this.g = null;
            this.m = null;
            return;
        }
        // A new recorder is built for every non-null selection, even when the same annotation is
        // selected again.
        m = kf.a(annotation, c_2);

        // g is assigned before either callback so the host can read the new annotation through
        // getCurrentlySelectedAnnotation. b(this) fires when nothing was selected before, and
        // a(this) fires when one selection replaces another.
        if (this.g == null) {
            this.g = annotation;
            ((com.pspdfkit.framework.views.document.b) d).b(this);
        } else {
            this.g = annotation;
            ((com.pspdfkit.framework.views.document.b) d).a(this);
        }
    }

    @Override
    public void bindAnnotationInspectorController(AnnotationInspectorController controller) {
        // Rebinding over an existing inspector sets k, and so does an earlier shouldDisplayPicker
        // call made with no inspector. k is only ever set to true here, so from then on every bind
        // resends the host's a(this) callback.
        if (h != null) {
            k = true;
        }

        this.h = controller;

        if (k) {
            ((com.pspdfkit.framework.views.document.b) d).a(sb.this);
        }
    }

    @Override
    public void deleteCurrentlySelectedAnnotation() {
        final Annotation annotation = g;
        if (annotation == null) {
            return;
        }

        // Deletion needs both an attached activity and a loaded document. If either is missing, it
        // returns before recording or removing anything.
        if (e.getActivity() == null) {
            return;
        }

        final Document document = e.getDocument();
        if (document == null) {
            return;
        }

        final AnnotationProvider annotationProvider = document.getAnnotationProvider();

        ((ff) c_2).a(gf.b(annotation));
        // The gf entry is recorded into c_2 before the annotation leaves its page, and the
        // fragment is told about the change afterwards.
        annotationProvider.removeAnnotationFromPage(annotation);

        e.notifyAnnotationHasChanged(annotation);
        b.c().a("delete_annotation").a(annotation).a();
    }

    @Override
    public void enterAudioPlaybackMode() {
        // Audio actions apply only to SoundAnnotation selections, so any other selection or no
        // selection is ignored.
        if (g instanceof SoundAnnotation) {
            j.enterAudioPlaybackMode((SoundAnnotation) g);
        }
    }

    @Override
    public void enterAudioRecordingMode() {
        if (g instanceof SoundAnnotation) {
            j.enterAudioRecordingMode((SoundAnnotation) g);
        }
    }

    @Override
    public AnnotationManager getAnnotationManager() {
        return d;
    }

    @Override
    public PdfConfiguration getConfiguration() {
        return l;
    }

    @Override
    public Annotation getCurrentlySelectedAnnotation() {
        return g;
    }

    @Override
    public PdfFragment getFragment() {
        return e;
    }

    /**
     * Pushes an nf entry into c_2, built from two of the annotation's properties plus the old and
     * new positions. The annotation itself is not changed here.
     */
    @Override
    public void recordAnnotationZIndexEdit(Annotation annotation, int oldPosition, int newPosition) {
        ((ff) c_2).a(new nf(annotation.properties.a(1, Integer.MIN_VALUE),
                annotation.properties.a(0, Integer.MIN_VALUE),
                oldPosition,
                newPosition));
    }

    @Override
    public void saveCurrentlySelectedAnnotation() {
        Annotation annotation = g;
        if (annotation == null) {
            return;
        }

        if (e.getActivity() == null) {
            return;
        }

        // Synchronizing runs before the fragment notification so that listeners see the
        // synchronized state.
        annotation.internal.synchronizeToNativeObjectIfAttached();
        e.notifyAnnotationHasChanged(annotation);
    }

    @Override
    public boolean shouldDisplayPicker() {
        // It can't show the picker if there's no annotation selected.
        if (g == null) {
            return false;
        }

        // With no inspector bound yet, k is set so that the next bindAnnotationInspectorController
        // call notifies the host and the picker can be asked about again.
        if (h == null) {
            k = true;
            return false;
        }

        return h.canShowInspector();
    }

    @Override
    public boolean shouldDisplayPlayAudioButton() {
        if (g instanceof SoundAnnotation) {
            return j.canPlay((SoundAnnotation) g);
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldDisplayRecordAudioButton() {
        if (g instanceof SoundAnnotation) {
            return j.canRecord((SoundAnnotation) g);
        } else {
            return false;
        }
    }

    @Override
    public void showAnnotationEditor(Annotation annotation) {
        i.a(annotation, false);
    }

    @Override
    public void showEditedAnnotationPositionOnThePage(final int pageIndex) {
        PageLayout pageLayout = f.a(pageIndex);
        if (pageLayout == null || !pageLayout.getPageEditor().g()) {
            return;
        }

        // Only the first element of the page editor's d() list is used, cast to Annotation, and it
        // is read only after g() returned true.
        Annotation annotation = (Annotation) pageLayout.getPageEditor().d().get(0);

        // j() runs only when the rendering coordinator's f accepts that annotation.
        if (pageLayout.getAnnotationRenderingCoordinator().f(annotation)) {
            pageLayout.getPageEditor().j();
        }
    }

    @Override
    public void startRecording() {
        // m is null whenever no annotation is selected, so recording calls are ignored then.
        if (m != null) {
            m.a();
        }
    }

    @Override
    public void stopRecording() {
        if (m != null) {
            m.b();
        }
    }

    @Override
    public void toggleAnnotationInspector() {
        if (h == null) {
            return;
        }
        h.toggleAnnotationInspector(true);
    }

    @Override
    public void unbindAnnotationInspectorController() {
        h = null;
    }
}
