/*
 * Deprecated Glide target base whose lifecycle and load callbacks do nothing; its only state is
 * the Request that setRequest stores and getRequest returns.
 */
package o;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;

@Deprecated
public abstract class DrawableTarget<Z> implements Target<Z> {
    /**
     * Null until setRequest is first called.
     */
    private Request request;

    @Override
    public void onStart() {
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    /**
     * Final, so subclasses cannot react to stop events.
     */
    @Override
    public final void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return this.request;
    }
}
