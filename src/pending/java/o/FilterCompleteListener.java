/*
 * Forwards the end of an Android Filter run to FilterResultHandler with the stored target,
 * ignoring the result count passed in.
 */
package o;

import android.widget.Filter;

public final class FilterCompleteListener implements Filter.FilterListener {
    private FilterableView target;
    
    public FilterCompleteListener(FilterableView target) {
        this.target = target;
    }
    
    @Override
    public final void onFilterComplete(int count) {
        FilterResultHandler.handleFilterComplete(this.target);
    }
}
