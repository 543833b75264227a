/*
 * Turns theme color strings into Android color ints and applies them to views, text and drawables,
 * and loads theme images from the app's assets in a background task. Color strings go through
 * parseColor, which caches results in a concurrent map because tinting also runs on the task's
 * background thread; parseColorOr and parseColorOrNull wrap it with fallbacks. loadImage starts a
 * ViewImageTask whose background step finds the asset, decodes it as a scaled bitmap or a
 * nine-patch and may pair it with a pressed/selected variant; its success step puts the result on
 * the view. One shared instance comes from sharedInstance, and scaleBitmap relies on the
 * companion-wide maxTextureSize, which loadImage fills before any task starts.
 */
package com.prirero.android.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.NinePatchDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.TransitionDrawable
import android.opengl.EGL14
import android.opengl.GLES10
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.StateSet
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.roche.mytrialconnect.R
import com.prirero.android.concurrent.AsyncTask
import com.prirero.android.models.EventTheme
import com.prirero.android.utils.ObjectMapperFactory
import o.DimenUtils
import o.Logger
import o.App as PrireRoApplication
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

class ThemeHelper {

    inner class ThemeHolder {}

    private val themeHolder = ThemeHolder()

    /**
     * Active theme, set from outside; loadImage falls back to it when no theme is passed.
     */
    @JvmField
    var theme: EventTheme? = null

    /**
     * Parsed colors keyed by color string; a concurrent map because parseColor is also reached
     * from ImageTask.doInBackground through applyTint.
     */
    private val colorsCache = ConcurrentHashMap<String, Int>()

    private val rgbPattern = Pattern.compile("(rgb|rgba)\\s*\\(\\s*([-+]?[0-9]*\\.?[0-9]+)\\s*,\\s*([-+]?[0-9]*\\.?[0-9]+)\\s*,\\s*([-+]?[0-9]*\\.?[0-9]+)\\s*\\,?\\s*([-+]?[0-9]*\\.?[0-9]+)?\\s*\\)\\s*")
    private val hexPattern = Pattern.compile("(#)([0-9A-F]{0,2})?([0-9A-F]{0,2})([0-9A-F]{0,2})([0-9A-F]{0,2})")
    private val patchesPattern = Pattern.compile(".*_r(\\d+)x(\\d+)x(\\d+)x(\\d+).*")

    @JvmField
    val containerTheme: EventTheme
    @JvmField
    val defaultTheme: EventTheme

    /**
     * Both assets are read eagerly, so a missing container_theme.json or theme.json makes
     * construction throw IOException.
     */
    constructor() {
        containerTheme = loadTheme("container_theme.json")
        defaultTheme = loadTheme("theme.json")
    }

    /**
     * While theme is null, each call parses theme.json again and returns that copy without storing
     * it in theme; if loading fails, the error is logged and theme!! then throws.
     */
    fun themeOrLoad(): EventTheme {
        if (theme == null) {
            try {
                return loadTheme("theme.json")
            } catch (e: IOException) {
                Logger.error(e, "Unable to load bundle theme")
            }
        }
        return theme!!
    }

    /**
     * Empty input and the literal text "null" give null without logging; unparsable text is logged
     * as a warning and also gives null.
     */
    fun parseColorOrNull(color: String?): Int? {
        if (TextUtils.isEmpty(color) || "null" == color) {
            return null
        }
        try {
            return parseColor(color)
        } catch (e: Exception) {
            Logger.warn("Can't parse color's string: " + color)
        }

        return null
    }

    /**
     * For example parseColorOr("bogus", Color.BLACK) logs a warning and returns Color.BLACK; empty
     * input or "null" returns the default silently.
     */
    fun parseColorOr(color: String?, defaultColor: Int): Int {
        var defaultColor = defaultColor
        if (!TextUtils.isEmpty(color) && "null" != color) {
            try {
                defaultColor = parseColor(color)
            } catch (e: Exception) {
                Logger.warn("Can't parse string color: $color; use default color: $defaultColor")
            }

        }
        return defaultColor
    }

    @Throws(IllegalArgumentException::class)
    fun parseColor(c: String?): Int {
        // The cache is checked with the string as given, but results below are stored under the
        // string after short-form expansion.
        var c = c ?: throw IllegalArgumentException("Color can't be null")

        colorsCache[c]?.let {
            return it
        }

        // Three-digit shorthand doubles each digit: "#abc" becomes "#aabbcc".
        if (c.length == 4) {
            c = "#" + c[1] + c[1] + c[2] + c[2] + c[3] + c[3]
        }
        // Four-digit shorthand is read as ARGB: "#8abc" becomes "#88aabbcc".
        if (c.length == 5) {
            c = "#" + c[1] + c[1] + c[2] + c[2] + c[3] + c[3] + c[4] + c[4]
        }

        // handle pre-cooked colors
        if (c.length == 7 || c.length == 9) {
            // Any 7- or 9-character string lands here, hex or not; Color.parseColor throws
            // IllegalArgumentException for text it can't read, which callers such as parseColorOr
            // catch.
            val color = Color.parseColor(c)
            colorsCache[c] = color
            return color
        }

        // Remaining lengths try the hex pattern first; its digit groups accept only uppercase A-F
        // and may each be empty.
        var matcher = hexPattern.matcher(c)
        val isHex = matcher.matches()

        if (!isHex) {
            // Otherwise the text must be an rgb()/rgba() form; it is lowercased first so
            // "RGB(1,2,3)" matches, and either prefix accepts an optional fourth alpha value.
            matcher = rgbPattern.matcher(c.lowercase(java.util.Locale.getDefault()))
            if (!matcher.matches()) {
                throw IllegalArgumentException("Unable to parse color for string: $c")
            }
        }

        // Both patterns have five groups; alpha counts as present only when group 5 captured
        // non-empty text.
        val hasAlpha = matcher.groupCount() >= 5 && matcher.group(5) != null && matcher.group(5) != ""

        // with an alpha part, hex colors take their channels one group later
        var offset = 0
        // Colors without an alpha part are fully opaque.
        var a = 255f
        if (hasAlpha) {
            val alphaGroup = if (isHex) 2 else 5
            if (isHex) {
                // A hex alpha comes from the first digit group, e.g. "AB" gives 171.
                a = matcher.group(alphaGroup).toInt(16).toFloat()

                if (!(a >= 0 && a <= 255)) {
                    a = 255f
                }
            } else {
                a = matcher.group(alphaGroup).toFloat()
                // Values above 0 up to 1 are fractions, so 1 is opaque. For example, 0.5 becomes
                // 127.5, and argb truncates that to 127.
                if (a > 0 && a <= 1) {
                    a *= 255
                }
            }
            // With alpha, hex channels shift one group later, so for "#ABCDEF1" alpha is AB, red
            // CD, green EF and blue 1; rgb forms keep channels in groups 2 to 4.
            offset = if (isHex) 1 else 0
        }

        var r: Float
        var g: Float
        var b: Float
        if (isHex) {
            // An empty hex group makes toInt(16) throw NumberFormatException; "#" alone fails this
            // way.
            r = matcher.group(offset + 2).toInt(16).toFloat()
            g = matcher.group(offset + 3).toInt(16).toFloat()
            b = matcher.group(offset + 4).toInt(16).toFloat()
        } else {
            // Channel values may be decimals; "rgb(0.2, 128, 1)" gives red 51, green 128 and blue
            // 1, since exactly 1 is not treated as a fraction.
            r = matcher.group(offset + 2).toFloat()
            g = matcher.group(offset + 3).toFloat()
            b = matcher.group(offset + 4).toFloat()
            // Each channel treats values strictly between 0 and 1 as fractions. For example, 0.2
            // becomes 51.
            if (r > 0 && r < 1) {
                r *= 255
            }
            if (g > 0 && g < 1) {
                g *= 255
            }
            if (b > 0 && b < 1) {
                b *= 255
            }
        }

        // Out-of-range or NaN channels become 255 rather than being clamped: "rgb(300, -5, 0)"
        // gives red 255, green 255, blue 0.
        if (!(r >= 0 && r <= 255)) {
            r = 255f
        }
        if (!(g >= 0 && g <= 255)) {
            g = 255f
        }
        if (!(b >= 0 && b <= 255)) {
            b = 255f
        }

        // Color.argb takes integers, so fractional results are truncated toward zero before
        // packing.
        val color = Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
        colorsCache[c] = color
        return color
    }

    /**
     * Without a usable selectedColor, the view gets a plain color; unparsable or "null" values end
     * as Color.TRANSPARENT.
     */
    fun setBackgroundColors(color: String, selectedColor: String, view: View) {
        val mainColor = parseColorOr(color, Color.TRANSPARENT)
        if (!TextUtils.isEmpty(selectedColor) && "null" != selectedColor) {
            val ripple = parseColorOr(selectedColor, Color.TRANSPARENT)

            // A single empty state set matches every state, so the ripple uses the selected color
            // whenever it shows.
            val colorStateList = ColorStateList(
                    arrayOf(IntArray(0)),
                    intArrayOf(ripple)
            )

            // The main color is passed only as the ripple's mask layer; no content layer is given.
            var mask = ColorDrawable(mainColor)
            view.background = RippleDrawable(colorStateList, mask, null)
        } else {
            val bg = parseColorOr(color, Color.TRANSPARENT)
            view.setBackgroundColor(bg)
        }
    }

    fun loadImage(path: String?, selectedPath: String?, imageView: View?, eventTheme: EventTheme?, callback: Runnable?) {
        if (path == null) {
            return
        }

        if (imageView == null) {
            return
        }

        val theme = eventTheme ?: this.theme

        if (maxTextureSize == null) {
            maxTextureSize = queryMaxTextureSize()
        }

        val task = ViewImageTask(imageView, theme, callback)
        task.path = path
        task.selectedPath = selectedPath

        task.execute()
    }

    /**
     * Leaves the drawable's current color untouched when the string is empty, "null" or
     * unparsable.
     */
    fun setGradientColor(drawable: GradientDrawable, color: String?) {
        if (TextUtils.isEmpty(color) || "null" == color) {
            return
        }

        val androidColor = parseColorOrNull(color)
        if (androidColor == null) {
            Logger.warn("main color for drawable was not set")
            return
        }
        drawable.setColor(androidColor)
    }

    /**
     * With only a main color the drawable gets that solid color; with neither parseable color
     * nothing changes.
     */
    fun setGradientColors(drawable: GradientDrawable, color: String?, selectedColor: String?) {
        val mainColor = parseColorOrNull(color)
        val subColor = parseColorOrNull(selectedColor)

        if (mainColor == null) {
            return
        }

        if (subColor != null) {
            // Requires the drawable to expose a constant state, otherwise !! throws.
            val selectedDrawable = drawable.constantState!!.newDrawable() as GradientDrawable
            selectedDrawable.setColor(subColor)

            val states = StateListDrawable()
            states.addState(intArrayOf(android.R.attr.state_pressed), selectedDrawable)
            states.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
            states.addState(StateSet.WILD_CARD, drawable)
            // State entries are matched in order, so pressed and selected must come before the
            // wildcard fallback that gives the main color.
            drawable.setColor(ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_selected), StateSet.WILD_CARD),
                    intArrayOf(subColor, subColor, mainColor)))

        } else {
            drawable.setColor(mainColor)
        }

    }

    /**
     * An unparsable color returns before the drawable is touched; once a color parses, the
     * drawable must be non-null.
     */
    fun applyTint(drawable: Drawable?, color: String?) {
        val tint = parseColorOrNull(color) ?: return
        // Clearing the old filter first keeps tints from stacking; MULTIPLY then darkens the
        // drawable's pixels toward the tint.
        drawable!!.setColorFilter(null)
        drawable.setColorFilter(tint, PorterDuff.Mode.MULTIPLY)
        drawable.invalidateSelf()
    }

    /**
     * An empty main color leaves the view's text color unchanged; the text "null" or unparsable
     * text falls back to black.
     */
    fun setTextColors(color: String?, selectedColor: String?, view: TextView) {
        if (TextUtils.isEmpty(color)) {
            return
        }

        val mainColor = parseColorOr(color, Color.BLACK)
        if (!TextUtils.isEmpty(selectedColor)) {
            val subColor = parseColorOr(selectedColor, Color.BLACK)

            // Pressed or selected text uses the selected color; the wildcard entry must stay last
            // as the fallback.
            val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_selected), StateSet.WILD_CARD)
            val colors = intArrayOf(subColor, subColor, mainColor)

            view.setTextColor(ColorStateList(states, colors))
        } else {
            view.setTextColor(mainColor)
        }
    }

    fun setTextShadow(color: String?, position: String?, view: TextView) {
        if (TextUtils.isEmpty(color))
            return
        try {
            val shadowColor = parseColorOrNull(color) ?: return
            // Position is "x,y" in dp, e.g. "2,3"; a missing position gives a shadow with no
            // offset.
            val coords = position?.split(",".toRegex())?.toTypedArray() ?: arrayOf("0", "0")
            // Offsets go through DimenUtils.dpToPx and are truncated to whole pixels; blur radius
            // is fixed at 1.5, and bad numbers or a missing y part are caught and logged below.
            view.setShadowLayer(1.5f, DimenUtils.dpToPx(coords[0].toInt()).toInt().toFloat(),
                    DimenUtils.dpToPx(coords[1].toInt()).toInt().toFloat(), shadowColor)
        } catch (e: Exception) {
            Logger.warn("Unable to parse text shadow information")
        }

    }

    /**
     * Loads an asset image off the main thread and hands the drawable to the subclass; width and
     * height are the target size used when scaling plain bitmaps.
     */
    abstract inner class ImageTask
    protected constructor(width: Int, height: Int, private val eventTheme: EventTheme?) : AsyncTask<Void, Any, Drawable>() {
        var path: String? = null
        var selectedPath: String? = null
        private val tint: String? = null
        protected var width: Int? = width
        protected var height: Int? = height

        init {
            // Runs at construction, before any image is loaded by this task.
            PrireRoApplication.instance.prepareImageCache()
        }

        // Both loads use the same target size; a null main drawable fails at the final !!.
        override fun doInBackground(vararg voids: Void): Drawable {
            var drawableFinal: Drawable? = loadDrawable(this.path, width, height)

            if (!TextUtils.isEmpty(this.tint)) {
                this@ThemeHelper.applyTint(drawableFinal, this.tint)
            }

            // With a selected image, the result becomes a state list showing it while pressed or
            // selected.
            val selected = this.selectedPath
            if (selected != null) {
                val dsel = loadDrawable(selected, width, height)
                if (!TextUtils.isEmpty(this.tint)) {
                    this@ThemeHelper.applyTint(dsel, this.tint)
                }

                if (dsel != null) {
                    val states = StateListDrawable()
                    states.addState(intArrayOf(android.R.attr.state_pressed), dsel)
                    states.addState(intArrayOf(android.R.attr.state_selected), dsel)
                    // The empty state set matches any state, so the main image is the fallback and
                    // has to be added last.
                    states.addState(intArrayOf(), drawableFinal)
                    drawableFinal = states
                }
            }

            return drawableFinal!!
        }

        override fun onError(t: Throwable) {
            Logger.error("Unable to parse image path: $path")
        }

        /**
         * Load drawable: with img parsing(normal and with nine's patch)
         *
         * @param path file name relative asset path
         * @param width that you want to scale
         * @param height that you want to scale
         * @return drawable, or null when the image could not be opened
         */
        private fun loadDrawable(path: String?, width: Int?, height: Int?): Drawable? {

            // The application instance supplies the assets and resources used for decoding.
            val context = PrireRoApplication.instance

            // try to find image density...
            val modPath = resolveDensityPath(path)

            val am = context.resources.assets
            var folderPath: String? = null
            var iStream: InputStream? = null

            // A non-bundled theme first tries the path at the asset root; eventTheme must be
            // non-null here.
            if (!eventTheme!!.isBundled()) {
                val paths = ArrayList<String>()
                paths.add(modPath)

                for (p in paths) {
                    try {
                        iStream = am.open(p)
                        folderPath = p
                        break
                    } catch (e: Exception) {
                        // do nothing
                    }
                }
            }

            // load bundle's theme, and file path was not found
            if (eventTheme!!.isBundled() || folderPath == null) {

                // Bundled themes, and non-bundled ones whose file wasn't found, try the theme
                // folder first: "img/bg.png" is tried as "theme/img/bg.png", then "img/bg.png".
                val paths = ArrayList<String>()
                paths.add("theme/$modPath")
                paths.add(modPath)
                for (p in paths) {
                    try {
                        folderPath = p
                        iStream = am.open(folderPath)
                        break
                    } catch (e: Exception) {
                        // do nothing
                    }

                }
            }

            // No asset could be opened under any candidate path.
            if (iStream == null) {
                return null
            }

            // The nine-patch naming is checked on the path as passed in; a name like
            // "btn_r10x20x10x20.png" gives top 10, left 20, bottom 10 and right 20.
            val matchesPatches = patchesPattern.matcher(path)

            val factoryOptions = BitmapFactory.Options()

            val drawable: Drawable
            if (matchesPatches.matches()) {

                // read only the image bounds first
                factoryOptions.inJustDecodeBounds = true
                factoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
                // The bounds pass consumes the stream, so the pixels are later read from a second
                // stream opened at folderPath.
                BitmapFactory.decodeStream(iStream, null, factoryOptions)
                iStream.close()

                val imageHm = factoryOptions.outHeight
                val imageWm = factoryOptions.outWidth

                var top = if (matchesPatches.group(1) != null) Integer.parseInt(matchesPatches.group(1)) else 0
                var left = if (matchesPatches.group(2) != null) Integer.parseInt(matchesPatches.group(2)) else 0
                var bottom = if (matchesPatches.group(3) != null) Integer.parseInt(matchesPatches.group(3)) else 0
                var rigth = if (matchesPatches.group(4) != null) Integer.parseInt(matchesPatches.group(4)) else 0

                // folderPath is the path whose open succeeded, since a null stream returned
                // earlier.
                val patchStream = am.open(folderPath!!)

                // if at least one of field of patches is more than 0  => is patches
                if (top + left + bottom + rigth > 0) {

                    // fix for when xright or ystart exceeds width or height
                    if (rigth != 0 && left != 0 && left + rigth + 1 > imageWm) {
                        // When both side insets overlap, e.g. width 30 with left 20 and right 20,
                        // they collapse to a one-pixel column in the middle: left 14, right 15.
                        left = (imageWm - 1) / 2
                        rigth = left + 1
                    } else {
                        // Otherwise the right inset becomes an x position from the left edge:
                        // width 100 with right inset 20 gives 80.
                        rigth = imageWm - rigth
                    }

                    if (top != 0 && bottom != 0 && top + bottom + 1 > imageHm) {
                        // The same collapse applies vertically, e.g. height 15 with top 10 and
                        // bottom 10 gives top 7 and bottom 8.
                        top = (imageHm - 1) / 2
                        bottom = top + 1
                    } else {
                        // Height 50 with a bottom inset of 10 gives a bottom position of 40.
                        bottom = imageHm - bottom
                    }

                    // The same options object was used for the bounds pass, so this flag must be
                    // reset to get pixel data.
                    factoryOptions.inJustDecodeBounds = false

                    // The Rect built from the computed bounds is passed as the decoder's padding
                    // argument.
                    val bitmap = BitmapFactory.decodeStream(patchStream,
                            Rect(left, top, rigth, bottom), factoryOptions)

                    val res = context.resources
                    // The chunk is filled in native byte order and carries the four bounds
                    // computed above; NinePatchDrawable takes it together with the decoded bitmap.
                    val chunk = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder())

                    chunk.put(1.toByte())
                    chunk.put(2.toByte())
                    chunk.put(2.toByte())
                    chunk.put(9.toByte())
                    chunk.putInt(0)
                    chunk.putInt(0)
                    chunk.putInt(0)
                    chunk.putInt(0)
                    chunk.putInt(0)
                    chunk.putInt(0)
                    chunk.putInt(0)
                    chunk.putInt(left)
                    chunk.putInt(rigth)
                    chunk.putInt(top)
                    chunk.putInt(bottom)
                    for (i in 0..8) {
                        chunk.putInt(1)
                    }

                    drawable = NinePatchDrawable(res, bitmap, chunk.array(), Rect(), folderPath)
                } else {
                    // A name matching the pattern with all four values 0 is decoded as an ordinary
                    // unscaled bitmap.
                    drawable = BitmapDrawable(context.resources, BitmapFactory.decodeStream(patchStream))
                }
                patchStream.close()
            } else {

                // Plain images are shrunk by scaleBitmap; width and height must be non-null.
                val bitmap = try {
                    val bitmap1 = BitmapFactory.decodeStream(iStream, Rect(), factoryOptions)
                    scaleBitmap(bitmap1, width!!, height!!)
                } finally {
                    iStream.close()
                }
                drawable = BitmapDrawable(context.resources, bitmap)
            }
            iStream.close()
            // Dithering is enabled on every drawable this method returns.
            drawable.setDither(true)
            return drawable
        }
    }


    /**
     * Applies the loaded drawable to one view and then runs the optional callback on success.
     */
    inner class ViewImageTask(private val view: View, eventTheme: EventTheme?, private val callback: Runnable?) : ImageTask(view.width, view.height, eventTheme) {
        init {

            // get width and height from screen when view's size is 0
            if (view.width == 0) {
                // A view that has no width yet, typically not laid out, is sized to the full
                // display instead; only the width is checked.
                val wm = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay

                val size = Point()
                display.getSize(size)
                width = size.x
                height = size.y
            }
        }

        /**
         * Runs with the background result; a null result leaves the view unchanged.
         */
        override fun onSuccess(drawableFinal: Drawable?) {
            if (drawableFinal == null) {
                return
            }

            try {

                // save padding of view
                val padding = Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)

                if (drawableFinal is BitmapDrawable) {
                    // Only plain bitmaps whose asset path ends in "tiled" repeat in both
                    // directions; nine-patches are never tiled.
                    if (path!!.endsWith("tiled")) {
                        drawableFinal.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                    }
                }

                if (view is ImageView && view !is ImageButton) {

                    // Image views fade in when the animate_image tag converts to a number, used as
                    // the transition length in milliseconds.
                    val animateTimeout = CouchTyper.toLongOrNull(view.getTag(R.id.animate_image))

                    if (animateTimeout != null) {

                        // The fade starts from a transparent layer, so the image appears from
                        // nothing rather than from the previous image.
                        val imageLayers = arrayOf<Drawable>(ColorDrawable(Color.TRANSPARENT), drawableFinal)
                        val crossFader = TransitionDrawable(imageLayers)
                        view.setImageDrawable(crossFader)
                        crossFader.startTransition(animateTimeout.toInt())
                    } else {
                        view.setImageDrawable(drawableFinal)
                    }

                } else {
                    // Other views, image buttons included, get the drawable as background.
                    applyBackground(drawableFinal, view)
                }

                // Setting a background can replace the view's padding with the drawable's own,
                // such as nine-patch padding, so the saved values are put back.
                view.setPadding(padding.left, padding.top, padding.right, padding.bottom)

                this.callback?.run()
            } catch (e: Exception) {
                Logger.error(e, "At setting image for view: $view")
            }

        }
    }

    companion object {

        /**
         * Sets nullable text size property
         *
         * @param textSize in dp
         * @param v        view we want apply textSize property to
         */
        @JvmStatic
        fun setTextSizeIfSet(textSize: Float?, v: TextView) {
            // Null or negative sizes leave the view alone; 0 is applied.
            if (textSize != null && textSize >= 0) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
            }
        }

        @JvmStatic
        fun applyBackground(drawableFinal: Drawable?, imageView: View) {
            imageView.background = drawableFinal
        }

        @Throws(IOException::class)
        private fun loadTheme(name: String): EventTheme {
            // The asset is parsed into a JSON tree and wrapped in an EventTheme; a missing or
            // malformed asset throws.
            val mapper = ObjectMapperFactory.getMapper()
            val stream: InputStream = PrireRoApplication.instance.resources.assets.open(name)
            val theme = stream.use { EventTheme(mapper.readTree(it), true) }
            stream.close()

            return theme
        }

        /**
         * The lazily created shared instance; access goes through getOrCreate under a lock.
         */
        private var SHARED: ThemeHelper? = null

        /**
         * The device's GL texture limit, queried once by loadImage; 0 means the query failed and
         * disables the texture cap in scaleBitmap.
         */
        private var maxTextureSize: Int? = null

        /**
         * Creates a throwaway 64 by 64 pbuffer and an OpenGL ES 1 context only to read
         * GL_MAX_TEXTURE_SIZE, which needs a current context.
         */
        private fun queryMaxTextureSize(): Int {
            try {
                val egl = EGLContext.getEGL() as EGL10
                val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
                val version = IntArray(2)
                egl.eglInitialize(display, version)

                val totalConfigurations = 1
                val configurationsList = arrayOfNulls<EGLConfig>(totalConfigurations)
                val configurationSpec = intArrayOf(EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE)
                egl.eglChooseConfig(display, configurationSpec, configurationsList, totalConfigurations, IntArray(1))

                val attribList = intArrayOf(EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE)
                val surface = egl.eglCreatePbufferSurface(display, configurationsList[0], attribList)

                val contextAttrs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE)
                val context = egl.eglCreateContext(display, configurationsList[0], EGL10.EGL_NO_CONTEXT, contextAttrs)

                egl.eglMakeCurrent(display, surface, surface, context)

                val maxTextureSize = IntArray(1)
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0)

                // Everything created above is released before returning, so no GL context stays
                // bound to this thread.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
                egl.eglDestroySurface(display, surface)
                egl.eglDestroyContext(display, context)
                egl.eglTerminate(display)

                return maxTextureSize[0]
            } catch (e: Exception) {
                // Any EGL or GL failure yields 0, which scaleBitmap treats as no known limit.
                return 0
            }

        }

        /**
         * @return the asset path of the image, with its file name part resolved
         */
        @JvmStatic
        fun resolveDensityPath(path: String?): String {
            // path must be non-null; the file name is the text after the last slash.
            val metrics = PrireRoApplication.instance.resources.displayMetrics

            val density = metrics.densityDpi
            val lastSlash = path!!.lastIndexOf('/')
            val fileName = path.substring(lastSlash + 1, path.length)
            // The extension is everything after the first dot, so "a.9.png" gives "9.png"; a name
            // that starts with a dot has none.
            val ext = if (fileName.indexOf('.') > 0) fileName.substring(fileName.indexOf('.') + 1, fileName.length) else null

            return path.replace(fileName, if (ext != null) fileName.replace(".$ext", ".$ext") else fileName)
        }

        @JvmStatic
        fun getInstance(): ThemeHelper = sharedInstance()

        @JvmStatic
        fun sharedInstance(): ThemeHelper {
            // Takes the class lock and then getOrCreate takes the companion lock, so concurrent
            // first calls still create one instance.
            synchronized(ThemeHelper::class.java) {
                return ThemeHelper.getOrCreate()
            }
        }

        fun getOrCreate(): ThemeHelper {
            // The first call runs the constructor, which can throw if a theme asset is missing;
            // later calls return the same object.
            synchronized(this) {
                if (SHARED == null) {
                    SHARED = ThemeHelper()
                }

                return SHARED!!
            }
        }

        // when bitmap is too big, we reduce bitmap size
        fun scaleBitmap(origFinalImage: Bitmap?, newW: Int, newH: Int): Bitmap {
            // Requires loadImage to have set maxTextureSize before this runs, since it is read
            // with !! below.
            var sW = origFinalImage!!.width
            var sH = origFinalImage.height
            // sSize stays a power of two and divides both sides evenly.
            var sSize = 1

            // try to reduce bitmap manually
            while (sH / (sSize shl 1) > newH && sW / (sSize shl 1) > newW) {
                // Doubles only while halving again keeps both sides above the target: 8000 by 6000
                // toward 1000 by 1000 stops at 4, giving 2000 by 1500.
                sSize = sSize shl 1
            }

            // try to reduce bitmap to opengl's max width and height
            if (maxTextureSize!! > 0) {
                // Keeps doubling until both sides fit the GPU limit: 10000 by 3000 with a 4096
                // limit needs 4, giving 2500 by 750.
                while (sH / sSize > this.maxTextureSize!! || sW / sSize > this.maxTextureSize!!) {
                    sSize = sSize shl 1
                }
            }

            val matrix = Matrix()
            matrix.postScale(1f / sSize, 1f / sSize)

            // Copies the whole source through the matrix without filtering, so the result is the
            // source divided by sSize on each side.
            return Bitmap.createBitmap(origFinalImage, 0, 0, sW, sH, matrix, false)
        }
    }
}
