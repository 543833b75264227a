/*
 * Options exposing a minimum, maximum and default alpha, with a builder setting the default.
 */
package o;

public interface AlphaOptions extends BaseOptions {
    float getMaxAlpha();

    float getMinAlpha();

    float getDefaultAlpha();

    public interface Builder<T> extends BaseOptions.Builder<T> {
        T setDefaultAlpha(float alpha);
    }
}
