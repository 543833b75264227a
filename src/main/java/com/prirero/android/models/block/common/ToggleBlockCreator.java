/*
 * Binds a toggle block that shows either a switch or a checkbox, chosen by the content's type
 * string through the Type enum. setupBlockView shows the chosen control, arranges the title and
 * subtitle around it with RelativeLayout rules and sets its checked and enabled state. For an
 * enabled block with a toggle action, it runs that app script on every change. themeBlockView
 * colours the background, label, thumb or box, and track from the directives, using two-state
 * ColorStateLists. The view holder reports the visible control's checked state as the block's
 * input value.
 */
package com.prirero.android.models.block.common;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;

import androidx.core.graphics.ColorUtils;
import common.ErrorReporter;
import androidx.appcompat.widget.AppCompatCheckBox;
import o.MustacheHelper;
import o.ServiceLocator;
import androidx.appcompat.widget.SwitchCompat;

public class ToggleBlockCreator extends NewBlockCreator<ToggleContent, ToggleBlockCreator.ToggleViewHolder> {

    private static final String THEME_LABEL_COLOR = "color_label";
    private static final String THEME_TEXT_SIZE = "text_size";
    private static final String THEME_TOGGLE_ON = "color_toggle_on";
    private static final String THEME_TOGGLE_OFF = "color_toggle_off";
    private static final String THEME_TRACK_ON = "color_track_on";
    private static final String THEME_TRACK_OFF = "color_track_off";

    enum Type {
        CHECKBOX("checkbox"),
        SWITCH("switch");
        private String value;
        Type (String value) {
            this.value = value;
        }
        /**
         * Returns the constant whose string matches exactly, case-sensitively, or null when none
         * does, including for a null value.
         */
        public static Type fromValue(String value){
            for (Type type : Type.values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    ToggleBlockCreator() {
    }

    @Override
    public ToggleBlockCreator setupBlockView() {
        super.setupBlockView();
        Type blockType = Type.fromValue(getBlockContent().getType());
        CompoundButton button;
        // A block whose type is neither supported value cannot be bound; binding ends in an
        // exception.
        switch (blockType) {
            case SWITCH:
                viewHolder.mSwitch.setVisibility(View.VISIBLE);
                viewHolder.mCheckbox.setVisibility(View.GONE);
                button = viewHolder.mSwitch;
                break;
            case CHECKBOX:
                viewHolder.mSwitch.setVisibility(View.GONE);
                viewHolder.mCheckbox.setVisibility(View.VISIBLE);
                button = viewHolder.mCheckbox;
                break;
            default:
                throw new RuntimeException("Toggle Block unsupported type (" + getBlockContent().getType() + ")");
        }
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
        RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams) viewHolder.subtitle.getLayoutParams();

        // Rules are added to the existing params. With a title, the title sits left of the control
        // and the subtitle below it; without one, the subtitle is centred vertically. The subtitle
        // branch then pins the title to the top, or centres it when there is no subtitle.
        if (!TextUtils.isEmpty(getBlockContent().getTitleText())) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(getBlockContent().getTitleText());
            titleParams.addRule(RelativeLayout.LEFT_OF, button.getId());
            subtitleParams.addRule(RelativeLayout.BELOW, viewHolder.titleView.getId());
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
            subtitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        if (!TextUtils.isEmpty(getBlockContent().getSubtitle())) {
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            viewHolder.subtitle.setText(getBlockContent().getSubtitle());
            subtitleParams.addRule(RelativeLayout.LEFT_OF, button.getId());
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            viewHolder.subtitle.setVisibility(View.GONE);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        // Setting the params back applies the added rules on the next layout pass.
        viewHolder.titleView.setLayoutParams(titleParams);
        viewHolder.subtitle.setLayoutParams(subtitleParams);

        // A disabled toggle always shows unchecked whatever isSelected says; for example,
        // selected=true with enabled=false gives an unchecked, disabled control.
        button.setChecked(getBlockContent().isSelected() && getBlockContent().isEnabled());
        button.setEnabled(getBlockContent().isEnabled()); 

        if (getBlockContent().isEnabled()) {
            // The listener fires on every checked change in either direction and runs the same
            // toggle script; exceptions from the script are reported and swallowed so the click
            // does not crash.
            AppScriptInfo state = getActions().getToggle();
            if (state != null) {
                button.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    try {
                        ServiceLocator.appScriptsExecutor().executeAppScript(state);
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                });
            }
        } else {
            // Disabled blocks get their block-level click listener cleared.
            viewHolder.getBlockView().setOnClickListener(null);
        }

        return this;
    }

    @Override
    public ToggleBlockCreator themeBlockView() {
        // Does not call super.themeBlockView(); the background is applied here directly.
        JsonNode themeNode = getBlockDirectives();
        Themer.applyBackground(viewHolder.getBlockView(), themeNode, null);
        // Any type other than CHECKBOX, including an unknown one, picks the switch.
        CompoundButton labelView = Type.fromValue(getBlockContent().getType()) == Type.CHECKBOX ? viewHolder.mCheckbox : viewHolder.mSwitch;
        if (themeNode.has(THEME_LABEL_COLOR)) {
            // The label colour is rendered as a template before parsing. Both the label colour and
            // the text size are applied to the control of the type that is shown.
            Integer labelColor = ThemeHelper.getInstance().parseColorOrNull(MustacheHelper.render(themeNode.path(THEME_LABEL_COLOR).asText(), getRenderValues()));
            if (labelColor != null) {
                labelView.setTextColor(labelColor.intValue());
            }
        }
        if (themeNode.has(THEME_TEXT_SIZE)) {
            // asInt() gives 0 for a non-numeric value, and TextView.setTextSize(float) reads the
            // number in sp, so text_size 16 means 16sp.
            labelView.setTextSize(themeNode.path(THEME_TEXT_SIZE).asInt());
        }
        Type blockType = Type.fromValue(getBlockContent().getType());
        // Thumb and track tints apply only to the switch, while the checkbox gets a single button
        // tint; both also take the title text style from the directives.
        switch (blockType) {
            case SWITCH: {
                viewHolder.mSwitch.setThumbTintList(getTint(themeNode, Type.SWITCH));
                viewHolder.mSwitch.setTrackTintList(getTrackTint(themeNode));
                Themer.applyTextStyle("title", viewHolder.mSwitch, themeNode, null);
                break;
            }
            case CHECKBOX: {
                viewHolder.mCheckbox.setSupportButtonTintList(getTint(themeNode, Type.CHECKBOX));
                Themer.applyTextStyle("title", viewHolder.mCheckbox, themeNode, null);
                break;
            }
        }
        Themer.applyTextStyle("subtitle", viewHolder.subtitle, themeNode, null);
        return this;
    }

    private ColorStateList getTint(JsonNode themeNode, Type blockType) {
        // Default off colours are near-white #FAFAFA for the switch thumb and black with alpha 138
        // of 255 for the checkbox.
        int colorOff = 0;
        switch (blockType) {
            case SWITCH: {
                colorOff = Color.parseColor("#FAFAFA");
                break;
            }
            case CHECKBOX: {
                int testColor = Color.BLACK;
                colorOff = ColorUtils.setAlphaComponent(testColor, 138); // 54%
                break;
            }
        }

        // The on and off directives override the defaults and go straight to Color.parseColor,
        // which throws IllegalArgumentException for a string it cannot parse.
        int colorOn = themeNode.has(THEME_TOGGLE_ON) ?
                Color.parseColor(themeNode.path(THEME_TOGGLE_ON).asText()) :
                Themer.getColorPrimary();
        colorOff = themeNode.has(THEME_TOGGLE_OFF) ?
                Color.parseColor(themeNode.path(THEME_TOGGLE_OFF).asText()) :
                colorOff;

        // The first spec, -state_checked, matches unchecked views and the second matches checked
        // ones; ColorStateList uses the first matching spec, and each colour pairs with the spec
        // at the same index.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked },
                new int[] { android.R.attr.state_checked },
        };
        int[] colors = new int[] {
                colorOff,
                colorOn
        };
        return new ColorStateList(states, colors);
    }

    private ColorStateList getTrackTint(JsonNode themeNode) {
        // By default the checked track is the primary colour at alpha 128 and the unchecked track
        // is black at alpha 56; the track directives replace either one.
        int colorTrackOn = themeNode.has(THEME_TRACK_ON) ?
                Color.parseColor(themeNode.path(THEME_TRACK_ON).asText()) :
                ColorUtils.setAlphaComponent(Themer.getColorPrimary(), 128); // 50%
        int colorTrackOff = themeNode.has(THEME_TRACK_OFF) ?
                Color.parseColor(themeNode.path(THEME_TRACK_OFF).asText()) :
                ColorUtils.setAlphaComponent(Color.parseColor("#000000"), 56); // 22%

        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked },
                new int[] { android.R.attr.state_checked },
        };
        int[] colors = new int[] {
                colorTrackOff,
                colorTrackOn
        };
        return new ColorStateList(states, colors);
    }

    public static class ToggleViewHolder extends BlockViewHolder {

        private final SwitchCompat mSwitch;
        private final AppCompatCheckBox mCheckbox;
        private final TextView subtitle;

        public ToggleViewHolder(ViewGroup root) {
            super(root);
            mSwitch = (SwitchCompat) root.findViewById(R.id.toggleSwitch);
            mCheckbox = (AppCompatCheckBox) root.findViewById(R.id.toggleCheckbox);
            subtitle = (TextView) root.findViewById(R.id.toggleSubtitle);
        }

        /**
         * Returns a Boolean: the checkbox state when the checkbox is visible, otherwise the switch
         * state, matching the control chosen in setupBlockView.
         */
        @Override
        public Object getInputValue() {
            return mCheckbox.getVisibility() == View.VISIBLE ? mCheckbox.isChecked() : mSwitch.isChecked();
        }

        @Override
        public int getBlockTitleId() {
            return R.id.toggleTitle;
        }

    }

}
