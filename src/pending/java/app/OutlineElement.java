/*
 * Holds one entry of an outline tree: title, color, style, expanded flag, an optional action, a
 * subtitle and child elements. equals and hashCode rest only on title, color, style and action, so
 * entries that differ only in subtitle, expansion or children compare equal. Builder gathers the
 * same values with defaults, starting from a required title.
 */
package app;

import com.pspdfkit.framework.a;
import com.pspdfkit.framework.c;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class OutlineElement {
   public final String title;
   public final int color;
   public final int style;
   public String subtitle;
   public final boolean expanded;
   public OutlineAction action;
   public final List<OutlineElement> children;

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof OutlineElement)) {
         return false;
      } else {
         OutlineElement element = (OutlineElement)other;
         // Subtitle, expanded and children are left out, and the action is compared with
         // Objects.equals, so two null actions count as equal.
         return this.color != element.color ? false : (this.style != element.style ? false : (!Objects.equals(this.action, element.action) ? false : Objects.equals(this.title, element.title)));
      }
   }

   @Override
   public int hashCode() {
      // title.hashCode() is called directly, so a null title throws NullPointerException here,
      // although equals accepts null titles.
      int titleHash = this.title.hashCode();
      int color = this.color;
      int style = this.style;
      OutlineAction action = this.action;
      int actionHash;
      if (action != null) {
         actionHash = action.hashCode();
      } else {
         actionHash = 0;
      }

      // Children take no part, in line with equals.
      return ((titleHash * 31 + color) * 31 + style) * 31 + actionHash;
   }

   @Override
   public String toString() {
      return a.a(a.a("OutlineElement{action=").append(this.action).append(", title='"), this.title, '\'', ", color=")
            .append(this.color).append(", style=").append(this.style).append('}').toString();
   }

   private OutlineElement(String title, int color, int style, boolean expanded, OutlineAction action, String subtitle, List<OutlineElement> children) {
      this.title = title;
      this.color = color;
      this.style = style;
      // The given children list is stored as is, without copying, so later changes to that list
      // show through this element.
      this.children = children;
      this.action = action;
      this.subtitle = subtitle;
      this.expanded = expanded;
   }

   // The trailing byte parameter is unused; it only distinguishes this constructor from the private one.
   public OutlineElement(String title, int color, int style, boolean expanded, OutlineAction action, String subtitle, List children, byte unused) {
      this(title, color, style, expanded, action, subtitle, children);
   }

   public static final class Builder {
      public int color;
      public int style;
      public boolean expanded;
      public OutlineAction action;
      public String subtitle;
      public List<OutlineElement> children;
      public String title;

      public Builder(String title) {
         // Defaults are the color -16777216, style 0, not expanded, no action, no subtitle and an
         // empty list from Collections.emptyList, which cannot be modified.
         this.color = -16777216;
         this.style = 0;
         this.expanded = false;
         this.action = null;
         this.subtitle = null;
         this.children = Collections.emptyList();
         // The title goes through c.a before it is stored in the builder.
         c.a(title, "title");
         this.title = title;
      }
   }
}
