/*
 * Typed image request builder in which each option method delegates to the superclass and casts
 * the returned builder back to TranscodeRequestBuilder, so that fluent chains keep this concrete
 * type. Each cast succeeds only when the superclass returns an instance of this class; otherwise
 * the call throws ClassCastException. ManagedRequestManager.asClass creates instances and passes
 * in the glide, manager, target class and context.
 */
package o;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class TranscodeRequestBuilder<TranscodeType> extends TypedRequestBuilder implements Cloneable {
    /**
     * Package-private, so only code in package o can construct one. All four arguments go straight
     * to the superclass.
     */
    TranscodeRequestBuilder(com.bumptech.glide.Glide glide, BaseRequestManager baseRequestManager, Class cls, Context context) {
        super(glide, baseRequestManager, cls, context);
    }

    @Override
    public final RequestBuilder diskCache(CacheStrategy cacheStrategy) {
        return (TranscodeRequestBuilder) super.diskCache(cacheStrategy);
    }

    @Override
    public final TypedRequestBuilder intoTarget(ViewTarget viewTarget) {
        return (TranscodeRequestBuilder) super.intoTarget(viewTarget);
    }

    @Override
    public final TypedRequestBuilder thumbnail(RequestBuilder requestBuilder) {
        return (TranscodeRequestBuilder) super.thumbnail(requestBuilder);
    }

    @Override
    public final RequestBuilder transitionWith(RequestBuilder requestBuilder) {
        return (TranscodeRequestBuilder) super.transitionWith(requestBuilder);
    }

    @Override
    public final RequestBuilder lock() {
        return (TranscodeRequestBuilder) super.lock();
    }

    @Override
    public final RequestBuilder downsample(DownsampleStrategy downsampleStrategy) {
        return (TranscodeRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public final RequestBuilder copy() {
        return (TranscodeRequestBuilder) super.copy();
    }

    @Override
    public final TypedRequestBuilder autoClone() {
        return (TranscodeRequestBuilder) super.autoClone();
    }

    @Override
    public final RequestBuilder dontTransition() {
        return (TranscodeRequestBuilder) super.dontTransition();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (TranscodeRequestBuilder) super.autoClone();
    }

    @Override
    public final TypedRequestBuilder thumbnailOf(TypedRequestBuilder typedRequestBuilder) {
        return (TranscodeRequestBuilder) super.thumbnailOf(typedRequestBuilder);
    }

    @Override
    public final RequestBuilder centerCrop() {
        return (TranscodeRequestBuilder) super.centerCrop();
    }

    @Override
    public final RequestBuilder decodeFormat(com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (TranscodeRequestBuilder) super.decodeFormat(decodeFormat);
    }

    @Override
    public final RequestBuilder withClass(Class cls) {
        return (TranscodeRequestBuilder) super.withClass(cls);
    }

    @Override
    public final TypedRequestBuilder into(ViewTarget viewTarget) {
        return (TranscodeRequestBuilder) super.into(viewTarget);
    }

    @Override
    public final TypedRequestBuilder loadUri(Uri uri) {
        return (TranscodeRequestBuilder) super.loadUri(uri);
    }

    @Override
    public final TypedRequestBuilder load(Object obj) {
        return (TranscodeRequestBuilder) super.load(obj);
    }

    @Override
    public final TypedRequestBuilder loadString(String str) {
        return (TranscodeRequestBuilder) super.loadString(str);
    }

    @Override
    public final RequestBuilder fitCenter() {
        return (TranscodeRequestBuilder) super.fitCenter();
    }

    @Override
    public final RequestBuilder centerInside() {
        return (TranscodeRequestBuilder) super.centerInside();
    }

    @Override
    public final RequestBuilder circleCrop() {
        return (TranscodeRequestBuilder) super.circleCrop();
    }

    @Override
    public final RequestBuilder sizeOriginal() {
        return (TranscodeRequestBuilder) super.sizeOriginal();
    }

    @Override
    public final RequestBuilder override(int i, int i2) {
        return (TranscodeRequestBuilder) super.override(i, i2);
    }

    @Override
    public final RequestBuilder placeholder(int i) {
        return (TranscodeRequestBuilder) super.placeholder(i);
    }

    @Override
    public final RequestBuilder priority(com.bumptech.glide.Priority priority) {
        return (TranscodeRequestBuilder) super.priority(priority);
    }

    @Override
    public final RequestBuilder set(OptionKey optionKey, Object obj) {
        return (TranscodeRequestBuilder) super.set(optionKey, obj);
    }

    @Override
    public final RequestBuilder thumbnailRequest(ThumbnailRequest thumbnailRequest) {
        return (TranscodeRequestBuilder) super.thumbnailRequest(thumbnailRequest);
    }

    @Override
    public final RequestBuilder sizeMultiplier(float f) {
        return (TranscodeRequestBuilder) super.sizeMultiplier(f);
    }

    @Override
    public final RequestBuilder skipCache(boolean z) {
        return (TranscodeRequestBuilder) super.skipCache(z);
    }

    @Override
    public final RequestBuilder listener(RequestListener requestListener) {
        return (TranscodeRequestBuilder) super.listener(requestListener);
    }

    @Override
    public final RequestBuilder useAnimationPool(boolean z) {
        return (TranscodeRequestBuilder) super.useAnimationPool(z);
    }
}
