/*
 * Binds and styles list rows that show a person. createHolder looks up the title, subtitle, image,
 * badge and position views in a row layout. bind fills them from a PersonRowInfo after super.bind
 * has run, and applyTheme adds a text style for the position line on top of the base theming.
 * bindImage loads a circular image when either url is set and clears the image otherwise. Any view
 * lookup may yield null, so each step checks its view before using it.
 */
package common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.Themer;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.PersonRowInfo;

import o.ImageLoader;

public final class PersonInflater extends RowInflater {

    public static final class PersonViewHolder extends RowInflater.RowViewHolder {

        /**
         * Extra line for the person's position; it is null when the layout has no R.id.position,
         * and bind and applyTheme then skip it.
         */
        TextView positionView;

        public PersonViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final void bind(RowInflater.RowViewHolder holder, BaseRowInfo rowInfo) {
        // Both casts assume the holder came from createHolder below and the info is a
        // PersonRowInfo; anything else throws ClassCastException.
        PersonViewHolder personViewHolder = (PersonViewHolder) holder;
        PersonRowInfo personRowInfo = (PersonRowInfo) rowInfo;

        super.bind(personViewHolder, personRowInfo);

        String position = personRowInfo.position;
        // A null or empty position hides the line with GONE, so it takes no space instead of
        // leaving an empty TextView.
        if (personViewHolder.positionView != null) {
            if (!TextUtils.isEmpty(position)) {
                personViewHolder.positionView.setText(position);
                personViewHolder.positionView.setVisibility(View.VISIBLE);
            } else {
                personViewHolder.positionView.setVisibility(View.GONE);
            }
        }
        // This runs after super.bind, so its visibility rule is the last one applied to
        // subtitleView.
        String company = personRowInfo.subtitle;
        if (personViewHolder.subtitle != null) {
            if (!TextUtils.isEmpty(company)) {
                personViewHolder.subtitle.setText(company);
                personViewHolder.subtitle.setVisibility(View.VISIBLE);
            } else {
                personViewHolder.subtitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void applyTheme(RowInflater.RowViewHolder rowViewHolder, BaseRowInfo rowInfo) {
        PersonViewHolder viewHolder = (PersonViewHolder) rowViewHolder;
        PersonRowInfo info = (PersonRowInfo) rowInfo;
        super.applyTheme(viewHolder, info);

        JsonNode themeNode = themedRowNode();

        // The position line takes the "body" text style from this row's theme node, applied after
        // the base theming.
        if (viewHolder.positionView != null) {
            Themer.applyTextStyle("body", viewHolder.positionView, themeNode, null);
        }
    }

    @Override
    public final RowInflater.RowViewHolder createHolder(View view) {
        PersonViewHolder holder = new PersonViewHolder(view);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
        holder.image = (ImageView) view.findViewById(R.id.image);
        holder.badge = (TextView) view.findViewById(R.id.badge);
        holder.positionView = (TextView) view.findViewById(R.id.position);
        return holder;
    }

    @Override
    public final void bindImage(String str, ImageView imageView, BaseRowInfo info, String alternativeUrl) {
        // The branch is taken when there is no view or at least one url is non-empty. Only a real
        // view with both urls null or empty skips it and falls through to clearing the bitmap.
        if (imageView == null || !TextUtils.isEmpty(str) || !TextUtils.isEmpty(alternativeUrl)) {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);

                // A view tagged with R.id.no_placeholder is made visible and cleared, and nothing
                // is loaded.
                if (imageView.getTag(R.id.no_placeholder) != null) {
                    imageView.setImageBitmap(null);
                    return;
                }

                // A null alternativeUrl here means str is non-empty, so the fixed path is passed
                // in its place. An empty but non-null alternativeUrl is passed unchanged.
                if (alternativeUrl == null) {
                    alternativeUrl = "icon.nophoto/file.png";
                }

                ImageLoader.loadImageCircular(str, imageView, alternativeUrl, null, null);
            }
            return;
        }

        // Both urls are empty here; the bitmap is cleared but visibility is left as it was.
        imageView.setImageBitmap(null);
    }
}
