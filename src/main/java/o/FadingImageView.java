/*
 * Draws the image and, when fadingEnabled is set, masks it with a vertical alpha gradient so that
 * its lower part fades to transparent. init builds the gradient shaders in a unit-height space.
 * onMeasure scales them to the measured height and records the view size. draw applies the mask
 * inside an offscreen layer. fadingEnabled starts false, and while it is false onMeasure and draw
 * only call the superclass, so the view acts as a plain ImageView.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Custom image view which fades out the bottom of the image
 */
public class FadingImageView extends ImageView {
    private Paint fadePaint;
    private Matrix gradientMatrix;
    private Shader fadeShader;
    private Paint edgePaint;
    private Shader edgeShader;
    private int viewHeight;
    private int viewWidth;
    /**
     * Package-private switch read by onMeasure and draw; unless it is true during a measure pass,
     * the shader matrices keep their identity scale and viewWidth and viewHeight stay 0.
     */
    boolean fadingEnabled;

    public FadingImageView(Context context) {
        super(context);
        init();
    }

    public FadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(fadingEnabled) {
            viewHeight = getHeight();
            viewWidth = getWidth();
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // The gradients run from y=0 to y=1, so scaling y by the measured height stretches
            // them over the view; for 400 px, the stops 0.2, 0.4 and 1.0 fall at 80, 160 and 400
            // px.
            gradientMatrix.setScale(1, height);
            fadeShader.setLocalMatrix(gradientMatrix);
            edgeShader.setLocalMatrix(gradientMatrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(fadingEnabled) {
            Rect rect = canvas.getClipBounds();
            // Draws into an offscreen layer so the DST_IN rectangle below masks only this view's
            // own pixels, not whatever is already on the canvas underneath.
            int saveCount = canvas.saveLayer(0, 0, rect.width(), rect.height(), null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            // DST_IN keeps each destination pixel scaled by the paint's alpha: fully kept down to
            // 20% of the height, 0xE5 at 40%, then tapering to 0 at the bottom.
            canvas.drawRect(0, 0, viewWidth, viewHeight, fadePaint); //Fade the bottom
            // Composites the masked layer back onto the canvas.
            canvas.restoreToCount(saveCount);
        } else{
            super.draw(canvas);
        }
    }

    private void init() {
        gradientMatrix = new Matrix();

        fadePaint = new Paint();

        int color0 = 0xFF000000;
        int color1 = 0xFF000000;
        int color2 = 0xE5000000;
        int color3 = 0x00000000;

        int[] colors = new int[] {color0, color1, color2, color3};
        // Stop offsets in the shader's unit space; the first two colors are both opaque, so the
        // top fifth stays untouched.
        float[] positions = new float[] {0.0f, 0.2f, 0.4f, 1.0f};

        fadeShader = new LinearGradient(0, 0, 0, 1, colors, positions, Shader.TileMode.CLAMP);

        fadePaint.setShader(fadeShader);
        // DST_IN uses only the source alpha, so the black RGB of the gradient never shows in the
        // output.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        edgePaint = new Paint();

        float mainAlpha = 0.85f;
        float fadeAlpha = .98f;
        //Paint edges in
        color0 = 0x00000000;
        color1 = 0x00000000;
        color2 = 0xFF000000;
        color3 = 0xFF000000;

        colors = new int[] {color0, color1, color2, color3};
        positions = new float[] {0.0f, mainAlpha, fadeAlpha, 1.0f};

        edgeShader = new LinearGradient(0, 0, 0, 1, colors, positions, Shader.TileMode.CLAMP);

        edgePaint.setShader(edgeShader);
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }


}
