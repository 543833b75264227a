// Stand-in for the ViewPagerIndicator library (Maven Central serves it only as an apklib, a source project this build does not compile): the circle indicator of a pager, only the members the project calls.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {
    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillColor(int fillColor) {
    }

    public void setStrokeColor(int strokeColor) {
    }

    public void setViewPager(ViewPager view) {
    }

    public float getRadius() {
        return 0f;
    }

    public void setRadius(float radius) {
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    }
}
