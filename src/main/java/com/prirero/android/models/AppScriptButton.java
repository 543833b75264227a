/*
 * Holds one action button read from JSON (label, icon URL, label side, order, selected and
 * disabled flags, and the action it runs) and inflates it into a parent view. addAction inflates
 * the button layout and styles it from a FooterToolbarText (padding, text appearance, size, color,
 * margins). It then places icon and label according to labelPosition, tags the view with the
 * action path, attaches an AppScriptButtonClickListener unless the button is disabled, and finally
 * appends it to the container. The shorter addAction overload supplies a FooterToolbarText built
 * from the container's context.
 */
package com.prirero.android.models;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.roche.mytrialconnect.R;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.modules.feed.toolbar.FooterToolbarText;

import java.io.Serializable;

import o.ImageLoader;
import androidx.core.widget.TextViewCompat;

public class AppScriptButton implements Serializable {

    /**
     * The JsonProperty on each constant maps the JSON strings left and right; toString returns the
     * same lowercase string.
     */
    enum LabelPosition {
      @JsonProperty("left")LEFT("left"),
      @JsonProperty("right")RIGHT("right");

        private String value;

        LabelPosition(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return value;
        }
    }

    /**
     * Explicit serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1260681823461781157L;

    /**
     * Alpha values in the 0 to 255 range used by setImageAlpha: 255 is fully opaque, 127 roughly
     * half transparent.
     */
    private static final int HALF_OPACITY = 127;
    private static final int NO_OPACITY = 255;

    /**
     * Stays RIGHT when the JSON has no label_position.
     */
    @JsonProperty("label_position")
    private LabelPosition labelPosition = LabelPosition.RIGHT;

    @JsonProperty("order")
    private int order;

    /**
     * iconUrl and label are filled through the annotated setters below rather than through field
     * annotations.
     */
    private String iconUrl;

    private String label;

    @JsonProperty("selected")
    private boolean selected;

    @JsonProperty("disabled")
    private boolean disabled;

    @JsonProperty("action")
    private AppScriptInfo action;

    @JsonProperty("icon_url")
    public void setIconUrl(String value) {
        this.iconUrl = value;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getOrder() {
        return this.order;
    }

    /**
     * Forces Jackson to deserialize the label value as a String.
     */
    @JsonDeserialize(as=String.class)
    @JsonProperty("label")
    public void setLabel(String value) {
        this.label = value;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public AppScriptInfo getAction() {
        return this.action;
    }

    public void addAction(@NonNull ViewGroup container,
        @NonNull BlockCreator.BlockViewHolder holder,
        @NonNull BlockInfo feedItem,
        @NonNull AppScriptButtonClickListener.OnResult handler) {
        // All styling values then come from a FooterToolbarText built from the container's
        // context.
        addAction(container, holder, feedItem, handler, new FooterToolbarText(container.getContext()));
    }

    public void addAction(@NonNull ViewGroup container,
                          @NonNull BlockCreator.BlockViewHolder holder,
                          @NonNull BlockInfo feedItem,
                          @NonNull AppScriptButtonClickListener.OnResult handler,
                          FooterToolbarText footerToolbarText) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        RelativeLayout buttonLayout = (RelativeLayout) inflater.inflate(R.layout.sub_block_button, container, false);
        // If we don't want to have left or right padding on the parent - this needed
        if (footerToolbarText.getRemoveLeftParentPadding())
            buttonLayout.setPadding(0, buttonLayout.getPaddingTop(), buttonLayout.getPaddingRight(), buttonLayout.getPaddingBottom());
        // Each flag zeroes only its own side. The second call reads the current left padding, so
        // when both flags are set both sides end up zero.
        if (footerToolbarText.getRemoveRightParentPadding())
            buttonLayout.setPadding(buttonLayout.getPaddingLeft(), buttonLayout.getPaddingTop(), 0, buttonLayout.getPaddingBottom());
        // Always add ripple effect to the buttons
        TypedValue buttonSelector = new TypedValue();
        // With resolveRefs true, the resolved value carries the resource id of the theme's
        // borderless selectable background, which gives every button a ripple.
        container.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, buttonSelector, true);
        buttonLayout.setBackgroundResource(buttonSelector.resourceId);

        TextView tvLabelView = (TextView) buttonLayout.findViewById(R.id.tvActionLabel);
        // A style of 0 means none; the text appearance is applied before the explicit size and
        // color so those two override it.
        if (footerToolbarText.getLabelStyle() != 0) {
            TextViewCompat.setTextAppearance(tvLabelView, footerToolbarText.getLabelStyle());
        }
        tvLabelView.setText(label);
        tvLabelView.setContentDescription(label);
        // Size is set in pixels, so getTextSize must return a pixel value, not sp.
        tvLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, footerToolbarText.getTextSize());
        tvLabelView.setTextColor(footerToolbarText.getTextColor());
        ImageView ivActionIcon = (ImageView) buttonLayout.findViewById(R.id.ivActionIcon);
        // Positioning stuff in the view
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The label and icon keep their inflated params, which are mutated below; only the button
        // itself gets the new WRAP_CONTENT params.
        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) tvLabelView.getLayoutParams();
        RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) ivActionIcon.getLayoutParams();
        // if we have icon - show it, otherwise hide
        if (!TextUtils.isEmpty(iconUrl)) {
            // TextUtils.isEmpty treats null and empty alike, so either hides the icon. The icon's
            // content description is the action path, which requires action to be set.
            ivActionIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(iconUrl, ivActionIcon);
            ivActionIcon.setContentDescription(action.getPath());
        } else {
            ivActionIcon.setVisibility(View.GONE);
        }
        // LEFT puts the label at the parent's left edge with a small right margin and the icon to
        // its right; RIGHT, and any other value, puts the icon at the left edge and the label to
        // its right.
        switch (labelPosition) {
            case LEFT:
                tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tvParams.rightMargin = (int) container.getContext().getResources().getDimension(R.dimen.space_xs);
                ivParams.addRule(RelativeLayout.RIGHT_OF, tvLabelView.getId());
                break;
            case RIGHT:
            default:
                ivParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ivParams.rightMargin = (int) container.getContext().getResources().getDimension(R.dimen.space_xs);
                tvParams.addRule(RelativeLayout.RIGHT_OF, ivActionIcon.getId());
                break;
        }
        // left and right margins - if we don't want the button to be full width of the parent
        buttonParams.leftMargin = footerToolbarText.getMarginLeft();
        buttonParams.rightMargin = footerToolbarText.getMarginRight();
        // The mutated params are set back on each view so the rules above take effect.
        ivActionIcon.setLayoutParams(ivParams);
        tvLabelView.setLayoutParams(tvParams);
        buttonLayout.setLayoutParams(buttonParams);
        // Tags the button view with its action path; action must be non-null here as well.
        buttonLayout.setTag(action.getPath());
        // if button is disabled - no click listener
        if (!isDisabled()) {
            // Enabled buttons get a fully opaque icon and a click listener that receives the feed
            // item, this button, the view holder and the result handler, with null as its first
            // argument.
            ivActionIcon.setImageAlpha(NO_OPACITY);
            AppScriptButtonClickListener clickListener = new AppScriptButtonClickListener(
                null,
                feedItem,
                this,
                holder,
                handler
            );
            buttonLayout.setOnClickListener(clickListener);
        } else {
            // Disabled buttons get a half-transparent icon and no listener, so taps do nothing.
            ivActionIcon.setImageAlpha(HALF_OPACITY);
        }
        // add button to the container
        container.addView(buttonLayout);
    }
}
