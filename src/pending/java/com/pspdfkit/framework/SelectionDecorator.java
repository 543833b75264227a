package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import shared.ActionAnnotationModel;
import com.pspdfkit.framework.ActionExecutor;
import shared.ActionSource;
import shared.AnnotationAction;

/**
 * Draws a rounded highlight around an action annotation and switches its paint between a normal
 * pair and a selected pair. The four paints are static, shared by every instance, and take their
 * colours from the theme the first time any instance draws. The per-instance selected flag and the
 * current paint pair change together in d, e and f. Each draw reads that pair, and c runs the
 * annotation's action through the executor.
 */
public class SelectionDecorator extends e {
    private static Paint normalFillPaint = new Paint();
    private static Paint normalStrokePaint = new Paint();
    private static Paint selectedFillPaint = new Paint();
    private static Paint selectedStrokePaint = new Paint();
    private static boolean initialized = false;
    private final ActionExecutor actionExecutor;
    private boolean selected = false;
    private Paint fillPaint;
    private Paint strokePaint;

    public SelectionDecorator(ActionAnnotationModel annotationView,
            ActionExecutor actionExecutor) {
        super(annotationView);
        // The static paints already exist here but get their style and colour only on the first
        // draw.
        this.fillPaint = normalFillPaint;
        this.strokePaint = normalStrokePaint;
        this.actionExecutor = actionExecutor;
    }

    @Override
    public void a(Context context, Canvas canvas) {
        super.a(context, canvas);
        // The shared paints are set up from the theme on the first draw.
        if (!initialized) {
            c6 theme = uf.a();
            initialized = true;
            // All four paints share the DARKEN transfer mode.
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
            normalFillPaint.setStyle(Paint.Style.FILL);
            normalFillPaint.setXfermode(xfermode);
            normalFillPaint.setColor(theme.i);
            normalStrokePaint.setStyle(Paint.Style.STROKE);
            normalStrokePaint.setXfermode(xfermode);
            normalStrokePaint.setColor(theme.j);
            selectedFillPaint.setStyle(Paint.Style.FILL);
            selectedFillPaint.setXfermode(xfermode);
            selectedFillPaint.setColor(theme.k);
            selectedStrokePaint.setStyle(Paint.Style.STROKE);
            selectedStrokePaint.setXfermode(xfermode);
            selectedStrokePaint.setColor(theme.l);
            this.fillPaint = normalFillPaint;
            this.strokePaint = normalStrokePaint;
        }

        // The corner radius is 2 density-independent pixels; at a density of 3 that is 6 pixels.
        float radius = 2.0F * context.getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(this.b.getScreenRect(), radius, radius, this.fillPaint);
        // The stroke is drawn after the fill, so the outline stays visible over the filled area.
        canvas.drawRoundRect(this.b.getScreenRect(), radius, radius, this.strokePaint);
    }

    // Executes the annotation's action, if it has one.
    @Override
    public boolean c() {
        // Every branch returns true, whether or not an action was run.
        if (!(this.a instanceof ActionAnnotationModel)) {
            return true;
        } else {
            AnnotationAction action = ((ActionAnnotationModel) this.a).internal
                    .getAction();
            if (action == null) {
                return true;
            } else {
                this.actionExecutor.executeAction(action,
                        new ActionSource(this.a));
                return true;
            }
        }
    }

    @Override
    public boolean d() {
        // Switches to the selected paints; the change shows on the next draw.
        this.selected = true;
        this.fillPaint = selectedFillPaint;
        this.strokePaint = selectedStrokePaint;
        return true;
    }

    // Returns whether the selected state was left.
    @Override
    public boolean e() {
        if (this.selected) {
            this.selected = false;
            this.fillPaint = normalFillPaint;
            this.strokePaint = normalStrokePaint;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean f() {
        this.selected = false;
        this.fillPaint = normalFillPaint;
        this.strokePaint = normalStrokePaint;
        return true;
    }
}
