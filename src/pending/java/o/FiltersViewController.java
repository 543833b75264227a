/*
 * Holds a filters panel's views, an expandable filters list and a loading progress bar, both found
 * by id in the given group. Each instance also fetches a contrast-mode helper. showLoading swaps
 * the list out for the progress bar.
 */
package o;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.ContrastModeHelper;

public class FiltersViewController {
    public final ContrastModeHelper contrastModeHelper = ContrastModes.getHelper();
    public final FilterViews filterViews;

    public final class FilterViews extends ViewGroupController.GroupViews {
        public final ExpandableListView filtersList;
        protected final View loadingProgressBar;

        public FilterViews(ViewGroup viewGroup) {
            super(viewGroup);
            this.filtersList = (ExpandableListView) viewGroup.findViewById(R.id.filters_list);
            this.loadingProgressBar = viewGroup.findViewById(R.id.loading_progressBar);
        }
    }

    static {
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
    }

    public FiltersViewController(ViewGroup viewGroup) {
        this.filterViews = new FilterViews(viewGroup);
    }

    public final void showLoading() {
        // 0 is View.VISIBLE and 8 is View.GONE, so the hidden list gives up its layout space while
        // loading.
        this.filterViews.loadingProgressBar.setVisibility(0);
        this.filterViews.filtersList.setVisibility(8);
    }
}
