package internal;

import java.util.List;

/**
 * Options for annotations that support an icon name.
 */
public interface IconNameOptions extends AnnotationOptions {
    /**
     * @return The default icon name.
     */
    String getDefaultIconName();

    /**
     * @return The list of available icon names.
     */
    List<String> getAvailableIconNames();
}
