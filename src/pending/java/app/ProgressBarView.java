/*
 * A horizontal progress bar made from a RelativeLayout whose child fillView is widened to the
 * progress fraction of the bar's width. The constructor reads the background, min, max and
 * progress from the XML attributes and sets a minimum height of 3 dp. It also posts a task that
 * matches the fill's height to the bar's. Progress set before the bar has a width is held in
 * pendingProgress and applied on the next draw.
 */
package app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.CouchTyper;

public class ProgressBarView extends RelativeLayout {

    private int min = 0;
    private int max = 100;
    private int pendingProgress = -1;

    View fillView;
    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Color.parseColor("#1E88E5");
        // The fill starts at 1x1 pixel, and setProgress and the posted task resize it.
        fillView = new View(getContext());
        RelativeLayout.LayoutParams rsLayoutParams;
        rsLayoutParams = new RelativeLayout.LayoutParams(
                1,
                1);
        fillView.setLayoutParams(rsLayoutParams);
        fillView.setBackgroundResource(R.drawable.background_progress);
        addView(fillView);

        // The background is resolved in order: a resource reference first, then a raw integer
        // color, then the fixed blue.
        int background = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);

        if (background != -1) {
            setBackgroundColor(getResources().getColor(background));
        }
        else {
            background = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
            if (background != -1) setBackgroundColor(background);
            else setBackgroundColor(Color.parseColor("#1E88E5"));
        }

        min = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "min", 0);
        max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "max", 100);
        // When no progress attribute is given, progress starts at min.
        setProgress(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "progress", min));

        setMinimumHeight(CouchTyper.toInteger(DisplayUtils.dpToPx(3)).intValue());

        ProgressBarView self = this;
        // Posted rather than run inline, because getHeight is still zero inside the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) self.fillView.getLayoutParams();
                params.height = self.getHeight();
                self.fillView.setLayoutParams(params);
            }
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -1 means no progress value is waiting to be applied.
        if(pendingProgress != -1) setProgress(pendingProgress);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setProgress(int progressValue) {
        // Not laid out yet: apply on the next draw
        if (this.getWidth()==0) {
            this.pendingProgress = progressValue;
            return;
        }
        // Clamps the value into min..max before normalizing it.
        if(progressValue>max) progressValue=max;
        if(progressValue<min) progressValue=min;

        // For example, min 0, max 200, width 300 px and progress 50 give 0.25 and a fill 75 px
        // wide. If max equals min, the fraction is 0.0/0.0, which is NaN, and the int cast turns
        // that into a width of 0.
        double progressNormalized = ((double)(progressValue - min))/((double)(max-min));
        int realWidth = (int) (this.getWidth() * progressNormalized);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fillView.getLayoutParams();
        params.width = realWidth;
        params.height = this.getHeight();
        fillView.setLayoutParams(params);
        // Clears the held value so that onDraw stops reapplying it.
        this.pendingProgress = -1;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Recolors the shape_background layer of the fill's background. That background must be a
     * LayerDrawable whose layer is a GradientDrawable, or the casts throw.
     */
    public void setProgressColor(int color) {
        ((GradientDrawable) ((LayerDrawable) fillView.getBackground()).findDrawableByLayerId(R.id.shape_background)).setColor(color);
    }
}
