/*
 * Reads every color and drawable used to style the outline view from the current theme, in one
 * pass, into immutable public fields. The constructor resolves a single TypedArray, first from the
 * theme attribute pspdf__outlineViewStyle and then from the PSPDFKit_OutlineView style, and copies
 * each entry into a final field. Any attribute that neither source defines falls back to a
 * built-in default. The array is recycled at the end, so a style object has to be created again to
 * pick up a theme change.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.roche.mytrialconnect.R;

import o.ActivityStarter;
import lib.ResourceTable.StyleableAttrs;

public final class OutlineViewStyle {
    /**
     * Fields ending in Color hold ARGB color ints, and fields ending in ResId hold drawable
     * resource ids. All of them are final and fixed once construction completes.
     */
    public final int accentColor;
    public final int activeColor;
    public final int annotationsIconResId;
    public final int backgroundColor;
    public final int backgroundResId;
    public final int bookmarksIconResId;
    public final int checkedColor;
    public final int collapseIconResId;
    public final int deleteIconBackgroundResId;
    public final int deleteIconResId;
    public final int disabledColor;
    public final int dividerColor;
    public final int doneIconResId;
    public final int dragHandleAltResId;
    public final int dragHandleResId;
    public final int editAltIconResId;
    public final int editIconResId;
    public final int errorColor;
    public final int expandIconResId;
    public final int focusedColor;
    public final int highlightColor;
    public final int hoverColor;
    public final int iconTintColor;
    public final int inactiveColor;
    public final int informationIconResId;
    public final int infoIconResId;
    public final int linkColor;
    public final int moveIconResId;
    public final int outlineIconResId;
    public final int pageColor;
    public final int pageSelectedColor;
    public final int pressedColor;
    public final int selectedColor;
    public final int separatorColor;
    public final int shadowColor;
    public final int sizeAltIconResId;
    public final int sizeIconResId;
    public final int subtitleColor;
    public final int textColorSecondary;
    public final int textPrimaryColor;
    public final int textSizeIconResId;
    public final int titleColor;

    public OutlineViewStyle(Context context) {
        // Lookup order is the theme attribute pspdf__outlineViewStyle, then the style
        // PSPDFKit_OutlineView, and for any attribute still missing, the default passed to each
        // getter below.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(null, StyleableAttrs.outlineViewStyleable, R.attr.pspdf__outlineViewStyle, R.style.PSPDFKit_OutlineView);
        // Color fallbacks are not literal values: ActivityStarter.resolveColor computes them
        // against this context from fixed resource ids, and several fields share the same id.
        this.backgroundColor = attributes.getColor(StyleableAttrs.backgroundColorAttr, ActivityStarter.resolveColor(context, 2131099951));
        // With no attribute set this stays 0, Android's invalid resource id, so users of this
        // field must treat 0 as "no background drawable".
        this.backgroundResId = attributes.getResourceId(StyleableAttrs.backgroundResIdAttr, 0);
        this.dividerColor = attributes.getColor(StyleableAttrs.dividerColorAttr, ActivityStarter.resolveColor(context, 2131099924));
        // The styleable index a field reads from does not always match the field's name, so check
        // the index before changing which attribute drives a field.
        this.selectedColor = attributes.getColor(StyleableAttrs.presenterAttr, ActivityStarter.resolveColor(context, 2131099951));
        this.pressedColor = attributes.getColor(StyleableAttrs.backgroundDrawableAttr, ActivityStarter.resolveColor(context, 2131099924));
        this.focusedColor = attributes.getColor(StyleableAttrs.popupThemeAttr, ActivityStarter.resolveColor(context, 2131099923));
        // Drawable fallbacks are fixed PSPDFKit icons, and some of them are reused, as
        // pspdf__ic_edit is here for collapse and again for edit and the alternate edit icon.
        this.expandIconResId = attributes.getResourceId(StyleableAttrs.expandIconResIdAttr, R.drawable.pspdf__ic_add);
        this.collapseIconResId = attributes.getResourceId(StyleableAttrs.collapseIconResIdAttr, R.drawable.pspdf__ic_edit);
        this.moveIconResId = attributes.getResourceId(StyleableAttrs.moveIconResIdAttr, R.drawable.pspdf__ic_done);
        this.hoverColor = attributes.getColor(StyleableAttrs.autoSizeUniformConfigAttr, ActivityStarter.resolveColor(context, 2131099924));
        this.deleteIconResId = attributes.getResourceId(StyleableAttrs.deleteIconResIdAttr, R.drawable.pspdf__ic_delete);
        // This is one of the few colors whose fallback is a literal int passed straight to
        // getColor instead of a resolved resource.
        this.textColorSecondary = attributes.getColor(StyleableAttrs.textColorSecondaryAttr, -1);
        // If the theme does not set it, the error color is Color.RED whatever the context.
        this.errorColor = attributes.getColor(StyleableAttrs.errorColorAttr, Color.RED);
        // The drag handle and its alternate both fall back to the same drawable, so they only
        // differ when the theme sets them.
        this.dragHandleResId = attributes.getResourceId(StyleableAttrs.dragHandleResIdAttr, R.drawable.pspdf__ic_drag_handle);
        this.iconTintColor = attributes.getColor(StyleableAttrs.iconTintColorAttr, ActivityStarter.resolveColor(context, 2131099924));
        this.pageColor = attributes.getColor(StyleableAttrs.windowTitleAttr, ActivityStarter.resolveColor(context, 2131099951));
        this.pageSelectedColor = attributes.getColor(StyleableAttrs.overlayModeAttr, ActivityStarter.resolveColor(context, 2131099924));
        this.editIconResId = attributes.getResourceId(StyleableAttrs.editIconResIdAttr, R.drawable.pspdf__ic_edit);
        this.doneIconResId = attributes.getResourceId(StyleableAttrs.doneIconResIdAttr, R.drawable.pspdf__ic_done);
        // With no themed value, the delete background falls back to the delete icon drawable
        // itself.
        this.deleteIconBackgroundResId = attributes.getResourceId(StyleableAttrs.deleteIconBackgroundResIdAttr, R.drawable.pspdf__ic_delete);
        this.activeColor = attributes.getColor(StyleableAttrs.activeColorAttr, ActivityStarter.resolveColor(context, 2131099924));
        this.dragHandleAltResId = attributes.getResourceId(StyleableAttrs.dragHandleAltResIdAttr, R.drawable.pspdf__ic_drag_handle);
        this.inactiveColor = attributes.getColor(StyleableAttrs.inactiveColorAttr, ActivityStarter.resolveColor(context, 2131099924));
        // The four tab icons (outline, bookmarks, annotations, information) each fall back to
        // their own pspdf__ic_outline_view drawable.
        this.outlineIconResId = attributes.getResourceId(StyleableAttrs.outlineIconResIdAttr, R.drawable.pspdf__ic_outline_view_outline);
        this.bookmarksIconResId = attributes.getResourceId(StyleableAttrs.bookmarksIconResIdAttr, R.drawable.pspdf__ic_outline_view_bookmarks);
        this.annotationsIconResId = attributes.getResourceId(StyleableAttrs.annotationsIconResIdAttr, R.drawable.pspdf__ic_outline_view_annotations);
        this.informationIconResId = attributes.getResourceId(StyleableAttrs.informationIconResIdAttr, R.drawable.pspdf__ic_outline_view_information);
        // Text and state colors follow the same pattern, a themed value first and then a
        // context-resolved resource color.
        this.textPrimaryColor = attributes.getColor(StyleableAttrs.textPrimaryColorAttr, ActivityStarter.resolveColor(context, 2131099934));
        this.linkColor = attributes.getColor(StyleableAttrs.linkColorAttr, ActivityStarter.resolveColor(context, 2131099923));
        this.highlightColor = attributes.getColor(StyleableAttrs.highlightColorAttr, ActivityStarter.resolveColor(context, 2131099951));
        this.titleColor = attributes.getColor(StyleableAttrs.titleColorAttr, ActivityStarter.resolveColor(context, 2131099986));
        this.subtitleColor = attributes.getColor(StyleableAttrs.subtitleColorAttr, ActivityStarter.resolveColor(context, 2131099987));
        this.separatorColor = attributes.getColor(StyleableAttrs.separatorColorAttr, ActivityStarter.resolveColor(context, 2131099989));
        this.checkedColor = attributes.getColor(StyleableAttrs.checkedColorAttr, ActivityStarter.resolveColor(context, 2131099988));
        this.disabledColor = attributes.getColor(StyleableAttrs.disabledColorAttr, ActivityStarter.resolveColor(context, 2131099934));
        // The size icon falls back to pspdf__ic_outline, while sizeAltIconResId below falls back
        // to pspdf__ic_size.
        this.sizeIconResId = attributes.getResourceId(StyleableAttrs.sizeIconResIdAttr, R.drawable.pspdf__ic_outline);
        this.infoIconResId = attributes.getResourceId(StyleableAttrs.infoIconResIdAttr, R.drawable.pspdf__ic_info);
        this.sizeAltIconResId = attributes.getResourceId(StyleableAttrs.sizeAltIconResIdAttr, R.drawable.pspdf__ic_size);
        this.accentColor = attributes.getColor(StyleableAttrs.accentColorAttr, ActivityStarter.resolveColor(context, 2131099923));
        this.shadowColor = attributes.getColor(StyleableAttrs.shadowColorAttr, ActivityStarter.resolveColor(context, 2131099951));
        this.editAltIconResId = attributes.getResourceId(StyleableAttrs.editAltIconResIdAttr, R.drawable.pspdf__ic_edit);
        // With no themed value, this icon uses pspdf__ic_done, the same drawable as doneIconResId
        // and moveIconResId.
        this.textSizeIconResId = attributes.getResourceId(StyleableAttrs.textSizeIconResIdAttr, R.drawable.pspdf__ic_done);
        // A TypedArray must be recycled after use, and every value has already been copied into
        // fields, so nothing reads from it after this.
        attributes.recycle();
    }
}
