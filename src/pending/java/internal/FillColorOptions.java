package internal;

import java.util.List;

/**
 * Options for annotations that support a fill color.
 */
public interface FillColorOptions extends AnnotationOptions {
    /**
     * @return The default fill color.
     */
    int getDefaultFillColor();

    /**
     * @return The list of available fill colors.
     */
    List<Integer> getAvailableFillColors();

    /**
     * @return whether the custom color picker is enabled or not.
     */
    boolean customColorPickerEnabled();
}
