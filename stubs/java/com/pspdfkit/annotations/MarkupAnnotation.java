// Stand-in for the unserved PDF SDK: a text markup annotation (highlight, underline...) covering rects on a page.
package com.pspdfkit.annotations;

import android.graphics.RectF;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkupAnnotation extends Annotation {
    /** The annotation's stored values by property key. */
    public final Properties properties = new Properties();
    private final List<RectF> rects = new ArrayList<>();

    public MarkupAnnotation(AnnotationType type, List<RectF> rects) {
        super(type);
        setRects(rects);
    }

    public List<RectF> getRects() {
        return new ArrayList<>(rects);
    }

    public void setRects(List<RectF> rects) {
        this.rects.clear();
        this.rects.addAll(rects);
    }

    /** The union of the rects, written into {@code reuse} when given. */
    public RectF getBoundingBox(RectF reuse) {
        RectF box = reuse != null ? reuse : new RectF();
        box.setEmpty();
        for (RectF rect : rects) {
            RectF sorted = new RectF(rect);
            sorted.sort();
            box.union(sorted);
        }
        return box;
    }

    public static final class Properties {
        private final Map<Integer, Object> values = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T get(int key, T defaultValue) {
            Object value = values.get(key);
            return value != null ? (T) value : defaultValue;
        }

        public void put(int key, Object value) {
            values.put(key, value);
        }

        public void a(int key, Object value) {
            put(key, value);
        }

        public int a(int key, int defaultValue) {
            return get(key, defaultValue);
        }

        public java.util.Date b(int key) {
            return get(key, null);
        }
    }
}
