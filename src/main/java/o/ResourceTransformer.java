/*
 * Generic contract for converting one resource type into another under decode options.
 */
package o;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformer<Z, R> {
    Resource<R> transform(Resource<Z> item, Options decodeOptions);
}
