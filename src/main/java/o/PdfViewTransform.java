/*
 * Declares conversions of points and rectangles between view and PDF page coordinates for a page
 * index, plus a page-to-view Matrix.
 */
package o;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public interface PdfViewTransform
{
    void toPdfPoint(PointF viewPoint, int pageIndex);
    void toViewPoint(PointF pdfPoint, int pageIndex);
    void toPdfRect(RectF viewRect, int pageIndex);
    void toViewRect(RectF pdfRect, int pageIndex);
    Matrix getPageToViewTransformation(int pageIndex, Matrix testMatrix);
}
