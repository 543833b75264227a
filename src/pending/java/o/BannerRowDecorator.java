/*
 * Decorates banner rows. A row with a non-empty value triggers navigation before binding and gets
 * a dimmed background overlay after binding. Every row gets a border color chosen by the contrast
 * mode.
 */
package o;

import android.content.res.ColorStateList;
import android.text.TextUtils;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class BannerRowDecorator extends RowDecorator {
    private final ContrastModeHelper contrastModeHelper = AppComponents.getContrastModeHelper();

    @Override
    public final void onPreBind(RowAdapter.ViewHolder viewHolder, BaseRowInfo baseRowInfo) {
        super.onPreBind(viewHolder, baseRowInfo);
        if (!TextUtils.isEmpty(baseRowInfo.value)) {
            RowNavigator.navigate(baseRowInfo.value, viewHolder.context, null, null, null, false, false, false, null, null, 940);
        }
    }

    @Override
    public final void onPostBind(RowAdapter.ViewHolder viewHolder, BaseRowInfo baseRowInfo) {
        super.onPostBind(viewHolder, baseRowInfo);
        if (!TextUtils.isEmpty(baseRowInfo.value)) {
            // The alpha is given in percent, so a banner_overlay_alpha of 35 becomes 0.35. Without
            // that key the alpha is 0.2, and rows without a value get a fully transparent overlay.
            if (getRowStyle().has("banner_overlay_alpha")) {
                viewHolder.backgroundView.setAlpha(((float) getRowStyle().get("banner_overlay_alpha").asInt()) / 100.0f);
            } else {
                viewHolder.backgroundView.setAlpha(0.2f);
            }
        } else {
            viewHolder.backgroundView.setAlpha(0.0f);
        }
        String backgroundColor = getRowStyle().get("background_color").asText("");
        // In any appearance other than Default, the border uses the contrast helper's Background4
        // color with -1 as fallback. Otherwise it uses the theme color named by background_color.
        ColorStateList borderColors = ColorStateList.valueOf((this.contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default ? 1 : 0) != 0 ? this.contrastModeHelper.getColor(ContrastModeColor.Background4, -1) : ThemeHelper.getInstance().getColor(backgroundColor).intValue());
        ((BorderedView) viewHolder.borderView).setBorderColor(borderColors);
    }
}
