package o;

/**
 * A decoration shown at the bottom of an item, such as a {@link TextProvider}.
 */
public interface BottomDecoration {
}
