/*
 * Fills and styles a session list row. createHolder looks up the row's child views by id once and
 * keeps them in a ViewHolder. bind then copies the tag, start time, track colour and registration
 * state from a SessionRowInfo into those views. applyTheme styles the same views from the themed
 * row node. Both bind and applyTheme cast their arguments, so they need a holder made by
 * createHolder and a SessionRowInfo, and each skips any view the layout lacks.
 */
package common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.SessionRowInfo;

public final class SessionInflater extends RowInflater {
    @Override
    public final RowInflater.RowViewHolder createHolder(View rowView) {
        // findViewById returns null for an id missing from the inflated layout, which is why every
        // field is null-checked before use in bind and applyTheme.
        ViewHolder viewHolder = new ViewHolder(rowView);
        viewHolder.title = (TextView) rowView.findViewById(R.id.title);
        viewHolder.subtitle = (TextView) rowView.findViewById(R.id.subtitle);
        viewHolder.image = (ImageView) rowView.findViewById(R.id.image);
        viewHolder.badge = (TextView) rowView.findViewById(R.id.badge);
        viewHolder.tag = (TextView) rowView.findViewById(R.id.tag);
        viewHolder.start = (TextView) rowView.findViewById(R.id.start);
        viewHolder.trackIndicator = rowView.findViewById(R.id.track_indicator);
        viewHolder.checkIcon = (ImageView) rowView.findViewById(R.id.image_orange_check);
        viewHolder.expander = (ImageView) rowView.findViewById(R.id.expander);
        viewHolder.separator = rowView.findViewById(R.id.separator);
        return viewHolder;
    }

    @Override
    public final void bind(RowInflater.RowViewHolder rowHolder, BaseRowInfo rowInfo) {
        // A holder not built by createHolder, or row info that is not a SessionRowInfo, throws
        // ClassCastException here, before any view is touched.
        ViewHolder holder = (ViewHolder) rowHolder;
        SessionRowInfo myRowInfo = (SessionRowInfo) rowInfo;
        super.bind(holder, myRowInfo);
        String tag = myRowInfo.tag;
        String tagColor = myRowInfo.tagColor;
        String tagBorderColor = myRowInfo.tagBorderColor;
        String tagTextColor = myRowInfo.tagTextColor;
        String trackColor = myRowInfo.trackColor;
        // The themed node is read once and used for the tag colours below.
        JsonNode jsonNode = themedRowNode();
        if (holder.tag != null) {
            if (!TextUtils.isEmpty(tag)) {
                holder.tag.setText(tag);
                holder.tag.setVisibility(View.VISIBLE);
                Themer.applyTagColors("tag", holder.tag, jsonNode, tagColor, tagTextColor, tagBorderColor);
            } else {
                // INVISIBLE instead of GONE keeps the tag's space, so rows with and without a tag
                // line up the same way.
                holder.tag.setVisibility(View.INVISIBLE);
            }
        }
        String startTime = myRowInfo.startTime;
        if (holder.start != null) {
            if (!TextUtils.isEmpty(startTime)) {
                holder.start.setText(startTime);
                holder.start.setVisibility(View.VISIBLE);
            } else {
                // As with the tag, an empty or null start time hides the view but keeps its space.
                holder.start.setVisibility(View.INVISIBLE);
            }
        }
        ThemeHelper themeHelper = ThemeHelper.getInstance();
        // The track colour wins; the tag colour is the fallback
        if (holder.trackIndicator != null) {
            // For example, an empty trackColor with tagColor "#FF0000" paints the indicator with
            // the tag colour. If both are empty, this method leaves the indicator's background as
            // it was.
            if (!TextUtils.isEmpty(trackColor)) {
                View view = holder.trackIndicator;
                int color = themeHelper.parseColorOr(trackColor, 0);
                if (view != null) {
                    view.setBackgroundColor(color);
                }
            } else if (!TextUtils.isEmpty(tagColor)) {
                View view = holder.trackIndicator;
                int color = themeHelper.parseColorOr(tagColor, 0);
                if (view != null) {
                    view.setBackgroundColor(color);
                }
            }
        }
        if (holder.checkIcon != null) {
            // The icon is hidden first so that a reused row never keeps a check from an earlier
            // binding. Boolean.parseBoolean returns true only for "true" in any letter case, so
            // null or any other text leaves it hidden.
            holder.checkIcon.setVisibility(View.GONE);
            try {
                if (Boolean.parseBoolean(myRowInfo.registered)) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Logger.warn(TAG, "Unable to parse boolean from registered string");
            }
        }
    }

    @Override
    public final void applyTheme(RowInflater.RowViewHolder rowHolder, BaseRowInfo rowInfo) {
        ViewHolder holder = (ViewHolder) rowHolder;
        // The superclass themes its shared parts first, then the session-specific views are styled
        // below.
        super.applyTheme(holder, (SessionRowInfo) rowInfo);
        JsonNode jsonNode = themedRowNode();
        if (holder.tag != null) {
            Themer.applyTextStyle("tag", holder.tag, jsonNode, null);
        }
        if (holder.start != null) {
            Themer.applyTextStyle("datetime", holder.start, jsonNode, null);
        }
        if (holder.trackIndicator != null) {
            // Only the themed background is set here, and bind may later overwrite it with the
            // track or tag colour.
            Themer.applyBackground("track_tag", holder.trackIndicator, jsonNode, null);
        }
        if (holder.checkIcon != null) {
            Themer.applyCheckmark(holder.checkIcon, jsonNode);
        }
        if (holder.expander != null) {
            Themer.applyExpanderColor("title", holder.expander, jsonNode);
        }
        if (holder.separator != null) {
            Themer.applyDivider(holder.separator, themedRowNode());
        }
    }

    /**
     * The fields are package-private and are filled only by createHolder, so any of them can be
     * null.
     */
    public static final class ViewHolder extends RowInflater.RowViewHolder {
        ImageView expander;
        ImageView checkIcon;
        View separator;
        TextView start;
        View trackIndicator;
        TextView tag;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
