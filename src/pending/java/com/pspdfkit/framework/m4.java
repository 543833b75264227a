/*
 * Keeps a shape delegate's point list in sync with points read from a removeAndRecycleView, and
 * maps stored points back out. The public a(removeAndRecycleView, ...) runs the superclass sync,
 * then the private b, which skips work when the source list's hash equals the cached hash in b.
 * Otherwise it transforms the points and replaces the delegate's list. a(PointF, ...) clears that
 * cache so the next sync runs.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.LineEndType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import o.AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1;
import o.removeAndRecycleView;

public class m4<ShapeDelegate extends y3>
extends o4<ShapeDelegate> {
    private int b;

    m4(ShapeDelegate shapeDelegate) {
        super(shapeDelegate);
    }

    /**
     * Each point goes with the combined matrix (the given matrix plus a 1/scale post-scale, e.g.
     * 0.5 for scale 2) to pg.a. The delegate is only updated when it holds fewer than two points
     * or a different list, and finishShape then also calls o().
     */
    private boolean b(removeAndRecycleView objectAnimator, Matrix matrix, float scale, boolean finishShape) {
        List<PointF> list = gg.h(objectAnimator);
        int hash = list.hashCode();
        // Equal hashes are treated as an unchanged list, skipping the transform.
        if (this.b == hash) {
            return false;
        }
        this.b = hash;
        Matrix transform = new Matrix(matrix);
        float inverseScale = 1.0f / scale;
        transform.postScale(inverseScale, inverseScale);
        ArrayList<PointF> arrayList = new ArrayList<PointF>(list.size());
        for (PointF pointF : list) {
            PointF transformedPoint = new PointF();
            pg.a(pointF, transformedPoint, transform);
            arrayList.add(transformedPoint);
        }
        boolean changed = false;
        List<PointF> currentPoints = this.a_3.p();
        if (currentPoints.size() < 2 || !arrayList.equals(currentPoints)) {
            this.a_3.b(arrayList);
            if (finishShape) {
                this.a_3.o();
            }
            changed = true;
        }
        return changed;
    }

    public final void b() {
        this.a_3.o();
    }

    public final void c() {
        this.a_3.r();
    }

    /**
     * True when the delegate already holds the same color, fill color, thickness, border style,
     * effect, effect intensity, dash array (Objects.equals, so two nulls match) and alpha.
     */
    public boolean a(int color, int fillColor, float thickness, BorderStyle borderStyle, BorderEffect borderEffect, float borderEffectIntensity, List<Integer> dashArray, float alpha, AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1<LineEndType, LineEndType> lineEnds) {
        if (this.a_3.c() == color && this.a_3.d() == fillColor && this.a_3.e() == thickness && this.a_3.k() == borderStyle && this.a_3.i() == borderEffect && this.a_3.j() == borderEffectIntensity && Objects.equals(this.a_3.l(), dashArray) && this.a_3.b() == alpha) {
            return true;
        }
        return false;
    }

    @Override
    public boolean a(removeAndRecycleView objectAnimator, Matrix matrix, float scale, boolean finishShape) {
        boolean changed = super.a(objectAnimator, matrix, scale, finishShape);
        // The non-short-circuit | makes b run even when the superclass already reported a change.
        return this.b(objectAnimator, matrix, scale, finishShape) | changed;
    }

    protected List<PointF> a(Matrix matrix, float scale) {
        // Each stored point is copied and multiplied by scale before pg.b gets it with the matrix,
        // so stored points are left untouched.
        ArrayList<PointF> arrayList = new ArrayList<PointF>(this.a_3.p().size());
        for (PointF pointF : this.a_3.p()) {
            PointF scaledPoint = new PointF();
            scaledPoint.set(pointF.x * scale, pointF.y * scale);
            pg.b(scaledPoint, matrix);
            arrayList.add(scaledPoint);
        }
        return arrayList;
    }

    @Override
    public void a(PointF pointF, Matrix matrix, float scale) {
        // With the cache at 0, any list whose hash is nonzero, including an empty list (hash 1),
        // is processed again.
        this.b = 0;
        super.a(pointF, matrix, scale);
    }

    public final void a(boolean enabled) {
        this.a_3.a(enabled);
    }

    @Override
    public void a(h4.a listener) {
        this.a_3.a(listener);
    }
}
