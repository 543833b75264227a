/*
 * Turns Mustache template strings into text for a given values object. Each distinct template
 * string is compiled once and then reused from a shared map keyed by its source. renderMap walks
 * nested maps and collections, rendering every string key and every string or null value against
 * the same data object, and passes other values through unchanged.
 */
package o;

import android.text.TextUtils;

import com.prirero.android.utils.DoNotRenderValues;
import com.prirero.android.utils.RenderValues;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Renders Mustache templates, caching compiled templates by their source.
 */
public final class MustacheHelper {

    private static final String TAG = "MustacheHelper";

    /**
     * Shared across threads and keyed by the full template text; nothing in this class removes
     * entries.
     */
    private static ConcurrentMap<String, Template> templateCache = new ConcurrentHashMap<>(500);

    public static String render(String template, Object values) {

        // If the values are DoNotRenderValues, the template is returned unrendered.
        if (values == DoNotRenderValues.INSTANCE) {
            return template;
        }

        try {
            // A null or empty template skips compilation and falls through to the "" result.
            if (!TextUtils.isEmpty(template)) {
                Template mustache;
                if (!templateCache.containsKey(template)) {
                    // defaultValue("") makes a missing variable render as an empty string instead
                    // of failing the render.
                    mustache = Mustache.compiler()
                            .defaultValue("")
                            .compile(template);
                    templateCache.put(template, mustache);
                } else {
                    mustache = templateCache.get(template);
                }
                return mustache.execute(values);
            }
        } catch (Exception e) {
            // Any compile or execute error is logged and swallowed, so callers get "" rather than
            // an exception.
            LogUtils.error(TAG,
                    "Failed to execute template:" + template + " error: " + e.getMessage());
        }

        return "";
    }

    public static String renderSingle(String template, String key, String value) {
        RenderValues values = new RenderValues();

        values.put(key, value);

        return render(template, values);
    }

    /**
     * A missing or null entry under valueKey renders as ""; any other value is rendered from its
     * toString().
     */
    public static String renderValue(String valueKey, Map<String, Object> originalValues, RenderValues renderValues) {
        return render(originalValues.get(valueKey) == null ? "" : originalValues.get(valueKey).toString(), renderValues);
    }

    public static Map<String, Object> renderMap(Map<String, Object> templateMap, Object dataObject) {
        Map<String, Object> rendered = new LinkedHashMap<>(templateMap.size());
        for (Map.Entry<String, Object> item : templateMap.entrySet()) {
            // Keys are rendered too, so two keys that render to the same text collapse into one
            // entry: the later value wins and stays at the first key's position.
            rendered.put(render(item.getKey(), dataObject), renderObject(item.getValue(), dataObject));
        }
        return rendered;
    }

    private static Object renderObject(Object templateValue, Object dataObject) {
        if (templateValue instanceof Map) {
            return renderMap((Map) templateValue, dataObject);
        } else if (templateValue instanceof Collection) {
            return renderCollection((Collection) templateValue, dataObject);
        } else if (templateValue instanceof String || templateValue == null) {
            // A null value is passed on as a null template, which renders as "".
            return render((String) templateValue, dataObject);
        }

        // Non-string scalars such as numbers or booleans are kept as-is, not turned into text.
        return templateValue;
    }

    private static Object renderCollection(Collection collection, Object dataObject) {
        // Any collection type, a Set included, comes back as an ArrayList in iteration order.
        List<Object> result = new ArrayList<>(collection.size());
        for (Object item : collection) {
            result.add(renderObject(item, dataObject));
        }
        return result;
    }
}
