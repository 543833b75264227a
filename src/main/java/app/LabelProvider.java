package app;

/**
 * Supplies a text label as a CharSequence.
 */
public interface LabelProvider {
    CharSequence getLabel();
}
