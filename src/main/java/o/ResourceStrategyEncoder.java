/*
 * Glide encoder for Resource<T> that also tells Glide which encode strategy to use for the given
 * options.
 */
package o;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceStrategyEncoder<T> extends Encoder<Resource<T>> {
	com.bumptech.glide.load.EncodeStrategy getEncodeStrategy(Options options);

}
