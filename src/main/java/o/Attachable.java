package o;

import com.bumptech.glide.GlideBuilder;
import android.content.Context;

/**
 * Deprecated; receives a Context together with GlideBuilder.
 */
@Deprecated
public interface Attachable {
    void attach(Context context, GlideBuilder options);
}
