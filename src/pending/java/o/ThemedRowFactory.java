/*
 * Supplies row themes for session rows. It asks the current theme for the row matching this row's
 * type and name, passing the nav document's theme override for the session type derived from that
 * row type.
 */
package o;

import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;

public class ThemedRowFactory<H extends ThemedRowFactory.ViewHolder, I extends BaseSessionRowInfo> extends ThemeableRowFactory<H, I>{

    @Override
    protected final JsonNode getRowTheme() {
        return ThemeHelper.getInstance().getTheme().getRow(
            getRowType(), getRowName(), getNavDoc()
                .getSessionRowThemeOverride(SessionsNavFragment.SessionType.fromRowType(getRowType()))
        );
    }

    public static class ViewHolder extends ThemeableRowFactory.RowViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
