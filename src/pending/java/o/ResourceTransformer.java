package o;

/**
 * Turns a holder of Z into a holder of R; options may be ignored.
 */
public interface ResourceTransformer<Z, R> {
    ResourceHolder<R> transform(ResourceHolder<Z> item, DecodeOptions decodeOptions);
}
