/*
 * Builds a u2 from the annotation, context and active tool variant once both annotation and
 * context exist, and attaches it to the v2 view created in onCreateView. Field l carries pending
 * state between calls: it is read from the saved bundle, captured in onStop or
 * onSaveInstanceState, and handed to the u2 by f(), which then clears it. Because the annotation,
 * attachment and start can arrive in any order, e() is called from each of them and creates the u2
 * at most once.
 */
package com.pspdfkit.framework;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import shared.Annotation;

public class r2 extends q2 implements v2.b, v2.c {
    private Annotation m;
    private v2 j;
    private u2 k;
    private i3 l;

    // Attaches the view to the presenter, handing over any saved state.
    private void f() {
        // Skips when k.b() already reports true or no view exists yet; clearing l means saved
        // state is handed over only once.
        if (this.k != null && !this.k.b() && this.j != null) {
            this.k.a(this.j, this.l);
            this.l = null;
        }
    }

    // Creates the presenter once both an annotation and a context are available.
    private void e() {
        AnnotationToolVariant annotationToolVariant;
        // The k == null guard keeps repeated calls from building a second u2.
        if (this.k == null && this.m != null) {
            if (this.e != null) {
                annotationToolVariant = this.e.getActiveAnnotationToolVariant();
            } else {
                annotationToolVariant = null;
            }
            // Falls back to the annotation's own variant when there is no active tool variant.
            if (annotationToolVariant == null) {
                annotationToolVariant = this.m.annotationData.getVariant();
            }
            Context context = getContext();
            // getContext() is null before attachment, so creation waits for onAttach or onStart.
            if (this.m != null && context != null) {
                this.k = new u2(new t2(context, this.m, annotationToolVariant, c(), b(), d().getAnnotationProvider(), this.f, a()));
                f();
            }
        }
    }

    @Override
    protected void b(Annotation annotation) {
        this.m = annotation;
        e();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        e();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.j = new v2(getContext());
        this.j.setOnDismissViewListener(this);
        this.j.setStatusBarColorCallback(this);
        this.j.setFragmentManager(requireFragmentManager());
        // Only a z2 parcel is accepted; it stays in l until f() attaches the view.
        if (bundle != null) {
            Parcelable parcelable = bundle.getParcelable("NoteEditorFragment.PresenterState");
            if (parcelable instanceof z2) {
                this.l = (z2) parcelable;
            }
        }
        return this.j;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Context context = getContext();
        Dialog dialog = getDialog();
        // Hides the soft keyboard from the focused dialog view before state is saved.
        if (!(context == null || dialog == null || dialog.getCurrentFocus() == null)) {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
        }
        // With no pending state, captures it from a live u2 so it can be written to the bundle.
        if (this.l == null && this.k != null && this.k.b()) {
            this.l = this.k.getState_2();
        }
        // Writes under the same key onCreateView reads.
        if (this.l instanceof z2) {
            bundle.putParcelable("NoteEditorFragment.PresenterState", (z2) this.l);
            this.l = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // After onStop k is null, so f() does nothing here and e() rebuilds the u2, attaching it
        // with the stored l.
        f();
        e();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves state into l and calls k.a() before dropping k, so the next onStart builds a fresh
        // one.
        if (this.k != null && this.k.b()) {
            this.l = this.k.getState_2();
            this.k.a();
            this.k = null;
        }
    }
}
