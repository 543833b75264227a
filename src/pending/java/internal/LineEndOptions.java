package internal;

import com.pspdfkit.annotations.LineEndType;

import java.util.List;

/**
 * Options for annotations that have line ends.
 */
public interface LineEndOptions extends AnnotationOptions {

    /**
     * Setter for the default line end types.
     */
    interface DefaultLineEndSetter<T> extends AnnotationOptions.Setter<T> {
        /**
         * Sets the default line end types.
         *
         * @param lineEndTypes The new default line end types.
         */
        T setDefaultLineEnds(CategoryEventPair<LineEndType, LineEndType> lineEndTypes);
    }

    /**
     * @return the default line end types.
     */
    CategoryEventPair<LineEndType, LineEndType> getDefaultLineEnds();

    /**
     * @return The list of available line end types.
     */
    List<LineEndType> getAvailableLineEnds();
}
