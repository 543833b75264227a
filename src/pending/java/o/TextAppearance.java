/*
 * Reads a text appearance style into colours, shadow, size, style, letter spacing and a font
 * reference, and applies them to a TextPaint. ensureTypeface builds a fallback typeface from a
 * family name or a generic family type. fetchFont then loads a font resource asynchronously when
 * one is set, and fontResolved makes later calls answer at once. prepareTypeface and applyToPaint
 * set the fallback immediately and swap in the fetched typeface when it arrives.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;

public class TextAppearance {
    public final ColorStateList textColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final ColorStateList shadowColor;
    public final int textStyle;
    private final int fontId;
    private boolean hasLetterSpacing;
    private String fontFamily;
    private int fontFamilyType;
    public float textSize;
    public final float letterSpacing;
    public Typeface typeface;
    /**
     * Set once a fetch has finished, whether it succeeded or failed, or when there is no font
     * resource; after that, fetchFont hands back the current typeface synchronously.
     */
    boolean fontResolved = false;
    public TextAppearance(Context context, int id) {
        TypedArray textAppearance = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
        textSize = textAppearance.getDimension(0, 0.0F);
        textColor = ResourceHelper.getColorStateList(context, textAppearance, 3);
        ResourceHelper.getColorStateList(context, textAppearance, 4);
        ResourceHelper.getColorStateList(context, textAppearance, 5);
        textStyle = textAppearance.getInt(2, 0);
        fontFamilyType = textAppearance.getInt(1, 1);
        // Attribute 12 takes priority over 10 when present, for both the resource id and the
        // family string.
        int fontFamilyIndex = textAppearance.hasValue(12) ? 12 : 10;
        fontId = textAppearance.getResourceId(fontFamilyIndex, 0);
        fontFamily = textAppearance.getString(fontFamilyIndex);
        textAppearance.getBoolean(14, false);
        shadowColor = ResourceHelper.getColorStateList(context, textAppearance, 6);
        shadowDx = textAppearance.getFloat(7, 0.0F);
        shadowDy = textAppearance.getFloat(8, 0.0F);
        shadowRadius = textAppearance.getFloat(9, 0.0F);
        textAppearance.recycle();
        // Letter spacing is read only on API 21 and later, where TextPaint.setLetterSpacing
        // exists; below that it stays off, and applyFontToPaint never sets it.
        if (Build.VERSION.SDK_INT >= 21) {
            TypedArray attributesArray = context.obtainStyledAttributes(id, R.styleable.TextAppearanceLetterSpacing);
            hasLetterSpacing = attributesArray.hasValue(0);
            letterSpacing = attributesArray.getFloat(0, 0.0F);
            attributesArray.recycle();
        } else {
            hasLetterSpacing = false;
            letterSpacing = 0.0F;
        }

    }

    public final void fetchFont(Context context, final FontCallback callback) {
        ensureTypeface();
        // Without a font resource there is nothing to load, so the call takes the synchronous path
        // with the fallback typeface.
        if (fontId == 0) {
            fontResolved = true;
        }

        if (fontResolved) {
            callback.onFontRetrieved(typeface, true);
        } else {
            try {
                FontLoader.loadFont(context, fontId, new FontLoader.FontRequestCallback() {
                    @Override
                    public final void onTypefaceRetrieved(Typeface typeface) {
                        // The loaded typeface is re-created with textStyle so the style's bold or
                        // italic still applies.
                        TextAppearance.this.typeface = Typeface.create(typeface, TextAppearance.this.textStyle);
                        fontResolved = true;
                        callback.onFontRetrieved(TextAppearance.this.typeface, false);
                    }

                    @Override
                    public final void onFontRetrievalFailed(int reason) {
                        fontResolved = true;
                        callback.onFontRetrievalFailed(reason);
                    }
                }, null);
            } catch (Resources.NotFoundException e) {
                fontResolved = true;
                callback.onFontRetrievalFailed(1);
            } catch (Exception e) {
                fontResolved = true;
                callback.onFontRetrievalFailed(-3);
            }
        }

    }

    public final void prepareTypeface(Context context, final TextPaint paint, final FontCallback callback) {
        ensureTypeface();
        // The paint gets the fallback typeface first so text can draw before an async load
        // completes; the wrapped callback re-applies the fetched typeface.
        applyFontToPaint(paint, typeface);
        fetchFont(context, new FontCallback() {
            @Override
            public final void onFontRetrieved(Typeface typeface, boolean fontAvailableSynchronously) {
                TextAppearance.this.applyFontToPaint(paint, typeface);
                callback.onFontRetrieved(typeface, fontAvailableSynchronously);
            }

            @Override
            public final void onFontRetrievalFailed(int reason) {
                callback.onFontRetrievalFailed(reason);
            }
        });
    }

    public final void ensureTypeface() {
        // A named family is tried first. If no typeface results, fontFamilyType picks a generic
        // face (1 sans serif, 2 serif, 3 monospace, otherwise default), and textStyle is then
        // applied to it.
        if (typeface == null && fontFamily != null) {
            typeface = Typeface.create(fontFamily, textStyle);
        }

        if (typeface == null) {
            switch (fontFamilyType) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
            }

            typeface = Typeface.create(typeface, textStyle);
        }

    }

    public final void applyToPaint(Context context, TextPaint textPaint, FontCallback callback) {
        prepareTypeface(context, textPaint, callback);
        // -16777216 is 0xFF000000, opaque black, used when no text colour is set.
        int textColorColor = -16777216;
        if (textColor != null) {
            // Colours are resolved for the paint's current drawable state, falling back to the
            // list's default colour.
            textColorColor = textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor());
        }

        textPaint.setColor(textColorColor);
        int shadowColorColor = 0;
        if (shadowColor != null) {
            shadowColorColor = shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor());
        }

        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColorColor);
    }

    public final void applyFontToPaint(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);
        // Only styles that were requested but are missing from the typeface are faked. Example:
        // textStyle 3 (bold and italic) on a typeface of style 1 gives ~1 & 3 = 2, so skew is
        // added for italic and fake bold stays off.
        int fake = ~typeface.getStyle() & textStyle;
        textPaint.setFakeBoldText((fake & 1) != 0);
        textPaint.setTextSkewX((fake & 2) != 0?-0.25F:0.0F);
        textPaint.setTextSize(textSize);
        if (Build.VERSION.SDK_INT >= 21 && hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }

    }
}
