/*
 * Groups mutable option fields that callers fill in. Most fields start null; only the transition
 * map, the next-transition settings, an initial capacity of 4 and a DefaultStateProvider have
 * defaults.
 */
package o;

import java.util.List;
import java.util.Map;

import o.FragmentManager$LaunchedFragmentInfo;
import o.GridLayout;
import o.NavBackStackEntryState;

public final class ImageLoaderOptions {
    public GridLayout.write gridWriter;
    public final Map<Class<?>, TransitionOptions<?, ?>> sharedElementTransitions = new OptionMap<>();
    public PrinterOption printer;
    public SelectedItemOption selectedItemPosition;
    public MarginsOption marginsOption;
    public final NextTransition.Settings nextTransition = new NextTransition.Settings();
    public MarginsOption margins;
    public NavBackStackEntryState.IconCompatParcelizer savedStateHolder;
    public ContentChangeOption contentChanged;
    public List<NavControllerListener<Object>> navControllers;
    public FragmentManager$LaunchedFragmentInfo launchedFragmentInfo;
    public int initialCapacity = 4;
    /**
     * The default provider returns a fresh PendingRequestState on each read, so no state is shared
     * between reads.
     */
    public com.bumptech.glide.Glide.IconCompatParcelizer stateProvider = new DefaultStateProvider();
    public RowCountOption rowCount;
    public MarginsOption useDefaultMargins;
    public ListAdapterOption listAdapter;

    /**
     * Has only a private constructor and no members, so no code outside it can create one.
     */
    public static final class Factory {
        private Factory() {
        }
    }

    public static final class Reader {
        Reader() {
        }
    }

    public static final class Marker {
    }
}
