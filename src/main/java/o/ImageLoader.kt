/*
 * Loads images with Glide into ImageViews or as bitmaps, passing each URL through resolveUrl
 * first. resolveUrl leaves most http(s) and content URLs as they are and rebuilds type/id paths
 * against the active event. All public view helpers lead to loadImageInternal, which builds one
 * Glide request from the placeholder, cache, error, scaling, circular and fade options. Results go
 * to an ImageListener whose handle methods catch any exception an override throws. loadBitmap
 * submits a sized request and relays its callbacks through coroutines on the application scope. An
 * ImageLoader instance only holds a battery snapshot, which fromContext takes and batteryStatus
 * classifies.
 */
package o

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.widget.ImageView
import common.ClassResolver
import common.ErrorReporter
import kotlinx.coroutines.launch
import o.ServiceLocator as AppServices
import com.bumptech.glide.load.engine.DiskCacheStrategy as CacheStrategy
import com.bumptech.glide.load.MultiTransformation as CompositeTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop as CenterCropTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter as FitCenterTransformation
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory as RoundedDrawableFactory
import com.bumptech.glide.Glide
import common.DrawableUtils as DrawableBitmaps
import common.Dimens as Dimensions
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * Instances come only from fromContext because the constructor is private; batteryLevel stays
 * publicly writable.
 */
class ImageLoader private constructor(@JvmField var batteryLevel: Float?, private val isCharging: Boolean) {
    /**
     * Overrides default to no-ops, and the loader calls only the handle wrappers, so an exception
     * thrown by an override is reported instead of escaping into Glide's callback.
     */
    abstract class ImageListener {
        constructor()

        open fun onLoadingComplete(imageDrawable: Drawable?) {}

        open fun onLoadingFailed(e: Exception?) {}

        fun handleLoadingFailed(e: Exception?) {
            try {
                onLoadingFailed(e)
            } catch (e2: Exception) {
                // Only Exception is caught here and in handleLoadingComplete, so Errors still
                // propagate.
                ErrorReporter.reportError(e2, "Error at processing fail of loading image")
            }
        }

        fun handleLoadingComplete(loadedImage: Drawable?) {
            try {
                onLoadingComplete(loadedImage)
            } catch (e: Exception) {
                ErrorReporter.reportError(e, "Error at processing of source items")
            }
        }
    }

    /**
     * Returns 1 when not charging or the level is unknown, 2 when charging below 99%
     * and 3 when charging at 99% or more.
     */
    fun batteryStatus(): Int {
        // When not charging the level is never consulted, so a known level of 0.3 still yields 1.
        if (isCharging) {
            val batteryLevel = this.batteryLevel
            if (batteryLevel == null) {
                return 1
            }
            // For example, 0.5 while charging yields 2.
            if (batteryLevel < 0.99) {
                return 2
            }
            return 3
        }
        return 1
    }

    companion object {
        @JvmStatic
        fun fromContext(context: Context): ImageLoader {
            // If the sticky intent is missing or the call throws, these defaults give a snapshot
            // of not charging with an unknown level.
            var isCharging = false
            var batteryLevel: Float? = null
            try {
                // Registering a null receiver returns the current sticky battery intent without
                // registering anything.
                val intent = context.registerReceiver(null as BroadcastReceiver?, IntentFilter("android.intent.action.BATTERY_CHANGED"))
                if (intent != null) {
                    val status = intent.getIntExtra("status", -1)
                    // 2 and 5 are BatteryManager's charging and full statuses, so a full battery
                    // still on the charger counts as charging.
                    isCharging = status != -1 && (status == 2 || status == 5)
                    val level = intent.getIntExtra("level", -1)
                    val scale = intent.getIntExtra("scale", -1)
                    // The level is a fraction, e.g. level 45 on scale 100 gives 0.45; if either
                    // extra is missing the level stays null.
                    if (!(level == -1 || scale == -1)) {
                        batteryLevel = level.toFloat() / scale
                    }
                }
            } catch (e: IllegalStateException) {
                // Only IllegalStateException is caught; the defaults above are then kept.
                ErrorReporter.log(e)
            }
            return ImageLoader(batteryLevel, isCharging)
        }

        @JvmStatic
        fun loadImage(imageUrl: String?, imageView: ImageView?, listener: ImageListener?) {
            // Uses a fit-center request with the automatic disk cache, no error image and no fade.
            loadImageInternal(imageUrl, imageView, listener = listener)
        }

        @JvmStatic
        @JvmOverloads
        fun loadImageCircular(
            imageUrl: String?,
            imageView: ImageView?,
            errorImg: String? = null,
            listener: ImageListener? = null,
            borderStyle: BorderStyle? = null
        ) {
            // The circular path ignores any fade, and errorImg is passed through resolveUrl before
            // it becomes Glide's error request.
            loadImageInternal(imageUrl, imageView, listener = listener, errorImage = errorImg, circular = true, borderStyle = borderStyle)
        }

        @JvmStatic
        fun loadImage(imageUrl: String?, imageView: ImageView?) {
            loadImageInternal(imageUrl, imageView)
        }

        @JvmStatic
        fun loadImageFaded(imageUrl: String?, imageView: ImageView?, placeHolderImage: String?, loadFromCache: Boolean, fadeInDurationMillis: Int) {
            // placeHolderImage is used as the error image, immediate selects center-crop, and
            // loadFromCache false disables both the memory cache and the disk cache.
            loadImageInternal(imageUrl, imageView, errorImage = placeHolderImage, immediate = true, useAutomaticDiskCache = loadFromCache, fadeDurationMs = fadeInDurationMillis)
        }

        internal fun loadImageInternal(
            imageUrl: String?,
            imageView: ImageView?,
            listener: ImageListener? = null,
            placeholderImage: Int? = null,
            errorImage: String? = null,
            immediate: Boolean = false,
            useAutomaticDiskCache: Boolean = true,
            circular: Boolean = false,
            borderStyle: BorderStyle? = null,
            fadeDurationMs: Int? = null,
        ) {
            // A null view makes the call a silent no-op, and the listener is never called.
            if (imageView == null) {
                return
            }
            // Anything thrown while building or starting the request, including by resolveUrl, is
            // reported and swallowed without notifying the listener.
            try {
                // A null or empty URL resolves to an empty string, which Glide still receives.
                val processedUrl = resolveUrl(imageUrl, AppServices.eventRepository())
                var requestBuilder = Glide.with(imageView.context).load(processedUrl)
                if (placeholderImage != null) {
                    requestBuilder = requestBuilder.placeholder(placeholderImage)
                }
                requestBuilder = if (useAutomaticDiskCache) {
                    requestBuilder.diskCacheStrategy(CacheStrategy.AUTOMATIC)
                } else {
                    // Skipping the memory cache as well means the image is fetched again on every
                    // call.
                    requestBuilder.skipMemoryCache(true).diskCacheStrategy(CacheStrategy.NONE)
                }
                if (errorImage != null) {
                    val resolvedErrImage = resolveUrl(errorImage, AppServices.eventRepository())
                    requestBuilder = requestBuilder.error(Glide.with(imageView.context).load(resolvedErrImage))
                }
                val glideRequest = requestBuilder.listener(object : ImageRequestListener {
                    override fun onResourceReady(resource: Any?): Boolean {
                        // With no listener, both callbacks only return false.
                        val drawable = resource as Drawable?
                        listener?.handleLoadingComplete(drawable)
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?): Boolean {
                        listener?.handleLoadingFailed(e)
                        return false
                    }
                })
                // The fade branch below applies the same choice again as an explicit transform.
                if (immediate) {
                    glideRequest.centerCrop()
                } else {
                    glideRequest.fitCenter()
                }
                if (circular) {
                    // This custom target sets the view itself, turning the drawable into a padded
                    // square bitmap and then into a circular drawable.
                    glideRequest.into(object : DrawableImageTarget(imageView) {
                        override fun setResource(resource: Drawable?) {
                            // If the resource is null or cannot be converted, the view is left as
                            // it was.
                            DrawableBitmaps.instance.toBitmap(resource ?: return)?.let { srcBitmap ->
                                val borderColor = borderStyle?.color
                                val borderWidth = borderStyle?.width

                                val srcBitmapWH = srcBitmap.run { Pair(width, height) }
                                // Half a dp is truncated to whole pixels, e.g. 1 at a density of
                                // 2.
                                val paddingWidth = Dimensions.dp(0.5f).toInt()
                                // The radius comes from the shorter side, e.g. 75 for a 200x150
                                // source.
                                val borderRadius = minOf(srcBitmapWH.first, srcBitmapWH.second) / 2
                                // For example, 200x150 with 1 px of padding gives a 151 px square.
                                val desiredSquareSize = minOf(srcBitmapWH.first, srcBitmapWH.second) + paddingWidth

                                // Square bitmap with room for the optional circular border
                                val desiredBitmap = Bitmap.createBitmap(desiredSquareSize, desiredSquareSize, Bitmap.Config.ARGB_8888)
                                val canvas = Canvas(desiredBitmap)
                                // The offsets are half the square size minus each source side, e.g.
                                // -24.5 and 0.5 for 200x150. A negative offset crops the wider side.
                                canvas.drawBitmap(srcBitmap, (desiredSquareSize - srcBitmapWH.first) / 2f, (desiredSquareSize - srcBitmapWH.second) / 2f, null)

                                // A border is drawn only when both the color and the width are
                                // set.
                                if (borderColor != null && borderWidth != null) {
                                    val borderPaint = Paint().apply {
                                        style = Paint.Style.STROKE
                                        strokeWidth = borderWidth.toFloat()
                                        color = borderColor
                                        isAntiAlias = true
                                    }
                                    // The center uses the canvas width for both axes because the
                                    // bitmap is square, e.g. 151 shr 1 gives center (75,75) and
                                    // radius 75, so the stroke is centered on the square's
                                    // inscribed circle.
                                    canvas.drawCircle((canvas.width shr 1).toFloat(), (canvas.width shr 1).toFloat(), (desiredSquareSize shr 1).toFloat(),
                                            borderPaint)
                                }
                                // Resources come from the application context rather than from the
                                // view.
                                val roundDrawable = RoundedDrawableFactory.create(App.context.resources, desiredBitmap)
                                roundDrawable.setCornerRadius(borderRadius.toFloat())
                                roundDrawable.setCircular(true)
                                imageView.setImageDrawable(roundDrawable)
                            }
                        }
                    })
                } else if (fadeDurationMs == null || fadeDurationMs <= 0) {
                    glideRequest.into(imageView)
                } else {
                    // Wraps the same crop or fit choice as an explicit transformation for the
                    // cross-fade request.
                    glideRequest.transform(
                            if (immediate) {
                                CompositeTransformation(CenterCropTransformation())
                            } else {
                                CompositeTransformation(FitCenterTransformation())
                            })
                    // For example, 300 cross-fades over 300 ms from the previous drawable.
                    glideRequest.transition(DrawableTransitionOptions.withCrossFade(fadeDurationMs))
                    glideRequest.into(imageView)
                }
            } catch (e: Exception) {
                ErrorReporter.reportException(e)
            }
        }

        @JvmStatic
        fun loadBitmap(imgUrl: String?, context: Context, reqWidth: Int, reqHeight: Int, inner: ImageListener?) {
            // Callbacks are re-posted with launch on this scope, so the listener runs after
            // Glide's callback has returned, on the scope's own dispatcher.
            val scope = AppServices.applicationScope

            // this@with is the possibly null listener; when it is null nothing is delivered.
            with(inner) {
                // This call is outside any try, so an exception from resolveUrl reaches the caller
                // of loadBitmap directly.
                val processedUrl = resolveUrl(imgUrl, AppServices.eventRepository())
                Glide.with(context).load(processedUrl)
                    .listener(object : ImageRequestListener {
                        override fun onResourceReady(resource: Any?): Boolean {
                            val drawable = resource as Drawable?
                            scope.launch {
                                this@with?.handleLoadingComplete(drawable)
                            }

                            return false
                        }

                        override fun onLoadFailed(e: GlideException?): Boolean {
                            scope.launch {
                                this@with?.handleLoadingFailed(e)
                            }

                            return false
                        }
                    }).submit(reqWidth,
                reqHeight
                )
            }
        }

        /** [loadBitmap] handing [onLoaded] a bitmap, or null when the load fails (Int.MIN_VALUE sizes: the original size). */
        @JvmStatic
        fun load(imgUrl: String?, context: Context, reqWidth: Int, reqHeight: Int, onLoaded: (Bitmap?) -> Unit) =
            loadBitmap(imgUrl, context, reqWidth, reqHeight, object : ImageListener() {
                // A successful load can still give null when toBitmap cannot convert the drawable.
                override fun onLoadingComplete(imageDrawable: Drawable?) = onLoaded(imageDrawable?.let { DrawableBitmaps.instance.toBitmap(it) })
                override fun onLoadingFailed(e: Exception?) = onLoaded(null)
            })

        @JvmStatic
        fun resolveUrl(imageUrl: String?, repository: EventRepository): String {
            // Callers then pass this empty string to Glide as the model.
            if (imageUrl.isNullOrEmpty()) return ""

            // If activeEvent has not been initialised yet, it is treated as no active event.
            val eventCtx: PrireRoEvent? = try {
                repository.activeEvent
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            // A URL counts as belonging to the open event when it contains that event's node URL
            // anywhere.
            val isOpenEvent = eventCtx != null && imageUrl.contains(eventCtx.nodeUrl)
            val isDerivativesUrl = imageUrl.contains("/api/")
            val isHttpUrl = imageUrl.startsWith("http://") || imageUrl.startsWith("https://")
            val isContentUrl = imageUrl.startsWith("content://")

            if (isOpenEvent || !isHttpUrl) {
                if (!isDerivativesUrl || !isHttpUrl) {
                    if (!isContentUrl) {
                        // Empty segments are dropped, e.g. "/images/avatar/42" gives type "avatar"
                        // and id "42"; an http URL keeps its scheme and host as segments.
                        val imageUrlParts = imageUrl.split("/").filter {
                            it.isNotEmpty()
                        }

                        // A single segment is returned unchanged, even when no event is active.
                        if (imageUrlParts.size < 2) return imageUrl

                        val imageType = imageUrlParts[imageUrlParts.size - 2]
                        val imageId = imageUrlParts.last()

                        // A path of two or more segments with no active event resolves to an empty
                        // string.
                        if (eventCtx == null) return ""

                        val nodeUrl = eventCtx.nodeUrl
                        val eid = eventCtx.eid
                        // The media URL builder is loaded at runtime and invoked reflectively
                        try {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val classIndex = 33 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                            val classOffset = AndroidCharacter.getMirror('0').code - 48
                            val minVolume = AudioTrack.getMinVolume()
                            val classKey = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                            return (ClassResolver.resolve(classIndex, classOffset, classKey) as Class<*>)
                                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java,
                                            String::class.java, String::class.java)
                                    .invoke(null, nodeUrl, eid, imageType, imageId) as String
                        } catch (e: Throwable) {
                            // Reflection wraps the builder's own exception in an
                            // InvocationTargetException, so its cause is rethrown; without a cause
                            // the original throwable is rethrown.
                            throw e.cause ?: e
                        }
                    }
                }
            }

            return imageUrl
        }
    }
}
