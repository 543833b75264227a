/*
 * Static helpers that turn annotations and annotation tools into what the editing UI shows: icon
 * drawables, localized names and descriptions, default colors and a default text font. They also
 * read and write single annotation properties through numeric keys on `properties`. Setters return
 * true only when the annotation's type supports the change, and leave other types untouched. The
 * free text setters for stroke, text size and font can re-lay out the annotation, through the
 * private `a(FreeTextAnnotation, ScaleMode, Size)`, when both a page size and a scale mode are
 * passed. The only mutable shared state is the cached default font, which is built lazily under a
 * class-wide lock.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.framework.jni.NativeFormFlags;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;
import com.pspdfkit.utils.Size;
import com.roche.mytrialconnect.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import o.ActivityStarter;
import o.Annotation;
import o.AnnotationPreferences;
import o.CategoryEventPair;
import o.DescriptionProvider;
import o.FileAnnotation;
import o.FontInfo;
import o.FormAnnotationPair;
import o.InkAnnotation;
import o.LineAnnotation;
import o.NoteAnnotation;
import o.PolygonAnnotation;
import o.PolylineAnnotation;
import o.RedactionAnnotation;
import o.ScaleMode;
import o.ShapeAnnotation;
import o.SoundAnnotation;
import o.StampAnnotation;
import o.TitledItem;

/**
 * Holds only static members and no instance state. Many methods branch on `getType().ordinal()`,
 * and the casts in each case show which annotation class that ordinal stands for here, for example
 * 11 for a line and 26 for a redaction.
 */
public class gg {

    /** Default annotation color palette. */
    public static final List<Integer> a = Collections.unmodifiableList(Arrays.asList(
            Color.rgb(255, 255, 255),
            Color.rgb(188, 198, 203),
            Color.rgb(130, 141, 147),
            Color.rgb(85, 93, 97),
            Color.rgb(0, 0, 0),
            Color.rgb(109, 80, 52),
            Color.rgb(192, 39, 76),
            Color.rgb(223, 71, 79),
            Color.rgb(245, 164, 42),
            Color.rgb(254, 232, 49),
            Color.rgb(158, 214, 0),
            Color.rgb(63, 179, 60),
            Color.rgb(8, 204, 180),
            Color.rgb(34, 147, 251),
            Color.rgb(75, 100, 227),
            Color.rgb(143, 91, 255),
            Color.rgb(226, 67, 252),
            Color.rgb(253, 99, 145)));

    /** Color palette that starts with a transparent entry. */
    public static final List<Integer> b_3 = Collections.unmodifiableList(Arrays.asList(
            Color.TRANSPARENT,
            Color.rgb(255, 255, 255),
            Color.rgb(188, 198, 203),
            Color.rgb(130, 141, 147),
            Color.rgb(85, 93, 97),
            Color.rgb(0, 0, 0),
            Color.rgb(192, 39, 76),
            Color.rgb(223, 71, 79),
            Color.rgb(245, 164, 42),
            Color.rgb(254, 232, 49),
            Color.rgb(158, 214, 0),
            Color.rgb(63, 179, 60),
            Color.rgb(8, 204, 180),
            Color.rgb(34, 147, 251),
            Color.rgb(75, 100, 227),
            Color.rgb(143, 91, 255),
            Color.rgb(226, 67, 252),
            Color.rgb(253, 99, 145)));

    /** Highlight colors. */
    public static final List<Integer> c_2 = Collections.unmodifiableList(Arrays.asList(
            Color.rgb(0xFF, 0xEE, 0x58),
            Color.rgb(0xFF, 0xA7, 0x26),
            Color.rgb(0xEF, 0x53, 0x50),
            Color.rgb(0xEC, 0x40, 0x7A),
            Color.rgb(0x42, 0xA5, 0xF5),
            Color.rgb(0x66, 0xBB, 0x6A)));

    /** Material colors. */
    public static final List<Integer> d = Collections.unmodifiableList(Arrays.asList(
            Color.rgb(244, 67, 54),
            Color.rgb(139, 195, 74),
            Color.rgb(33, 150, 243),
            Color.rgb(252, 237, 140),
            Color.rgb(233, 30, 99),
            Color.rgb(250, 250, 250),
            Color.rgb(224, 224, 224),
            Color.rgb(158, 158, 158),
            Color.rgb(66, 66, 66),
            Color.rgb(33, 33, 33)));

    /** Color presets. */
    public static final List<Integer> e = Collections
            .unmodifiableList(Arrays.asList(-8781810, -13281254, -15459505, -13491091, -3563453, Color.rgb(244, 67, 54), Color.rgb(139, 195, 74), Color.rgb(33, 150, 243),
                    Color.rgb(252, 237, 140), Color.rgb(233, 30, 99), -11010038, Color.rgb(224, 224, 224), Color.rgb(158, 158, 158), Color.rgb(66, 66, 66), Color.rgb(0, 0, 0)));

    /** Note icon names. */
    public static final List<String> f = Collections.unmodifiableList(Arrays.asList(
            "Comment",
            "RightPointer",
            "RightArrow",
            "Check",
            "Circle",
            "Cross",
            "Insert",
            "NewParagraph",
            "Note",
            "Paragraph",
            "Help",
            "Star"));

    /**
     * Cached default font. It is null until the first call to `a()`, which always leaves it
     * non-null, and it is never reset afterwards.
     */
    private static FontInfo k;

    /** Note icon drawables by icon name. */
    private static final Map<String, Integer> g = uf.a(
            qg.a("Comment", R.drawable.pspdf__note_icon_comment),
            qg.a("RightPointer", R.drawable.pspdf__note_icon_right_pointer),
            qg.a("RightArrow", R.drawable.pspdf__note_icon_right_arrow),
            qg.a("Check", R.drawable.pspdf__note_icon_check),
            qg.a("Circle", R.drawable.pspdf__note_icon_circle),
            qg.a("Cross", R.drawable.pspdf__note_icon_cross),
            qg.a("Insert", R.drawable.pspdf__note_icon_insert),
            qg.a("NewParagraph", R.drawable.pspdf__note_icon_new_paragraph),
            qg.a("Note", R.drawable.pspdf__note_icon_note),
            qg.a("Paragraph", R.drawable.pspdf__note_icon_paragraph),
            qg.a("Help", R.drawable.pspdf__note_icon_help),
            qg.a("Star", R.drawable.pspdf__note_icon_star),
            // "Key" has an icon but is not listed in f.
            qg.a("Key", R.drawable.pspdf__note_icon_key));

    /** Fallback note icon drawable. */
    private static final Integer h = R.drawable.pspdf__note_icon_note;

    /** File icon drawables by icon name. */
    private static final Map<String, Integer> i = uf.a(
            qg.a("Graph", R.drawable.pspdf__file_icon_graph),
            qg.a("Paperclip", R.drawable.pspdf__file_icon_paperclip),
            qg.a("PushPin", R.drawable.pspdf__file_icon_push_pin),
            qg.a("Tag", R.drawable.pspdf__file_icon_tag));

    /** Fallback file icon drawable. */
    private static final Integer j = R.drawable.pspdf__file_icon_paperclip;

    /**
     * Gets or builds a default font that can be used to display text in annotations.
     * Usually Roboto; otherwise /system/fonts/DroidSans.ttf or the system sans-serif font.
     */
    public static FontInfo a() {
        // Locking on the class object means concurrent first calls build the font only once. In
        // this class `k` is read and written only inside this block.
        synchronized (gg.class) {
            // Later calls skip the whole lookup and return the cached value, so font lists that
            // change after the first call are not picked up.
            if (k == null) {
                // The lookup by name comes first; a null result falls through to the first
                // available font.
                FontInfo robotoFont = b.p().getFontByName("Roboto");
                if (robotoFont != null) {
                    k = robotoFont;
                } else if (!b.p().getAvailableFonts().isEmpty()) {
                    // Takes the first entry of the available list as the next choice, fetching the
                    // list a second time to read it.
                    k = (FontInfo) b.p().getAvailableFonts().get(0);
                } else {
                    // Only logs a warning; `k` is still null here, and the block below fills it,
                    // so the method never returns null.
                    PdfLog.w("PSPDFKit.Text", "Default annotation font could not be loaded");
                }

                // Catches both the case that logged the warning and a null entry taken from the
                // available list.
                if (k == null) {
                    // Neither Roboto nor another available font was found, use DroidSans or the
                    // system built-in font.
                    Typeface typeface;
                    File systemFontFile = new File("/system/fonts/DroidSans.ttf");
                    // Checking the file exists keeps `createFromFile` from being handed a missing
                    // path; without the file the platform sans-serif typeface is used.
                    if (systemFontFile.exists()) {
                        typeface = Typeface.createFromFile(systemFontFile);
                    } else {
                        typeface = Typeface.SANS_SERIF;
                    }
                    // The name "DroidSans" is recorded even when the typeface is the platform
                    // sans-serif fallback.
                    k = new FontInfo("DroidSans", typeface);
                }
            }
            return k;
        }
    }

    /**
     * Get a note icon resource for name.
     */
    public static int b(String name) {
        // An unknown name falls back to the note drawable. For example, "Star" maps to the star
        // icon, "Key" maps to the key icon, and "Foo" maps to the note icon.
        Integer icon = g.get(name);
        if (icon == null) {
            icon = h;
        }
        return icon;
    }

    /**
     * Get note icon resource for note annotation, file icon resource for file annotation, or the
     * sound icon for sound annotation.
     */
    public static int c(Annotation annotation) {
        // Property 4000 holds the icon name for both note and file annotations. Each branch
        // applies its own default when it is unset.
        if (annotation instanceof NoteAnnotation) {
            String noteIcon = ((NoteAnnotation) annotation).properties.e(4000);
            // A note without an icon name is shown as "Note", and an unknown name also ends at the
            // note drawable through `b(String)`.
            return b(noteIcon != null ? noteIcon : "Note");
        } else if (annotation instanceof FileAnnotation) {
            String iconName = ((FileAnnotation) annotation).properties.e(4000);
            // File annotations default to "PushPin" when no name is stored. A stored name that is
            // missing from map `i`, such as "Foo", resolves to the paperclip fallback `j`, while
            // "Graph" resolves to the graph icon.
            iconName = iconName != null ? iconName : "PushPin";
            Integer iconResource = i.get(iconName);
            return iconResource != null ? iconResource : j;
        } else if (annotation instanceof SoundAnnotation) {
            ((SoundAnnotation) annotation).properties.e(4000);
            // Sound annotations always get the same sound drawable, whatever icon name is stored.
            return R.drawable.pspdf__ic_sound;
        } else {
            // Any other annotation type throws, so callers must check the type before asking for
            // an icon.
            throw new IllegalArgumentException("Only note and file annotations are supported.");
        }
    }

    /**
     * Get the description of a redaction annotation, or null if the annotation is not a redaction annotation.
     */
    public static String d(final Annotation annotation) {
        // Only ordinal 26 is read as a redaction; its description lives under key 8002, the same
        // key `b(Annotation, String)` writes.
        switch (annotation.getType().ordinal()) {
            case 26:
                return ((RedactionAnnotation) annotation).properties.e(8002);
            default:
                return null;
        }
    }

    /**
     * Returns the tool and tool variant matching the given annotation.
     */
    public static CategoryEventPair<AnnotationTool, AnnotationToolVariant> e(Annotation annotation) {
        // Starts as NONE so that a type with no matching tool yields NONE rather than null.
        AnnotationTool tool = AnnotationTool.NONE;

        // Free text is split into two tools by its point list, the same list `h()` returns for
        // free text: an empty list gives FREETEXT and a non-empty one gives FREETEXT_CALLOUT.
        if (annotation.getType() == AnnotationType.FREETEXT) {
            // A FREETEXT type whose object is not a `FreeTextAnnotation` leaves the tool as NONE.
            if (annotation instanceof FreeTextAnnotation) {
                tool = (((FreeTextAnnotation) annotation).RatingCompat().isEmpty() ?
                        AnnotationTool.FREETEXT :
                        AnnotationTool.FREETEXT_CALLOUT);
            }
        } else {
            // Linear scan in enum declaration order. The first tool whose `access$001` type equals
            // the annotation's type wins, so declaration order decides when several tools share a
            // type.
            for (AnnotationTool annotationTool : AnnotationTool.values()) {
                if (annotation.getType() == annotationTool.access$001) {
                    tool = annotationTool;
                    break;
                }
            }
        }
        // The variant always comes from the annotation's core, whichever tool matched, so a NONE
        // tool can still carry a variant.
        final AnnotationToolVariant toolVariant = annotation.core.getVariant();
        return new CategoryEventPair<AnnotationTool, AnnotationToolVariant>(tool, toolVariant);
    }

    /**
     * Returns annotation icon drawable resource ID based on annotation type.
     */
    public static Integer f(Annotation annotation) {
        // Returns a boxed Integer, and every ordinal not listed, such as 0, 1 or 22 to 25, yields
        // null, so callers must handle null before unboxing.
        switch (annotation.getType().ordinal()) {
            case 2:
                return R.drawable.pspdf__ic_link;
            case 3:
                return R.drawable.pspdf__ic_highlight;
            case 4:
                return R.drawable.pspdf__ic_strikeout;
            case 5:
                return R.drawable.pspdf__ic_underline;
            case 6:
                return R.drawable.pspdf__ic_squiggly;
            case 7:
                FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
                // The free text intent is stored as an enum ordinal under key 1000, defaulting to
                // 0. A stored value outside the enum's range would throw
                // `ArrayIndexOutOfBoundsException` here.
                final FreeTextAnnotation.FreeTextAnnotationIntent freeTextIntent = FreeTextAnnotation.FreeTextAnnotationIntent.
                        values()[freeTextAnnotation.properties.a(1000, 0).intValue()];
                return (freeTextIntent == FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT)
                        ? R.drawable.pspdf__ic_freetext_callout
                        : R.drawable.pspdf__ic_freetext;
            case 8:
                return R.drawable.pspdf__ic_stylus;
            case 9:
                return R.drawable.pspdf__ic_square;
            case 10:
                return R.drawable.pspdf__ic_circle;
            case 11:
                return R.drawable.pspdf__ic_line;
            case 12:
                // Uses the same icon lookup as `c()`, so a note's list icon matches its page icon.
                final NoteAnnotation noteAnnotation = (NoteAnnotation) annotation;
                String iconName = noteAnnotation.properties.e(4000);
                return b(iconName != null ? iconName : "Note");
            case 13:
                return R.drawable.pspdf__ic_stamp;
            case 14:
                return R.drawable.pspdf__ic_caret;
            case 15:
            case 16:
                // Ordinals 15 and 16 share one rich media drawable.
                return R.drawable.pspdf__ic_richmedia;
            case 17:
                return R.drawable.pspdf__ic_widget;
            case 18:
                return R.drawable.pspdf__ic_file;
            case 19:
                return R.drawable.pspdf__ic_sound;
            case 20:
                return R.drawable.pspdf__ic_polygon;
            case 21:
                return R.drawable.pspdf__ic_polyline;
            case 26:
                return R.drawable.pspdf__ic_redaction;
            default:
                return null;
        }
    }

    /**
     * Return Left, and Right endpoints for a line, or null if the annotations does not have endpoints.
     */
    public static CategoryEventPair<LineEndType, LineEndType> g(Annotation annotation) {
        // Returns a pair of start and end types for lines and polylines, and for callouts only.
        // Any other type, including plain free text, yields null.
        switch (annotation.getType().ordinal()) {
            case 11:
                return ((LineAnnotation) annotation).getLineEndTypes();
            case 21:
                return ((PolylineAnnotation) annotation).getLineEndTypes();
            case 7:
                FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
                final FreeTextAnnotation.FreeTextAnnotationIntent freeTextIntent = FreeTextAnnotation.FreeTextAnnotationIntent.
                        values()[freeTextAnnotation.properties.a(1000, 0).intValue()];
                if (freeTextIntent == FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT) {
                    // Key 102 is read as a list of line end types, and only its first element is
                    // used. A null or empty list leaves the start as NONE.
                    List<LineEndType> endTypes = freeTextAnnotation.properties.a(102, ArrayList.class);
                    LineEndType startLineEndType = LineEndType.NONE;
                    if (endTypes != null && endTypes.size() != 0) {
                        startLineEndType = endTypes.get(0);
                    }
                    // A callout reports just one styled end; the second element is always NONE.
                    return new CategoryEventPair<>(startLineEndType, LineEndType.NONE);
                } else {
                    return null;
                }
            default:
                return null;
        }
    }

    /**
     * Returns the points of a line, polyline, polygon or free text callout, or an empty list.
     */
    public static List<PointF> h(Annotation annotation) {
        // Line points come from the stored pair, polyline and polygon points from their vertices,
        // and free text from the same list `e()` uses to detect callouts.
        switch (annotation.getType().ordinal()) {
            case 11:
                CategoryEventPair<PointF, PointF> linePointPair = ((LineAnnotation) annotation).getLinePointPair();
                // `Arrays.asList` gives a fixed-size list, so adding to or removing from the
                // result of this case throws.
                return Arrays.asList(linePointPair.first, linePointPair.second);
            case 21:
                return ((PolylineAnnotation) annotation).getVertices();
            case 20:
                return ((PolygonAnnotation) annotation).getVertices();
            case 7:
                return ((FreeTextAnnotation) annotation).RatingCompat();
            default:
                // Types without points get an immutable empty list rather than null, so callers
                // can iterate without a null check but must not modify it.
                return Collections.emptyList();
        }
    }

    /**
     * True for every type except line and sound annotations.
     */
    public static boolean i(Annotation annotation) {
        return (annotation.getType() != AnnotationType.LINE && annotation.getType() != AnnotationType.SOUND);
    }

    /**
     * Returns false for highlight, strikeout, underline, squiggly and redaction annotations.
     */
    public static boolean j(Annotation annotation) {
        // This method does no null check, so unlike `k()` and `m()` it throws on a null
        // annotation.
        switch (annotation.getType().ordinal()) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 26:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns true if the annotation is standalone and not read-only.
     */
    public static boolean k(Annotation annotation) {
        // The null check runs first, and `m()` repeats it. A hidden or read-only annotation fails
        // here.
        return (annotation != null && m(annotation) && !annotation.hasFlag(AnnotationFlags.READONLY));
    }

    /**
     * Returns true if the annotation is neither free text nor a note, is editable or has contents,
     * and is not AutoCAD SHX text.
     */
    public static boolean l(Annotation annotation) {
        // The type test runs first, so a null annotation throws before `k()` can check for null.
        // For example, a read-only square with non-empty contents passes through the contents
        // test, while a read-only square with no contents fails.
        return (annotation.getType() != AnnotationType.FREETEXT && annotation.getType() != AnnotationType.NOTE) &&
                (k(annotation) || !TextUtils.isEmpty(annotation.getContents())) &&
                !n(annotation);
    }

    /**
     * Returns true if the annotation is visible, has no contents set and is not a reply.
     */
    public static boolean m(Annotation annotation) {
        // All four conditions must hold: no HIDDEN flag, no NOVIEW flag, a null `contents` field,
        // and no reply UUID. It reads the field directly rather than `getContents()`, so an empty
        // but non-null string fails the check.
        return (annotation != null && !annotation.hasFlag(AnnotationFlags.HIDDEN) && !annotation.hasFlag(AnnotationFlags.NOVIEW) && (annotation.contents == null && annotation.core
                .getInReplyToUuid() == null));
    }

    public static boolean n(Annotation annotation) {
        // Key 6 holds the creator name, the same key the creator default below writes.
        final String creator = annotation.properties.e(6);
        // The literal is the receiver, so a missing creator gives false instead of throwing, and
        // case is ignored in the match.
        return "AutoCAD SHX Text".equalsIgnoreCase(creator);
    }

    public static boolean o(Annotation annotation) {
        return annotation.getType() == AnnotationType.STAMP;
    }

    public static boolean p(Annotation annotation) {
        // Media annotations qualify unless their type is LINE.
        return annotation.isMedia() && (annotation.getType() != AnnotationType.LINE);
    }

    /**
     * Get title string resource for annotation tool.
     */
    public static int b(AnnotationTool tool) {
        // The eraser has no annotation type of its own, so it gets a dedicated string resource.
        // Every other tool is named after its annotation type.
        if (tool == AnnotationTool.ERASER) {
            return 2132017444;
        } else {
            // Uses the type name mapping, so a tool whose type is not listed there receives the
            // generic fallback string.
            return a(tool.access$001);
        }
    }

    /**
     * Sets the stroke width of the annotation.
     *
     * @return true, if successful, false otherwise.
     */
    public static boolean b(Annotation annotation, int strokeWidth,
            Size pageSize, ScaleMode freeTextScaleMode) {
        // Ink width goes through `setLineWidth`, while shapes and free text store the width as a
        // float under key 101. For example, 3 is stored as 3.0f. Any other type returns false and
        // is not changed.
        switch (annotation.getType().ordinal()) {
            case 8:
                ((InkAnnotation) annotation).setLineWidth((float) strokeWidth);
                return true;
            case 11:
            // Ordinals 11, 20 and 21 are cast to `ShapeAnnotation`, so their classes must share
            // that base.
            case 20:
            case 21:
                ((ShapeAnnotation) annotation).properties
                        .a(101, (float) strokeWidth);
                return true;
            case 7:
            case 9:
            case 10:
                annotation.properties.a(101, (float) strokeWidth);
                // Only free text is laid out again, and only when both the page size and the scale
                // mode are given. Squares and circles never are.
                if (annotation instanceof FreeTextAnnotation && pageSize != null && freeTextScaleMode != null) {
                    a((FreeTextAnnotation) annotation, freeTextScaleMode, pageSize);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Get the name string resource for the annotation type.
     */
    public static int a(AnnotationType type) {
        // Each listed ordinal has its own name string. Every other ordinal, including 2 and 12,
        // gets the fallback string.
        switch (type.ordinal()) {
            case 3:
                return 2132017567;
            case 4:
                return 2132017578;
            case 5:
                return 2132017580;
            case 6:
                return 2132017577;
            case 7:
                return 2132017566;
            case 8:
                return 2132017568;
            case 9:
                return 2132017458;
            case 10:
                return 2132017443;
            case 11:
                return 2132017449;
            case 13:
                return 2132017460;
            case 20:
                return 2132017452;
            case 21:
                return 2132017453;
            case 26:
                return 2132017454;
            default:
                return 2132017463;
        }
    }

    /**
     * Get the font of a free text annotation, or null.
     */
    public static FontInfo b(Annotation annotation) {
        switch (annotation.getType().ordinal()) {
            case 7:
                // Reads the font name written under key 1001 by `a(Annotation, FontInfo, ...)` and
                // resolves it back into a `FontInfo`.
                String fontName = ((FreeTextAnnotation) annotation).properties.e(1001);
                return b.p().getFontByName(fontName);
            default:
                return null;
        }
    }

    /**
     * Set the description of a redaction annotation.
     */
    public static boolean b(Annotation annotation, String description) {
        switch (annotation.getType().ordinal()) {
            case 26:
                RedactionAnnotation redactionAnnotation = (RedactionAnnotation) annotation;
                // Stores the description under key 8002, where `d()` reads it back. Other types
                // return false and are not modified.
                redactionAnnotation.properties.a(8002, description);
                return true;
            default:
                return false;
        }
    }

    /**
     * Get the default tool color.
     */
    public static int a(Context context, AnnotationTool tool) {
        // Delegates with the variant returned by
        // `AnnotationToolVariant.AudioAttributesCompatParcelizer()`, so the default color equals
        // the color of that variant.
        return a(context, tool, AnnotationToolVariant.AudioAttributesCompatParcelizer());
    }

    /**
     * Get the color for different tool variants.
     */
    public static int a(Context context, AnnotationTool tool, AnnotationToolVariant variant) {
        int colorRes;
        // The switch chooses a color resource by tool ordinal, and the resource is resolved into a
        // color int at the end. Tools not listed share the same resource as ordinal 1.
        switch (tool.ordinal()) {
            case 1:
                colorRes = 2131099927;
                break;
            case 2:
                colorRes = 2131099931;
                break;
            case 3:
                colorRes = 2131099932;
                break;
            case 4:
                colorRes = 2131099930;
                break;
            case 5:
                colorRes = 2131099926;
                break;
            case 7:
                // Only ordinal 7 looks at the variant: its highlighter preset gets the same
                // resource as ordinal 1, and every other variant gets the resource shared by
                // ordinals 8 and 11 to 15.
                colorRes = variant.equals(AnnotationToolVariant.RemoteActionCompatParcelizer(AnnotationToolVariant.Preset.HIGHLIGHTER))
                        ? 2131099927
                        : 2131099928;
                break;
            case 8:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                colorRes = 2131099928;
                break;
            case 20:
                // Ordinal 20 returns 0 at once, which as a color int is fully transparent, without
                // touching the context.
                return 0;
            case 21:
                colorRes = 2131099929;
                break;
            default:
                colorRes = 2131099927;
                break;
        }
        // The resource is resolved against the given context, so the result follows that context's
        // theme and configuration.
        return ActivityStarter.getColor(context, colorRes);
    }

    /**
     * Get the default tool fill color.
     */
    public static int a(AnnotationTool tool) {
        // Only ordinal 21 gets an opaque black fill; every other tool starts with a transparent
        // fill.
        switch (tool.ordinal()) {
            case 21:
                return Color.BLACK;
            default:
                return Color.TRANSPARENT;
        }
    }

    /**
     * Returns a description of the annotation: its contents if set, otherwise a localized default
     * for its type.
     */
    public static String a(Context context, Annotation annotation) {
        // In most cases a localized default label is replaced by the annotation's non-empty
        // contents. Links and the default case read key 2 instead, the text markup types use the
        // helper that also asks a `DescriptionProvider`, and ink and stamps build their text.
        String str;
        switch (annotation.getType().ordinal()) {
            case 2:
                str = uf.d(context, 2132017450);
                // Links read key 2 rather than `getContents()`; when it is empty, the localized
                // link label stays.
                final String linkContents = annotation.properties.e(2);
                if (!TextUtils.isEmpty(linkContents)) {
                    str = linkContents;
                }
                break;
            case 3:
                // Highlight and the other markup ordinals try contents, then the provider's
                // description, then the localized label, in that order.
                str = a(annotation, uf.d(context, 2132017447));
                break;
            case 4:
                str = a(annotation, uf.d(context, 2132017461));
                break;
            case 5:
                str = a(annotation, uf.d(context, 2132017462));
                break;
            case 6:
                str = a(annotation, uf.d(context, 2132017459));
                break;
            case 7: {
                str = uf.d(context, 2132017446);
                final String contents = annotation.getContents();
                if (!TextUtils.isEmpty(contents)) {
                    str = contents;
                }
                break;
            }
            case 8:
                str = uf.d(context, 2132017448);
                final String inkContents = annotation.getContents();
                if (!TextUtils.isEmpty(inkContents)) {
                    str = inkContents;
                } else {
                    StringBuilder descriptionBuilder = new StringBuilder();
                    descriptionBuilder.append(str);
                    if (annotation instanceof InkAnnotation) {
                        // Key 100 holds the ink strokes as a list of point lists. A missing value
                        // counts as zero strokes rather than skipping the count.
                        List<List<PointF>> lines = ((InkAnnotation) annotation).properties.a(100, List.class);
                        if (lines == null) {
                            lines = new ArrayList<>();
                        }
                        int nLines = lines.size();
                        descriptionBuilder.append(", ");
                        // The count is appended through a plural resource with `nLines` as both
                        // quantity and format argument. For example, three strokes give the ink
                        // label, then ", ", then the plural text formatted with 3.
                        descriptionBuilder.append(uf.a(context, 2131886103, null, nLines, new Object[]{Integer.valueOf(nLines)}));
                    }
                    str = descriptionBuilder.toString();
                }
                break;
            case 9:
                str = uf.d(context, 2132017458);
                final String squareContents = annotation.getContents();
                if (!TextUtils.isEmpty(squareContents)) {
                    str = squareContents;
                }
                break;
            case 10:
                str = uf.d(context, 2132017443);
                final String circleContents = annotation.getContents();
                if (!TextUtils.isEmpty(circleContents)) {
                    str = circleContents;
                }
                break;
            case 11:
                str = uf.d(context, 2132017449);
                final String lineContents = annotation.getContents();
                if (!TextUtils.isEmpty(lineContents)) {
                    str = lineContents;
                }
                break;
            case 12:
                str = uf.d(context, 2132017451);
                final String noteContents = annotation.getContents();
                if (!TextUtils.isEmpty(noteContents)) {
                    str = noteContents;
                }
                break;
            case 13: {
                String defLabel = uf.d(context, 2132017460);
                StringBuilder descriptionBuilder = new StringBuilder();
                boolean label = false;
                // A stamp's custom label under key 6002 comes first, and a colon joins it to the
                // contents only when both exist.
                if (annotation instanceof StampAnnotation) {
                    String customlabel = ((StampAnnotation) annotation).properties.e(6002);
                    if (!TextUtils.isEmpty(customlabel)) {
                        label = true;
                        descriptionBuilder.append(customlabel);
                    }
                }

                String contents = annotation.getContents();
                if (!TextUtils.isEmpty(contents)) {
                    if (label) {
                        descriptionBuilder.append(": ");
                    }
                    descriptionBuilder.append(contents);
                }

                // For example, label "Approved" with contents "ok" gives "Approved: ok", contents
                // alone give "ok", and with neither the localized stamp label is used.
                str = descriptionBuilder.toString();
                if (TextUtils.isEmpty(str)) {
                    str = defLabel;
                }
                break;
            }
            case 15:
                // Rich media ordinals 15 and 16 always use their fixed labels and ignore contents.
                str = uf.d(context, 2132017455);
                break;
            case 16:
                str = uf.d(context, 2132017456);
                break;
            case 18:
                str = uf.d(context, 2132017445);
                final String fileContents = annotation.getContents();
                if (!TextUtils.isEmpty(fileContents)) {
                    str = fileContents;
                }
                break;
            case 19:
                str = uf.d(context, 2132017457);
                final String soundContents = annotation.getContents();
                if (!TextUtils.isEmpty(soundContents)) {
                    str = soundContents;
                }
                break;
            case 20:
                str = uf.d(context, 2132017452);
                final String polygonContents = annotation.getContents();
                if (!TextUtils.isEmpty(polygonContents)) {
                    str = polygonContents;
                }
                break;
            case 21:
                str = uf.d(context, 2132017453);
                final String polylineContents = annotation.getContents();
                if (!TextUtils.isEmpty(polylineContents)) {
                    str = polylineContents;
                }
                break;
            case 26:
                str = uf.d(context, 2132017454);
                final String redactionContents = annotation.getContents();
                if (!TextUtils.isEmpty(redactionContents)) {
                    str = redactionContents;
                }
                break;
            default:
                // Types without a case fall back to key 2, turning a null or empty value into ""
                // so this branch never returns null.
                str = annotation.properties.e(2);
                if (TextUtils.isEmpty(str)) {
                    str = "";
                }
                break;
        }
        return str;
    }

    /**
     * Returns the item's title, or its normalized URL if it has one.
     */
    public static String a(Context context, TitledItem item) {
        // The item must also be an `ha`, or this cast throws `ClassCastException`.
        final ha host = (ha) item;
        // A null `c()` result means the title is shown; a null or empty title is replaced by a
        // localized default.
        if (host.c() == null) {
            final String title = item.getTitle();
            return (title == null || title.length() == 0) ? uf.d(context, 2132017423) : title;
        } else {
            // Otherwise `c()` is converted by `c.a`, and a null result gives a different localized
            // default.
            final String actionHost = c.a(host.c());
            return (actionHost == null) ? uf.d(context, 2132017759) : actionHost;
        }
    }

    /**
     * Returns the rotation of the annotation.
     */
    public static int a(Annotation annotation) {
        // Stamps compute their value through `p2.a`. Other types store it under key 10, defaulting
        // to 0 when unset.
        if (annotation.getType() == AnnotationType.STAMP) {
            return p2.a((StampAnnotation) annotation);
        } else {
            return annotation.properties.a(10, 0).intValue();
        }
    }

    /**
     * Sets the text size of a free text annotation.
     * The page size and scale mode are used to update the appearance after the change.
     *
     * @return true, if successful, false otherwise.
     */
    public static boolean a(Annotation annotation, int textSize, Size pageSize, ScaleMode scaleMode) {
        if (annotation.getType() == AnnotationType.FREETEXT) {
            FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
            // The size is stored as a float under key 1002, so 12 becomes 12.0f.
            freeTextAnnotation.properties.a(1002, (float) textSize);
            // The native sync runs before the optional relayout, and it runs even when no page
            // size or scale mode is given.
            freeTextAnnotation.core.synchronizeToNativeObjectIfAttached();
            if (pageSize != null && scaleMode != null) {
                a(freeTextAnnotation, scaleMode, pageSize);
            }
            return true;
        }
        return false;
    }

    /**
     * Sets the line ends of a line, polyline or free text callout annotation.
     *
     * @return true, if successful, false otherwise.
     */
    public static boolean a(Annotation annotation, LineEndType startLineEnd, LineEndType endLineEnd) {
        // Lines and polylines take both ends; callouts take only the start; every other type,
        // including plain free text, returns false without changes.
        switch (annotation.getType().ordinal()) {
            case 11:
                ((LineAnnotation) annotation).setLineEnds(startLineEnd, endLineEnd);
                return true;
            case 21:
                ((PolylineAnnotation) annotation).setLineEnds(startLineEnd, endLineEnd);
                return true;
            case 7:
                FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
                final FreeTextAnnotation.FreeTextAnnotationIntent freeTextIntent = FreeTextAnnotation.FreeTextAnnotationIntent.
                        values()[freeTextAnnotation.properties.a(1000, 0).intValue()];
                if (freeTextIntent == FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT) {
                    // Only startLineEnd is applied to a callout; endLineEnd is ignored for this
                    // type.
                    freeTextAnnotation.AudioAttributesCompatParcelizer(startLineEnd);
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * Set the font of a FreeText annotation.
     */
    public static boolean a(Annotation annotation, FontInfo font, Size pageSize, ScaleMode freeTextScaleMode) {
        switch (annotation.getType().ordinal()) {
            case 7:
                FreeTextAnnotation freeTextAnnotation = (FreeTextAnnotation) annotation;
                // The font must be non-null, because its `name` field is read. Only that name is
                // stored, under key 1001, and `b(Annotation)` resolves it back later.
                freeTextAnnotation.properties.a(1001, font.name);
                if (pageSize != null && freeTextScaleMode != null) {
                    a(freeTextAnnotation, freeTextScaleMode, pageSize);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Updates the appearance of a free text annotation for the given scale mode and page size.
     */
    private static void a(FreeTextAnnotation annotation, ScaleMode scaleMode, Size pageSize) {
        // Each free text setter in this class relays out through this single call, always passing
        // null as the last argument.
        uf.a(annotation, scaleMode, pageSize, null);
    }

    /**
     * Set the color of a redaction annotation, with full alpha.
     */
    public static boolean a(Annotation annotation, int color) {
        switch (annotation.getType().ordinal()) {
            case 26:
                RedactionAnnotation redactionAnnotation = (RedactionAnnotation) annotation;
                // The adjusted color is stored boxed under key 8001. Non-redaction types return
                // false and are not modified.
                redactionAnnotation.properties.a(8001, Integer.valueOf(uf.d(color)));
                return true;
            default:
                return false;
        }
    }

    /**
     * Set boolean property 8003 of a redaction annotation.
     */
    public static boolean a(Annotation annotation, boolean embedded) {
        switch (annotation.getType().ordinal()) {
            case 26:
                RedactionAnnotation redactionAnnotation = (RedactionAnnotation) annotation;
                // Stores the flag boxed under key 8003 for redactions only; every other type
                // returns false.
                redactionAnnotation.properties.a(8003, Boolean.valueOf(embedded));
                return true;
            default:
                return false;
        }
    }

    public static boolean a(AnnotationProperty prop) {
        // True for every property except ANNOTATION_NOTE.
        return prop != AnnotationProperty.ANNOTATION_NOTE;
    }

    /**
     * Computes a size from the overlay's screen rectangle width; 0 for other layout params.
     */
    public static int a(ViewGroup.LayoutParams params) {
        // Only overlay layout params carry a screen rectangle; any other params, including null,
        // give 0.
        if (params instanceof OverlayLayoutParams) {
            final RectF dimensions = ((OverlayLayoutParams) params).IconCompatParcelizer.getScreenRect();

            // Both calls receive the rectangle's width truncated to an int, so a width of 120.7 is
            // passed as 120, together with -1 and null.
            final int heightLegacy = uf.b((int) dimensions.width(), -1, null);
            final int maxWidth = uf.a((int) dimensions.width(), -1, null);

            // Multiplication binds tighter than the shift, so this is the product times 4. For
            // example, 100 and 50 give 5000 << 2, which is 20000.
            return maxWidth * heightLegacy << 2;
        } else {
            return 0;
        }
    }

    /**
     * Fallback chain for text markup descriptions: non-empty contents win, then a non-empty
     * description from a `DescriptionProvider`, then the given fallback. For example, empty
     * contents and a description of "note" return "note".
     */
    private static String a(final Annotation annotation, final String fallback) {
        final String contents = annotation.getContents();
        if (!TextUtils.isEmpty(contents)) {
            return contents;
        }

        if (annotation instanceof DescriptionProvider) {
            final String description = ((DescriptionProvider) annotation).getDescription();
            if (!TextUtils.isEmpty(description)) {
                return description;
            }
        }

        return fallback;
    }

    /**
     * Get the label string resource for a note icon name, or 0.
     */
    public static int a(String iconName) {
        // Switching on a String throws `NullPointerException` for null, so callers must pass a
        // name. The 13 names listed include "Key", which is missing from `f`.
        switch (iconName) {
            case "Insert":
                return 2132017622;
            case "NewParagraph":
                return 2132017624;
            case "Comment":
                return 2132017619;
            case "Paragraph":
                return 2132017625;
            case "Key":
                return 2132017623;
            case "Help":
                return 2132017621;
            case "Note":
                return 2132017629;
            case "Star":
                return 2132017628;
            case "Check":
                return 2132017617;
            case "Cross":
                return 2132017620;
            case "RightArrow":
                return 2132017626;
            case "RightPointer":
                return 2132017627;
            case "Circle":
                return 2132017618;
            default:
                // Unknown names return 0, which callers must treat as no label rather than as a
                // resource.
                return 0;
        }
    }

    /**
     * Sets default creator for given annotation if not set.
     */
    public static void a(AnnotationPreferences annotationPreferences, Annotation annotation) {
        // Only an unset creator (null under key 6) is filled in; an empty string counts as set and
        // is kept.
        final String pdfAuthor = annotation.properties.e(6);
        if (pdfAuthor == null) {
            final String creator = annotationPreferences.getAnnotationCreator();
            // A null creator from the preferences leaves the annotation unchanged.
            if (creator != null) {
                annotation.properties.a(6, creator);
            }
        }
    }

    /**
     * Returns true if we can modify the given form pair.
     */
    public static boolean a(FormAnnotationPair formAnnotationPair) {
        // A pair can be edited only when it is non-null, its form field lacks the READONLY flag,
        // and its annotation lacks LOCKEDCONTENTS; the first check prevents the dereferences that
        // follow it from running on null.
        return formAnnotationPair != null && !formAnnotationPair.formElement.formField.getFlags().contains(NativeFormFlags.READONLY) &&
                !formAnnotationPair.annotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS);
    }
}
