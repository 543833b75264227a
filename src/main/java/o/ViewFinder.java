/*
 * Searches a view tree for each view matching a path of element descriptions and passes each one
 * to a callback. find matches the first element against the root itself. findRecursive then
 * matches each later element against the children of the previous match until the path is used up.
 * One shared SearchState tracks nesting depth and, for each depth, how many views have matched so
 * far, which lets an element's index pick the n-th match.
 */
package o;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewFinder {
    private final SearchState state = new SearchState();

    static final class SearchState {
        /**
         * counts[d] counts matches for the element being tested at depth d; its 256 slots cap how
         * deep the search may nest.
         */
        final int[] counts;
        int depth;

        public SearchState() {
            this.counts = new int[256];
            this.depth = 0;
        }
    }

    public final void find(View view, List<PathElement> list, ViewCallback viewCallback) {
        if (!list.isEmpty()) {
            // At depth 256 the search logs and stops rather than indexing past counts.
            if (this.state.depth != this.state.counts.length) {
                PathElement pathElement = list.get(0);
                List<PathElement> subList = list.subList(1, list.size());
                int i = this.state.depth;
                this.state.depth++;
                // Clears a value left in this slot by an earlier search.
                this.state.counts[i] = 0;
                View matchElement = matchElement(pathElement, view, i);
                // Depth is restored before descending, so findRecursive reuses this same slot for
                // the second element.
                if (--this.state.depth < 0) {
                    throw new ArrayIndexOutOfBoundsException(this.state.depth);
                }
                if (matchElement != null) {
                    findRecursive(matchElement, subList, viewCallback);
                    return;
                }
                return;
            }
            DebugLog.searchDepthExceeded();
        }
    }

    private void findRecursive(View view, List<PathElement> list, ViewCallback viewCallback) {
        // An empty remaining path means every element matched, so the view is reported; one search
        // can report several views.
        if (list.isEmpty()) {
            viewCallback.onViewFound(view);
        } else if (!(view instanceof ViewGroup)) {
            return;
        } else {
            if (this.state.depth != this.state.counts.length) {
                ViewGroup viewGroup = (ViewGroup) view;
                PathElement pathElement = list.get(0);
                List<PathElement> subList = list.subList(1, list.size());
                int childCount = viewGroup.getChildCount();
                int i = this.state.depth;
                this.state.depth++;
                this.state.counts[i] = 0;
                // Every child is tested against the same element with one shared counter, so with
                // index 2 the third matching child, in child order, is followed.
                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                    View matchElement = matchElement(pathElement, viewGroup.getChildAt(childIndex), i);
                    if (matchElement != null) {
                        findRecursive(matchElement, subList, viewCallback);
                    }
                    // stop once more siblings matched than the wanted index
                    if (pathElement.index >= 0 && this.state.counts[i] > pathElement.index) {
                        break;
                    }
                }
                if (--this.state.depth < 0) {
                    throw new ArrayIndexOutOfBoundsException(this.state.depth);
                }
            } else {
                DebugLog.childSearchDepthExceeded();
            }
        }
    }

    private View matchElement(PathElement pathElement, View view, int i) {
        boolean classMatches;
        int previousCount = this.state.counts[i];
        // Walks the superclass chain by canonical name, so a viewClass naming a base class matches
        // any subclass.
        if (pathElement.viewClass != null) {
            String viewClassName = pathElement.viewClass;
            Class<?> cls = view.getClass();
            while (true) {
                if (!viewClassName.equals(cls.getCanonicalName())) {
                    if (cls == Object.class) {
                        classMatches = false;
                        break;
                    }
                    cls = cls.getSuperclass();
                } else {
                    classMatches = true;
                    break;
                }
            }
        } else {
            classMatches = true;
        }
        // Each remaining criterion is a wildcard when unset: id -1, a null contentDescription or a
        // null tag. The tag is compared with the view tag's toString.
        boolean matches = classMatches && ((-1 == pathElement.id || view.getId() == pathElement.id) && ((pathElement.contentDescription == null || pathElement.contentDescription.equals(view.getContentDescription())) && (pathElement.tag == null || (view.getTag() != null && pathElement.tag.equals(view.getTag().toString())))));
        if (matches) {
            this.state.counts[i] = this.state.counts[i] + 1;
            // Each match increments the count, but only the match whose prior count equals index
            // is returned. With index 1, the first match moves the count from 0 to 1 and is
            // skipped; the second has previousCount 1 and is returned.
            if (pathElement.index == -1 || pathElement.index == previousCount) {
                return view;
            }
        }
        // With prefix 1, a view that was not returned has its descendants searched depth-first
        // with the same counter, and the first one returned wins.
        if (pathElement.prefix == 1 && (view instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View matchElement = matchElement(pathElement, viewGroup.getChildAt(childIndex), i);
                if (matchElement != null) {
                    return matchElement;
                }
            }
        }
        return null;
    }

    public interface ViewCallback {
        void onViewFound(View view);
    }

    public static final class PathElement {
        public final String contentDescription;
        public final int id;
        public final int index;
        public final int prefix;
        public final String tag;
        public final String viewClass;

        public PathElement(int prefix, String viewClass, int index, int id, String contentDescription, String tag) {
            this.prefix = prefix;
            this.viewClass = viewClass;
            this.index = index;
            this.id = id;
            this.contentDescription = contentDescription;
            this.tag = tag;
        }

        @Override
        public final String toString() {
            try {
                JSONObject json = new JSONObject();
                if (this.prefix == 1) {
                    json.put("prefix", "shortest");
                }
                if (this.viewClass != null) {
                    json.put("view_class", this.viewClass);
                }
                if (this.index >= 0) {
                    json.put("index", this.index);
                }
                if (this.id >= 0) {
                    json.put("id", this.id);
                }
                if (this.contentDescription != null) {
                    json.put("contentDescription", this.contentDescription);
                }
                if (this.tag != null) {
                    json.put("tag", this.tag);
                }
                return json.toString();
            } catch (JSONException e) {
                throw new RuntimeException("Can't serialize PathElement to String", e);
            }
        }
    }
}
