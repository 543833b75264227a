/*
 * Turns a NavDoc's toolbar items into views inside a wrapper and runs their tap events. Buttons
 * and image buttons are inflated into their own container with a click listener; spaces are only
 * added to a ToolbarContainer's item list, as fixed or flexible spaces; segmented controls get one
 * themed segment per element, with end-aware padding and the first segment selected. Tap targets
 * are resolved against the render values once, at render time, and the static helpers parse and
 * execute such target strings against the fragment. The single instance also serves as an
 * EventStore.Mapper that always throws.
 */
package o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.roche.mytrialconnect.R;
import com.prirero.android.functions.PrireRoFunction;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.NavEvent;
import com.prirero.android.models.NavEvent.NavEventType;
import com.prirero.android.models.ToolbarItem;
import com.prirero.android.models.ToolbarItem.SegmentedControlElement;
import com.prirero.android.models.ToolbarItem.ToolbarItemType;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class ToolbarHelper implements EventStore.Mapper {
    static String TAG = "ToolbarHelper";

    public static final ToolbarHelper INSTANCE = new ToolbarHelper();

    public static void render(NavDoc doc, RenderValues renderValues, ViewGroup wrapper, Fragment fragment) {
        // An empty toolbar returns before removeAllViews, so any views already in the wrapper
        // stay.
        if (doc.getToolbar().isEmpty()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(wrapper.getContext());
        wrapper.removeAllViews();
        for (ToolbarItem item : doc.getToolbar()) {
            ToolbarItemType type = item.getItemType();
            if (type == ToolbarItemType.Button || type == ToolbarItemType.ImageButton) {
                String title = TokenResolver.resolve(item.getTitle(), renderValues);
                final String image = TokenResolver.resolve(item.getImage(), renderValues);

                // Only Tap events are kept and resolved now, so later changes to renderValues do
                // not affect the click.
                final ActionClickListener listener = new ActionClickListener(
                        collectTapTargets(item.getEvents(), renderValues), fragment);

                // Inflating against the wrapper without attaching gives the container layout
                // params of the wrapper's type, which are then stretched to its full height.
                final ViewGroup viewGroup = (ViewGroup)inflater.inflate(2131624012, wrapper, false);
                ViewGroup.LayoutParams vLayoutParams = viewGroup.getLayoutParams();
                if(vLayoutParams!=null) {
                    vLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (type == ToolbarItemType.Button) {
                    final Button button = viewGroup.findViewById(R.id.button);
                    button.setText(title);
                    button.setOnClickListener(listener);
                    button.setVisibility(View.VISIBLE);
                    Themer.themeView("bar_button", button, ThemeHelper.getInstance().getTheme().getNav(doc));
                } else {
                    final ImageButton button = viewGroup.findViewById(R.id.image_button);
                    button.setOnClickListener(listener);
                    button.setVisibility(View.VISIBLE);

                    // Once the image arrives the button is laid out again so it can take the
                    // drawable's size.
                    ImageLoader.load(image, button, new ImageLoader.Callback() {
                        @Override
                        public final void onLoadingComplete(Drawable drawable) {
                            button.requestLayout();
                        }
                    }, null, null, false, false, false, null, null, 1016);
                }

                wrapper.addView(viewGroup);
            } else if (type == ToolbarItemType.Space && wrapper instanceof ToolbarContainer) {
                int width = item.getWidth();
                // A positive width makes a fixed space; zero or negative makes a flexible one and
                // marks the container as having one.
                if (width > 0) {
                    ((ToolbarContainer) wrapper).items.add(new ToolbarContainer.FixedSpace(((ToolbarContainer) wrapper).getContext(), width));
                } else {
                    ((ToolbarContainer) wrapper).items.add(new ToolbarContainer.FlexibleSpace(((ToolbarContainer) wrapper).getContext()));
                    ((ToolbarContainer) wrapper).hasFlexibleSpace = true;
                }
            } else {
                if (type == ToolbarItemType.SegmentedControl) {
                    SegmentedControl segmentedControl = (SegmentedControl) inflater.inflate(2131624390, wrapper, false);
                    JsonNode theme = ThemeHelper.getInstance().getTheme().getNav(doc);
                    // Each segment shows its resolved title, is themed through its label and gets
                    // a listener carrying its own tap targets.
                    for (SegmentedControlElement element : item.getElements()) {
                        SegmentedControl.Segment segment = new SegmentedControl.Segment(
                                segmentedControl.getContext(),
                                TokenResolver.resolve(element.getTitle(), renderValues));
                        Themer.themeView("segmented_control", (View) segment.label, theme);
                        segmentedControl.segments.add(segment);
                        segmentedControl.addView(segment);

                        segment.setOnClickListener(new SegmentClickListener(
                                segment,
                                collectTapTargets(element.getEvents(), renderValues),
                                fragment));
                    }

                    final int spacing = (int) segmentedControl.getResources().getDimension(2131165803);
                    // Padding goes only between segments: for three, (0,0,s,0), (s,0,s,0),
                    // (s,0,0,0); a lone segment takes the first case.
                    for (int i = 0; i < segmentedControl.segments.size(); i++) {
                        SegmentedControl.Segment segment = segmentedControl.segments.get(i);
                        // The first segment is selected directly, so its tap events do not run at
                        // render time.
                        if (i == 0) {
                            segment.setPadding(0, 0, spacing, 0);
                            ((SegmentedControl) segment.getParent()).select(segment);
                        } else if (i == segmentedControl.segments.size() - 1) {
                            segment.setPadding(spacing, 0, 0, 0);
                        } else {
                            segment.setPadding(spacing, 0, spacing, 0);
                        }
                    }
                    wrapper.addView(segmentedControl);
                }
            }
        }
    }

    /**
     * Runs targets in order; each string is parsed, its function, if any, is executed on the
     * fragment, and a failure is logged with its exception before moving on. Elements must be
     * strings, since the cast happens outside the try.
     */
    static void executeTargets(List list, Fragment fragment) {
        for (String target : (List<String>) list) {
            try {
                PrireRoFunction function = EventParser.parse(target).getFunction();
                if (function != null) {
                    function.execute(fragment);
                }
            } catch (Exception e) {
                AppLog.warn(TAG, "Unable to execute event string: " + target, e);
            }
        }
    }

    /**
     * Selects the tapped segment first, then runs targets like executeTargets, but failures are
     * logged without the exception.
     */
    static void selectAndExecute(SegmentedControl.Segment segment, List list, Fragment fragment) {
        ((SegmentedControl) segment.getParent()).select(segment);
        for (String target : (List<String>) list) {
            try {
                PrireRoFunction function = EventParser.parse(target).getFunction();
                if (function != null) {
                    function.execute(fragment);
                }
            } catch (Exception e) {
                AppLog.log(TAG, "Unable to execute event: " + target);
            }
        }
    }

    private static List<String> collectTapTargets(List<NavEvent> events, RenderValues renderValues) {
        // Keeps Tap events only, in order; returns an empty list when there are none.
        List<String> targets = new ArrayList<>();
        for (NavEvent e : events) {
            if (e.getType() == NavEventType.Tap) {
                targets.add(TokenResolver.resolve(e.getTarget(), renderValues));
            }
        }
        return targets;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ToolbarHelper() {
    }

    @Override
    public final Object apply(Object o) {
        Throwable t = (Throwable) o;
        throw new SynchronizationException("Timed out while trying to open db.", t);
    }
}
