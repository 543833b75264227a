/*
 * Drawable base that owns one Matrix for its whole life; setMatrix copies the given matrix's
 * values into it, and getMatrix returns that live instance.
 */
package o;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.pspdfkit.framework.c;

public abstract class MatrixDrawable extends Drawable {
    private final Matrix matrix;

    public MatrixDrawable() {
        this.matrix = new Matrix();
    }

    public final Matrix getMatrix() {
        return this.matrix;
    }

    public void setMatrix(Matrix matrix) {
        c.a(matrix, "matrix");
        this.matrix.set(matrix);
    }
}
