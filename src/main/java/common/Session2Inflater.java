/*
 * Fills one session row of a list from a Session2RowInfo and styles it from the row's JSON theme.
 * createHolder looks up the row's views once and keeps them in a Session2Holder. bind then writes
 * the times, tag and checkmark state, and places the tag and subtitle according to whether hours
 * are hidden. applyTheme first replaces colour and visibility placeholders in the theme node with
 * the row's values, then hands each view to Themer. Any view may be absent from the layout, so
 * every use is null-checked.
 */
package common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.Themer;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.Session2RowInfo;

public final class Session2Inflater
  extends RowInflater
{
  @Override
  public final void bind(RowInflater.RowViewHolder holderbase, BaseRowInfo baserowinfo)
  {
    // Both casts throw ClassCastException unless the holder and row info are of the Session2
    // types.
    Session2Holder holder = (Session2Holder)holderbase;
    Session2RowInfo rowInfo = (Session2RowInfo)baserowinfo;
    super.bind(holder, rowInfo);
    String str1 = rowInfo.startTime;
    String str2 = rowInfo.endTime;
    String str3 = rowInfo.hoursHidden;
    String str4 = rowInfo.tagText;
    String str5 = rowInfo.checked;
    // The subtitle may take two lines only when the title fits on one; TextView.getLineCount
    // returns 0 before the title has been laid out, so a first bind leaves the subtitle at one
    // line.
    if ((holder.title != null) && (holder.subtitle != null) && (holder.title.getLineCount() == 1)) {
      holder.subtitle.setMaxLines(2);
    } else if (holder.subtitle != null) {
      holder.subtitle.setMaxLines(1);
    }
    if (holder.start != null)
    {
      // Text is shown only when it is non-empty. Otherwise the view is gone.
      if (!TextUtils.isEmpty(str1))
      {
        holder.start.setText(str1);
        holder.start.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.start.setVisibility(View.GONE);
      }
    }
    if (holder.end != null)
    {
      if (!TextUtils.isEmpty(str2))
      {
        holder.end.setText(str2);
        holder.end.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.end.setVisibility(View.GONE);
      }
    }
    if (holder.tag != null)
    {
      if (!TextUtils.isEmpty(str4))
      {
        holder.tag.setText(str4);
        holder.tag.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.tag.setVisibility(View.GONE);
      }
    }
    // hours hidden: the tag moves below the title and the subtitle beside the tag
    if (!TextUtils.isEmpty(str3))
    {
      if (holder.layoutHours != null) {
        holder.layoutHours.setVisibility(View.GONE);
      }
      if (holder.tag != null)
      {
        // This cast requires the tag to sit directly in a RelativeLayout; params of any other
        // parent type fail here.
        RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams)holder.tag.getLayoutParams();
        // Both rules are only set in this method.
        tagParams.addRule(RelativeLayout.BELOW, R.id.title);
        holder.tag.setLayoutParams(tagParams);
        if (holder.subtitle != null)
        {
          RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams)holder.subtitle.getLayoutParams();
          subtitleParams.addRule(RelativeLayout.RIGHT_OF, R.id.tag);
          holder.subtitle.setLayoutParams(subtitleParams);
        }
      }
    }
    else
    {
      if (holder.layoutHours != null) {
        holder.layoutHours.setVisibility(View.VISIBLE);
      }
      if (holder.tag != null)
      {
        RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams)holder.tag.getLayoutParams();
        // An anchor of 0 clears the rule; layout params stay on the view between binds, so a row
        // bound earlier with hours hidden would otherwise keep the tag under the title and the
        // subtitle beside the tag.
        tagParams.addRule(RelativeLayout.BELOW, 0);
        holder.tag.setLayoutParams(tagParams);
        if (holder.subtitle != null)
        {
          RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams)holder.subtitle.getLayoutParams();
          subtitleParams.addRule(RelativeLayout.RIGHT_OF, 0);
          holder.subtitle.setLayoutParams(subtitleParams);
        }
      }
    }
    // Any non-empty value of checked shows the checkmark; null or empty hides it.
    if (!TextUtils.isEmpty(str5))
    {
      if (holder.checkmark != null) {
        holder.checkmark.setVisibility(View.VISIBLE);
      }
    }
    else if (holder.checkmark != null)
    {
      holder.checkmark.setVisibility(View.GONE);
    }
    // The expander is made visible on every bind and is never hidden here.
    if (holder.expander != null) {
      holder.expander.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public final void applyTheme(RowInflater.RowViewHolder holderbase, BaseRowInfo baserowinfo)
  {
    Session2Holder holder = (Session2Holder)holderbase;
    Session2RowInfo rowInfo = (Session2RowInfo)baserowinfo;
    super.applyTheme(holder, rowInfo);
    // The theme node is edited in place before styling, so the Themer calls below read the row's
    // own values.
    JsonNode localJsonNode = themedRowNode();
    // path and asText give an empty string when image_view or background_color is missing, so
    // neither branch runs then. A value such as "{tag_color}" is replaced by the row's tagColor
    // when that is set; without a tagColor, a value still holding a brace is removed so no
    // unfilled placeholder reaches Themer.
    String localObject = localJsonNode.path("image_view").path("background_color").asText();
    if ((!TextUtils.isEmpty(rowInfo.tagColor)) && (localObject.contains("tag_color"))) {
      ((ObjectNode)localJsonNode.get("image_view")).put("background_color", rowInfo.tagColor);
    } else if (localObject.contains("{")) {
      ((ObjectNode)localJsonNode.get("image_view")).remove("background_color");
    }
    String fontColor = localJsonNode.path("tag").path("font_color").asText();
    // Same rule for the tag's font colour, filled from tagFontColor.
    if ((!TextUtils.isEmpty(rowInfo.tagFontColor)) && (fontColor.contains("tag_font_color"))) {
      ((ObjectNode)localJsonNode.get("tag")).put("font_color", rowInfo.tagFontColor);
    } else if (fontColor.contains("{")) {
      ((ObjectNode)localJsonNode.get("tag")).remove("font_color");
    }
    String str = localJsonNode.path("datetime").path("_secondary").path("hidden").asText();
    // Here only a null endDateHidden skips the replacement, so an empty string is still written
    // into the hidden entry.
    if ((rowInfo.endDateHidden != null) && (str.contains("end_date_hidden"))) {
      ((ObjectNode)localJsonNode.get("datetime").get("_secondary")).put("hidden", rowInfo.endDateHidden);
    } else if ((str.contains("{")) && (localJsonNode.get("datetime") != null) && (localJsonNode.get("datetime").get("_secondary") != null)) {
      ((ObjectNode)localJsonNode.get("datetime").get("_secondary")).remove("hidden");
    }
    if (holder.start != null) {
      Themer.applyTextStyle("datetime", holder.start, localJsonNode, null);
    }
    if (holder.end != null) {
      try
      {
        // get returns null when the theme has no datetime entry; the NullPointerException that
        // follows is caught, the end view keeps its current style and only a warning is logged.
        JsonNode secondaryNode = localJsonNode.get("datetime").path(Themer.SpecificThemeSelector.Secondary.suffix);
        Themer.applyTextStyle("datetime", holder.end, secondaryNode, null);
      }
      catch (Exception localException)
      {
        Logger.warn(TAG, "unable to apply secondary on datetime");
      }
    }
    if (holder.tag != null) {
      Themer.applyTextStyle("tag", holder.tag, localJsonNode, null);
    }
    if (holder.sideBar != null) {
      Themer.applyBackground("image_view", holder.sideBar, localJsonNode, null);
    }
    if (holder.checkmark != null) {
      Themer.applyCheckmark(holder.checkmark, themedRowNode());
    }
    if (holder.number != null) {
      // The number view takes the tag's text style.
      Themer.applyTextStyle("tag", holder.number, localJsonNode, null);
    }
    if (holder.expander != null) {
      Themer.applyExpanderColor("title", holder.expander, localJsonNode);
    }
    if (holder.separator != null) {
      Themer.applyDivider(holder.separator, localJsonNode);
    }
  }
  
  @Override
  public final RowInflater.RowViewHolder createHolder(View paramView)
  {
    // findViewById returns null for an id the layout lacks; bind and applyTheme check each field
    // for that.
    Session2Holder localSession2Holder = new Session2Holder(paramView);
    localSession2Holder.title = ((TextView)paramView.findViewById(R.id.title));
    localSession2Holder.subtitle = ((TextView)paramView.findViewById(R.id.subtitle));
    localSession2Holder.image = ((ImageView)paramView.findViewById(R.id.image));
    localSession2Holder.badge = ((TextView)paramView.findViewById(R.id.badge));
    localSession2Holder.start = ((TextView)paramView.findViewById(R.id.start));
    localSession2Holder.end = ((TextView)paramView.findViewById(R.id.end));
    // bind casts the tag's and subtitle's layout params to RelativeLayout.LayoutParams, so both
    // must be children of a RelativeLayout.
    localSession2Holder.tag = ((TextView)paramView.findViewById(R.id.tag));
    localSession2Holder.layoutHours = ((LinearLayout)paramView.findViewById(R.id.layout_hours));
    localSession2Holder.checkmark = ((ImageView)paramView.findViewById(R.id.checkmark));
    localSession2Holder.expander = ((ImageView)paramView.findViewById(R.id.expander));
    localSession2Holder.number = ((TextView)paramView.findViewById(R.id.number));
    localSession2Holder.separator = paramView.findViewById(R.id.separator);
    localSession2Holder.sideBar = paramView.findViewById(R.id.side_bar);
    return localSession2Holder;
  }
  
  /**
   * Caches the row's views so bind and applyTheme need not look them up again; createHolder sets
   * every field, and each may be null.
   */
  public static final class Session2Holder
    extends RowInflater.RowViewHolder
  {
    public TextView end;
    public ImageView checkmark;
    public View separator;
    public View sideBar;
    public TextView tag;
    public ImageView expander;
    public TextView number;
    public TextView start;
    public LinearLayout layoutHours;
    
    public Session2Holder(View paramView)
    {
      super(paramView);
    }
  }
}
