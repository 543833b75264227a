package o;

public interface ResourceStrategyEncoder<T> extends DataEncoder<ResourceHolder<T>> {
	/**
	 * Lets the encode strategy vary with the given encode options.
	 */
	com.bumptech.glide.load.EncodeStrategy getEncodeStrategy(EncodeOptions options);

}
