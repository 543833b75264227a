package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;

/**
 * Base class for all annotation note hinter drawables. Provides basic functionality
 * for subclasses by making sure the note hinter is only drawn when necessary.
 */
public abstract class BaseNoteHinterDrawable extends PageDrawable {

    /**
     * The icon that will be painted as note hinter.
     */
    private Drawable noteIcon;

    /**
     * Annotation to draw hint for.
     */
    public final PdfAnnotation annotation;


    public RectF pageRect;

    /**
     * The coordinates of the note icon on the screen.
     */
    public Rect iconBounds;


    /**
     * Temporary vars.
     */
    public RectF scratchRect;
    public PointF tempPoint;

    /**
     * Point at which the annotation should be anchored.
     */
    public PointF anchorPoint;

    /**
     * Width and height of the icon.
     */
    protected final int iconWidth;

    protected final int iconHeight;

    /**
     * Half icon width.
     */
    public final int halfWidth;

    /**
     * Half icon height.
     */
    public final int halfHeight;

    /**
     * Create a new note hinter.
     *
     * @param noteIcon The note icon that should be drawn.
     * @param annotation The Annotation for which the hinter is drawn.
     * @param noteHinterConfiguration Configuration data for the icon rendered.
     */
    public BaseNoteHinterDrawable(final Drawable noteIcon,
            final PdfAnnotation annotation,
            final NoteHinterThemeConfiguration noteHinterConfiguration) {
        // The icon, annotation and configuration are all required.
        c.a(noteIcon, "noteIcon");
        c.a(annotation, "annotation");
        c.a(noteHinterConfiguration, "annotationNoteHinterThemeConfiguration");

        this.noteIcon = noteIcon;
        this.annotation = annotation;

        this.pageRect = new RectF();
        this.iconBounds = new Rect();

        this.scratchRect = new RectF();
        this.tempPoint = new PointF();
        this.anchorPoint = new PointF();

        // With intrinsic size, the configured width and height are ignored.
        if (noteHinterConfiguration.useIntrinsicSize) {
            this.iconWidth = noteIcon.getIntrinsicWidth();
            this.iconHeight = noteIcon.getIntrinsicHeight();
        } else {
            this.iconWidth = noteHinterConfiguration.iconWidth;
            this.iconHeight = noteHinterConfiguration.iconHeight;
        }
        // Integer division rounds down, so an icon 25 wide has halfWidth 12.
        this.halfWidth = this.iconWidth / 2;
        this.halfHeight = this.iconHeight / 2;

        final int color = noteHinterConfiguration.color;
        // This must follow the noteIcon assignment, because setAlpha writes straight to the icon.
        this.setAlpha(noteHinterConfiguration.alpha);
        DrawableCompat.setTint(noteIcon, color);
    }

    /**
     * Subclasses should override this method and call {@code super()} in their implementation.
     */
    public void release() {
        // Default implementation does nothing. Subclasses should override and call super.
    }

    /**
     * Refresh the drawable position and customizes the bounds on the UI thread.
     */
    public void refreshPosition() {
        // Set the local matrix so it is aligned with the anchor point.
        b.q().a(() -> {
            // Must run before setBounds, because subclasses compute iconBounds in
            // updateTransformation.
            updateTransformation(getTransformation());
            setBounds(this.iconBounds);
        });
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha is applied only to the icon, so drawing the icon carries it.
        this.noteIcon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        return; // We're not supporting color filters for now.
    }

    @Override
    public void updateTransformation(final Matrix matrix) {
        super.updateTransformation(matrix);
    }

    @Override
    public void draw(Canvas canvas) {

        // Don't draw empty note content icons.
        if (TextUtils.isEmpty(this.annotation.getContents())) {
            // isEmpty also covers null contents, so annotations without text draw nothing.
            return;
        }

        this.noteIcon.setBounds(this.iconBounds);
        this.noteIcon.draw(canvas);
    }

    @Override
    public int getOpacity() {
        // Tinted icons with alpha may have transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
