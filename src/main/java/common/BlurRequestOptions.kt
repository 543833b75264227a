package common

import android.content.Context
import app.FrostedBlurTransformation
import com.bumptech.glide.request.RequestOptions

/** Glide options that blur the loaded picture, for the lock screens' backgrounds. */
class BlurRequestOptions(context: Context) : RequestOptions() {
    init {
        transform(FrostedBlurTransformation(context))
    }
}
