package com.pspdfkit.framework

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.StrictMode
import android.util.Log
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.pspdfkit.exceptions.MissingDependencyException
import com.pspdfkit.framework.jni.NativeX509Certificate
import com.pspdfkit.framework.jni.NativeX509ParseOptions
import com.pspdfkit.utils.Size

import java.io.Closeable
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.EnumSet
import java.util.Locale
import java.util.Objects

import io.reactivex.functions.Action
import androidx.core.content.ContextCompat as ActivityStarter
import shared.DataProvider
import shared.DataSource
import io.reactivex.disposables.Disposable

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import com.google.flatbuffers.FlatBufferBuilder as NativeWriter

import org.json.JSONArray

internal object CommonUtils {

    /**
     * Swaps every consecutive byte in the byte array.
     */
    @JvmStatic
    fun swapAdjacentBytes(byteArray: ByteArray) =
            (0 until byteArray.size - 1 step 2).forEach {
                val temp = byteArray[it]
                byteArray[it] = byteArray[it + 1]
                byteArray[it + 1] = temp
            }

    /**
     * @see Objects.requireNonNull
     */
    @JvmStatic
    fun requireNonNull(o: Any?, message: String) {
        // Throws NullPointerException carrying the message when o is null.
        Objects.requireNonNull(o, message)
    }

    /**
     * Converts a list of objects to a JSONArray.
     *
     * @param list The list of objects to convert.
     */
    @JvmStatic
    fun toJsonArray(list: List<*>?): JSONArray? {
        if (list == null) {
            return null
        }

        val jsonArray = JSONArray()

        list.forEach { jsonArray.put(it) }

        return jsonArray
    }

    @JvmStatic
    fun addFragment(fragmentManager: FragmentManager, fragment: Fragment, fragmentTag: String, animate: Boolean): Boolean {
        ThumbnailCache.checkMainThread("addFragment() may only be called from the main thread.")

        if (!fragment.isAdded) {
            val transaction = fragmentManager.beginTransaction().add(fragment, fragmentTag)

            if (animate) {
                // The state-loss variants do not throw after state is saved, but the change may be
                // lost if the activity is restored.
                transaction.commitNowAllowingStateLoss()
            } else {
                transaction.commitAllowingStateLoss()
            }
            return true
        }

        return false
    }

    @JvmStatic
    fun <T> runAllowingDiskReads(action: () -> T): T {
        val oldPolicy = StrictMode.allowThreadDiskReads()
        try {
            return action()
        } finally {
            StrictMode.setThreadPolicy(oldPolicy)
        }
    }

    /**
     * Normalize a server url, so that the normalized url uses the scheme and host only (plus port),
     * so any paths / query parameters are ignored and only scheme, host and port are used.
     */
    @JvmStatic
    fun normalizeServerUrl(serverUrl: String): String {
        // HttpUrl.parse returns null for anything that is not an http or https URL, which is
        // turned into an exception here.
        val httpServerUrl = serverUrl.toHttpUrlOrNull()
                ?: throw IllegalArgumentException("Server url is not a valid HTTP/HTTPS url: $serverUrl")

        return HttpUrl.Builder()
                .scheme(httpServerUrl.scheme)
                .host(httpServerUrl.host)
                .port(httpServerUrl.port)
                .toString()
    }

    /**
     * Creating a list of [DataSource] from uris with (possibly null) titles and descriptions.
     */
    @JvmStatic
    fun createFileDataSources(uris: List<Uri>, titles: List<String?>?, descriptions: List<String?>?): List<DataSource> {
        val dataSources = ArrayList<DataSource>(uris.size)
        // Each title and description is looked up at the same index as its uri.
        for (i in 0 until uris.size) {
            val uri = uris[i]
            val title = titles?.getOrNull(i)
            val description = descriptions?.getOrNull(i)

            dataSources.add(DataSource(uri, title, description))
        }
        return dataSources
    }

    /**
     * Fail-safe attribute container retrieval, which will return the default value if the attribute
     * can't be resolved or used.
     *
     * @param context An application or activity context.
     * @param attr The attribute reference to resolve.
     * @param defaultResource The default resource if the attribute can't be resolved.
     * @return The integer value of the attribute container.
     */
    @JvmStatic
    fun getThemeResourceId(context: Context, @AttrRes attr: Int, @StyleRes defaultResource: Int): Int {
        val array = context.theme.obtainStyledAttributes(intArrayOf(attr))
        // The array must not be used after recycle, so the value is read out first.
        val attributeValue = array.getResourceId(0, defaultResource)
        array.recycle()
        return attributeValue
    }

    /**
     * Linear search for the union of a list of rects.
     *
     * @param rects The list to search.
     * @return The union of the rectangles in the list.
     */
    @JvmStatic
    fun unionRects(rects: List<RectF>): RectF {
        if (rects.isEmpty()) {
            throw IllegalArgumentException("List of rects may not be empty.")
        }

        // Copies the first rect so the caller's list entries are never modified.
        val result = RectF(rects[0])

        for (i in 1 until rects.size) {
            val rect = rects[i]

            // Rects count as valid only when left < right and bottom < top, so top is the larger y
            // here. Invalid rects are skipped, and an invalid running result is replaced by the
            // first valid rect.
            if (rect.left >= rect.right || rect.bottom >= rect.top) {
                continue // Skip illegal rects.
            } else if (result.left >= result.right || result.bottom >= result.top) {
                result.left = rect.left
                result.top = rect.top
                result.right = rect.right
                result.bottom = rect.bottom
                continue
            }

            // Now do a simple union (see RectF#union).
            if (result.left > rect.left) {
                result.left = rect.left
            }
            // Top grows and bottom shrinks because top is the larger y under this convention.
            if (result.top < rect.top) {
                result.top = rect.top
            }
            if (result.right < rect.right) {
                result.right = rect.right
            }
            if (result.bottom > rect.bottom) {
                result.bottom = rect.bottom
            }
        }

        return result
    }

    /**
     * Given a RectF representing the bounds of an annotation, an X and Y radius, this method will
     * return a Path that looks like a rectangle with rounded corners.
     *
     * @param rect The bounds for the annotation.
     * @param xRadius The X radius in points. (Max should annotation width / 2.)
     * @param yRadius The Y radius in points. (Max should annotation height / 2.)
     * @param path A path instance to write to if it should be recycled or null if one shall be created.
     * @return Returns a path representing a rectangle with rounded corners.
     */
    @JvmStatic
    fun createRoundedRectPath(rect: RectF, xRadius: Float, yRadius: Float, path: Path?): Path {
        val left = rect.left
        val top = rect.top
        val right = rect.right
        val bottom = rect.bottom

        // Check bounds of the radius and apply constraints.
        val clampedXRadius = clampFloat(xRadius, 0f, (right - left) / 2f)
        // clampFloat lets the lower bound win when the upper bound is below it, so a negative
        // half-height gives a radius of 0.
        val clampedYRadius = clampFloat(yRadius, 0f, (bottom - top) / 2f)

        // A passed-in path is appended to, not reset, so any contours already in it stay.
        val resultPath = path ?: Path()

        // Check for corner cases.
        if (clampedXRadius == 0.0f && clampedYRadius == 0.0f) {
            // We know we have a regular rectangle.
            resultPath.moveTo(left, bottom)
            resultPath.lineTo(left, top)
            resultPath.lineTo(right, top)
            resultPath.lineTo(right, bottom)
            resultPath.close()
            return resultPath
        }

        // Normal approach for rounded corners.

        // This constant is 1 - 4/3 * (sqrt(2) - 1). Multiplied with the radius, it gives the
        // offset of the cubic Bezier control points from the rectangle's corner, so that each
        // corner curve approximates a quarter circle.
        val roundFactor = 0.44771528f
        val roundedXOffset = roundFactor * clampedXRadius
        val roundedYOffset = roundFactor * clampedYRadius

        // Traced counter-clockwise from the bottom edge. Each corner is a cubic curve, and
        // straight lines join the curves.
        resultPath.moveTo(left + clampedXRadius, bottom)
        resultPath.cubicTo(left + roundedXOffset, bottom, left, bottom - roundedYOffset, left, bottom - clampedYRadius)
        resultPath.lineTo(left, top + clampedYRadius)
        resultPath.cubicTo(left, top + roundedYOffset, left + roundedXOffset, top, left + clampedXRadius, top)
        resultPath.lineTo(right - clampedXRadius, top)
        resultPath.cubicTo(right - roundedXOffset, top, right, top + roundedYOffset, right, top + clampedYRadius)
        resultPath.lineTo(right, bottom - clampedYRadius)
        resultPath.cubicTo(right, bottom - roundedYOffset, right - roundedXOffset, bottom, right - clampedXRadius, bottom)
        resultPath.lineTo(left + clampedXRadius, bottom)

        resultPath.close()

        return resultPath
    }

    /**
     * Helper method to verify that a collection isn't null or empty.
     */
    @JvmStatic
    fun checkCollectionNotEmpty(collection: Collection<*>?, message: String) {
        if (collection == null || collection.isEmpty()) {
            throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    fun minOf(vararg elements: Float): Float {
        // An empty argument list returns Float.MAX_VALUE.
        var result: Float = Float.MAX_VALUE
        for (element in elements) {
            if (element < result) result = element
        }
        return result
    }

    /**
     * Returns a new size that has been rotated by a degree angle in counter-clockwise direction.
     *
     * @param size The size for which the rotated size shall be found.
     * @param degree A degree (not radian) angle to rotate the size with a positive angle being counter-clockwise.
     * @return The new size after being rotated.
     */
    @JvmStatic
    fun getRotatedSize(size: Size, degree: Float): Size {
        val radians = Math.toRadians(degree.toDouble())
        // Bounding size of the rotated rect. A 10x10 size at 45 degrees gives about 14.14 x 14.14,
        // and 90 degrees swaps width and height.
        val newWidth = (Math.abs(Math.cos(radians) * size.width.toDouble()) + Math.abs(Math.sin(radians) * size.height.toDouble())).toFloat()
        val newHeight = (Math.abs(Math.sin(radians) * size.width.toDouble()) + Math.abs(Math.cos(radians) * size.height.toDouble())).toFloat()

        return Size(newWidth, newHeight)
    }

    @JvmStatic
    fun disposeAndRun(disposable: Disposable?, onDispose: Action? = null): Disposable? {
        // onDispose runs only when this call actually disposed something, not for null or
        // already-disposed input.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
            onDispose?.run()
        }

        // Always null, so a caller can write `field = disposeAndRun(field)` to clear its
        // reference.
        return null
    }

    @JvmStatic
    fun dispose(disposable: Disposable?) = disposeAndRun(disposable)

    /**
     * Format the template with current locale.
     *
     * @param template Format like in [String.format].
     * @param args The arguments.
     * @return String in current locale.
     */
    @JvmStatic
    fun formatLocalized(template: String, vararg args: Any?): String {
        return String.format(Locale.getDefault(), template, *args)
    }

    /**
     * Resolve the title of the data source.
     */
    @JvmStatic
    val DataSource.resolveTitle: String?
        get() = when {
            uri != null -> getFileNameFromUri(uri!!)
            dataProvider != null -> dataProvider!!.title
            else -> null
        }

    /**
     * Checks if a dependency is in the library path.
     *
     * @param name Display name of the dependency.
     * @param packageName Name of the package (not class) for which the dependency should be declared.
     * @param className Fully qualified class name to check for.
     */
    @JvmStatic
    @Throws(MissingDependencyException::class)
    fun checkDependency(name: String, packageName: String, className: String) {
        try {
            // Class.forName also initializes the class if it is found.
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            throw MissingDependencyException("Missing $name dependency, make sure you have added '$packageName' to the dependencies in your build.gradle file. You can find the current list of dependencies, and also a tutorial on automated dependency integration in our online guides: https://sdk.example/guides/android/current/getting-started/integration/", e)
        }

    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            // Catches every Throwable, Errors included, so close never propagates.
            closeable?.close()
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    fun floatsEqual(first: Float, second: Float): Boolean = Math.abs(first - second) < 0.00000001f

    /**
     * Add a `Fragment` to the fragment manager unless it is already added.
     *
     * @param fragmentManager The fragment manager to use for adding and committing the fragment.
     * @param fragment        The fragment to add.
     * @param fragmentTag     The corresponding tag of the fragment object.
     * @param executePendingTransactions  True if the transaction should be executed pending, false if it should be committed asynchronously via the handler.
     *
     * @return True if the fragment was added, false if the add call was a noop because the fragment was already on the fragment manager.
     */
    @JvmStatic
    internal fun addFragmentNow(fragmentManager: FragmentManager, fragment: androidx.fragment.app.Fragment, fragmentTag: String, executePendingTransactions: Boolean): Boolean {
        ThumbnailCache.checkMainThread("addFragment() may only be called from the main thread.")

        if (!fragment.isAdded) {
            val transaction = fragmentManager.beginTransaction().add(fragment, fragmentTag)

            if (executePendingTransactions) {
                // commitNow runs the add before returning, while commit schedules it for later.
                // Both throw if the manager's state was already saved.
                transaction.commitNow()
            } else {
                transaction.commit()
            }

            return true
        }
        return false
    }


    @JvmStatic
    @Throws(CertificateEncodingException::class)
    fun parseCertificate(certificate: X509Certificate, allowCACertificates: Boolean): NativeX509Certificate {
        val options = EnumSet.noneOf<NativeX509ParseOptions>(NativeX509ParseOptions::class.java)

        if (allowCACertificates) {
            options.add(NativeX509ParseOptions.ALLOWCACERTIFICATES)
        }

        return NativeX509Certificate.createFromRawCertificate(certificate.encoded, options) ?: throw CertificateEncodingException("Couldn't convert certificate!")
    }

    /**
     * Formats the messages.
     *
     * @param e           The exception or error for which the stack trace should be formatted into the message.
     * @param messageId   The message format, or null to use only the stack trace.
     * @param messageArgs The message arguments.
     * @return The formatted string.
     */
    @JvmStatic
    fun formatMessageWithStack(e: Throwable?, messageId: String?, messageArgs: Array<Any?>): String? {
        var result = messageId
        if (messageId != null) {
            // With no arguments the template is returned unformatted, so a literal '%' needs no
            // escaping.
            if (messageArgs.isNotEmpty()) {
                result = formatLocalized(messageId, *messageArgs)
            }
            if (e != null) {
                // The stack trace follows the message on a new line.
                result += "\n" + Log.getStackTraceString(e)
            }
        } else {
            result = Log.getStackTraceString(e)
        }
        return result
    }

    // Theming related methods:
    // ------------------------

    /**
     * Retrieve the data value for the given theme attribute.
     */
    @JvmStatic
    @ColorInt
    fun getThemeAttributeData(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }

    @JvmStatic
    fun getThemeIntOrDefault(context: Context, @AttrRes attr: Int, @ColorRes defaultRes: Int): Int {
        val value = TypedValue()
        // Uses the theme value only when the attribute resolves, and otherwise falls back to the
        // color resource.
        if (context.theme.resolveAttribute(attr, value, true)) {
            return value.data
        } else {
            return ActivityStarter.getColor(context, defaultRes)
        }
    }

    /**
     * Returns the color of the window background.
     */
    @JvmStatic
    @ColorInt
    fun getWindowBackgroundColor(context: Context) = getThemeIntOrDefault(context, android.R.attr.colorBackground, 2131099951)

    @JvmStatic
    @ColorInt
    internal fun TypedArray.getColorOrDefault(context: Context, attr: Int, @ColorRes defaultRes: Int): Int {
        return when {
            hasValue(attr) && isColorValue(attr) ->
                getColor(attr, 0)
            else ->
                ActivityStarter.getColor(context, defaultRes)
        }
    }

    @JvmStatic
    @ColorInt
    internal fun TypedArray.getColorOrThemeDefault(context: Context, index: Int, themeAttribute: Int, @ColorRes defaultRes: Int): Int {
        // Precedence is the value in this array, then the theme attribute, then the color
        // resource.
        return when {
            this.hasValue(index) && this.isColorValue(index) ->
                this.getColor(index, 0)
            else -> {
                val typedValue = TypedValue()
                if (context.theme.resolveAttribute(themeAttribute, typedValue, true)) {
                    typedValue.data
                } else {
                    ActivityStarter.getColor(context, defaultRes)
                }
            }
        }
    }

    /**
     * Returns true if the value at [index] is null, an integer (including colors) or a string.
     */
    @JvmStatic
    fun TypedArray.isColorValue(index: Int): Boolean {
        val typedValue = TypedValue()
        // getValue returns false for an attribute with no value, which counts as not a color.
        if (getValue(index, typedValue)) {
            if (typedValue.type == TypedValue.TYPE_NULL ||
                    (typedValue.type in TypedValue.TYPE_FIRST_INT..TypedValue.TYPE_LAST_INT) ||
                    (typedValue.type == TypedValue.TYPE_STRING)) {
                return true
            }
        }

        return false
    }

    @JvmStatic
    fun toNullableInt(longValue: LongValue?): Int? {
        return if (longValue != null) {
            // toInt keeps only the low 32 bits of the long.
            longValue.value.toInt()
        } else {
            null
        }
    }

    @JvmStatic
    fun clampInt(value: Int, minValue: Int, maxValue: Int): Int {
        return Math.max(minValue, Math.min(value, maxValue))
    }

    @JvmStatic
    fun createDataSources(sources: List<DataProvider>, titles: List<String?>?, descriptions: List<String?>?): List<DataSource> {
        val dataSources = ArrayList<DataSource>(sources.size)
        for (i in 0 until sources.size) {
            dataSources.add(DataSource(sources[i], titles?.getOrNull(i), descriptions?.getOrNull(i)))
        }
        return dataSources
    }

    @JvmStatic
    fun clampFloat(value: Float, minValue: Float, maxValue: Float): Float {
        // When maxValue is below minValue, minValue is returned.
        return Math.max(minValue, Math.min(value, maxValue))
    }

    @JvmStatic
    fun checkState(value: Boolean, message: String) {
        if (!value) {
            throw IllegalStateException(message)
        }
    }

    @JvmStatic
    fun checkNotNull(arg: Any?, message: String) {
        checkArgumentNotNull(arg, message, null)
    }

    /**
     * Constructs a RectF from a RectValue.
     *
     * @param rectValue The RectValue to convert.
     * @return null if [rectValue] is null, else the corresponding RectF instance.
     */
    @JvmStatic
    fun toRectF(rectValue: RectValue?): RectF? {
        return if (rectValue != null) {
            RectF(rectValue.left, rectValue.top, rectValue.right, rectValue.bottom)
        } else {
            null
        }
    }

    /**
     * Write a serialized [RectValue] out to the provided [NativeWriter].
     *
     * @param rect The rect to convert to a RectValue.
     * @param writer A writer to write this structure.
     * @return An offset or null if the rect value is null.
     */
    @JvmStatic
    fun writeRectF(rect: RectF?, writer: NativeWriter): Int? {
        return if (rect != null) {
            // The fields are written in the order top, right, bottom, left, and that order is the
            // serialized layout the reader expects.
            writer.prep(4, 16)
            writer.putFloat(rect.top)
            writer.putFloat(rect.right)
            writer.putFloat(rect.bottom)
            writer.putFloat(rect.left)
            writer.offset()
        } else {
            null
        }
    }

    /**
     * Writes an integer to native memory.
     * @param value - int to write to memory
     * @param writer - data will be written using this writer
     * @return - offset of written data, or null if value is null
     */
    @JvmStatic
    fun writeInteger(value: Int?, writer: NativeWriter): Int? {
        // A null value writes nothing and returns null instead of an offset.
        return if (value != null) {
            writer.prep(4, 4)
            writer.putInt(value)
            writer.offset()
        } else {
            null
        }
    }

    @JvmStatic
    internal fun checkArgumentNotNull(arg: Any?, argName: String, additionalErrorMessage: String? = null) {
        if (arg == null) {
            var message = "Argument '$argName' may not be null."
            if (additionalErrorMessage != null) {
                message += " $additionalErrorMessage"
            }
            throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    internal fun removeFragmentByTag(fragmentManager: FragmentManager, fragmentTag: String, executePendingTransactions: Boolean): Boolean {
        ThumbnailCache.checkMainThread("removeFragment() may only be called from the main thread.")

        fragmentManager.findFragmentByTag(fragmentTag)?.let {
            // The return value is true only when a fragment with this tag was found and a remove
            // was issued.
            removeFragment(fragmentManager, it, executePendingTransactions)
            return true
        }

        return false
    }


    @JvmStatic
    internal fun removeFragment(fragmentManager: FragmentManager, fragment: androidx.fragment.app.Fragment, executePendingTransactions: Boolean): Boolean {
        ThumbnailCache.checkMainThread("removeFragment() may only be called from the main thread.")

        val transaction = fragmentManager.beginTransaction().remove(fragment)
        if (executePendingTransactions) {
            transaction.commitNow()
        } else {
            transaction.commit()
        }
        return true
    }

    @JvmStatic
    inline fun <reified T : Enum<T>> enumOrdinalToShort(value: T?) = value?.ordinal?.toShort()

    @JvmStatic
    inline fun <reified T : Enum<T>> getOrdinalOr(value: T?, default: T) = (value ?: default).ordinal.toShort()

    /**
     * Creates an [EnumSet] from a flags value.
     * @param flags An integer with bits corresponding to the enum values of the enum [enumClass].
     * @param default If no bit of [flags] matches an enum value, this value will be used to create the set.
     */
    @JvmStatic
    fun <T : Enum<T>> enumSetFromBits(flags: Long, enumClass: Class<T>, default: T?): EnumSet<T>? {
        // Convert the bitmap to an enum set.
        val enumSet = EnumSet.noneOf(enumClass)
        var bitmask: Int
        for (i in 0 until enumClass.enumConstants.size) {
            // Bit i maps to the constant with ordinal i. For example, flags 0b101 selects ordinals
            // 0 and 2.
            bitmask = 1 shl i
            if (bitmask.toLong() and flags != 0L) {
                enumSet.add(enumClass.enumConstants[i])
            }
        }

        if (default != null && enumSet.isEmpty()) {
            // If the set is empty, add the default value.
            enumSet.add(default)
        }

        // Returns null rather than an empty set when no bit matched and no default was given.
        return enumSet.let { if (it.isEmpty()) null else it }
    }

    /**
     * Returns the minimum distance from a point to at least one side of a rectangle.
     */
    @JvmStatic
    fun distanceToRect(point: PointF, b: RectF): Float {
        // Distances to the nearest vertical and horizontal edge lines. They are used directly
        // inside the rect or beside an edge, and combined outside a corner.
        var deltaX = Math.min(Math.abs(point.x - b.left), Math.abs(point.x - b.right))
        var deltaY = Math.min(Math.abs(point.y - b.top), Math.abs(point.y - b.bottom))

        if (b.contains(point.x, point.y)) {
            return Math.min(deltaX, deltaY)
        } else if (point.x <= b.right && point.x >= b.left) {
            return deltaY
        } else if (point.y > b.top && point.y < b.bottom) {
            return deltaX
        } else {
            // Outside a corner the nearest point is the corner itself. Point (0,0) with left 3,
            // right 5, top 4, bottom 6 gives sqrt(9 + 16) = 5.
            return Math.sqrt((deltaY * deltaY + deltaX * deltaX).toDouble()).toFloat()
        }
    }

    @JvmStatic
    fun checkArrayNotEmpty(elements: Array<*>?, message: String) {
        if (elements == null || elements.isEmpty()) {
            throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    fun checkNoNullElements(collection: Collection<*>, message: String) {
        for (o in collection) {
            if (o == null) {
                throw IllegalArgumentException(message)
            }
        }
    }

    @JvmStatic
    fun isEdgeItemWithCount(position: Int, isOddPage: Boolean, itemCount: Int): Boolean {
        // Position 0 is an edge item when the page is odd or when there is only one item. The last
        // position is one when its parity matches the page.
        return position == 0 && isOddPage
                || position == 0 && itemCount == 1
                || position == itemCount - 1 && position % 2 == (if (isOddPage) 1 else 0)
    }

    @JvmStatic
    fun isEdgeItem(position: Int, isOddPage: Boolean): Boolean = isParityMatch(position, isOddPage, false)

    /**
     * Calculates the intersection of two lines (there's always one unless the lines are parallel).
     *
     * @param x1 The first point of line 1;X.
     * @param y1 The first point of line 1;Y.
     * @param x2 The second point of line 1;X.
     * @param y2 The second point of line 1;Y.
     * @param x3 The first point of line 2;X.
     * @param y3 The first point of line 2;Y.
     * @param x4 The second point of line 2;X.
     * @param y4 The second point of line 2;Y.
     */
    @JvmStatic
    fun lineIntersection(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float, x4: Float, y4: Float): PointF {
        val px = PointF()
        // Zero for parallel or coincident lines, in which case the float division yields infinity
        // or NaN instead of throwing.
        val denominator = ((x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4))
        px.x = ((x1 * y2 - y1 * x2) * (x3 - x4) - (x1 - x2) * (x3 * y4 - y3 * x4)) / denominator
        px.y = ((x1 * y2 - y1 * x2) * (y3 - y4) - (y1 - y2) * (x3 * y4 - y3 * x4)) / denominator

        return px
    }

    @JvmStatic
    fun isParityMatch(position: Int, isOddDocument: Boolean, invertResult: Boolean): Boolean {
        // Position 0 always matches. Other positions match when their parity equals the
        // document's: odd positions for an odd document, even for an even one.
        val result = position % 2 == (if (isOddDocument) 1 else 0) || position == 0
        return if (invertResult) !result else result
    }

    @JvmStatic
    fun maxOf(vararg elements: Float): Float {
        var result = Float.NEGATIVE_INFINITY
        for (element in elements) {
            if (element > result) result = element
        }
        return result
    }

    @JvmStatic
    fun squaredDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        return dx * dx + dy * dy
    }

    @JvmStatic
    fun isPointInPolygon(polygonPoint: PointF, polygon: List<PointF>): Boolean {
        // The polygon must hold at least one point, or this index throws. The bounding box built
        // here rejects far-away points before the per-edge test.
        var minX = polygon[0].x.toDouble()
        var maxX = polygon[0].x.toDouble()
        var minY = polygon[0].y.toDouble()
        var maxY = polygon[0].y.toDouble()
        for (i in 1 until polygon.size) {
            val q = polygon[i]
            minX = Math.min(q.x.toDouble(), minX)
            maxX = Math.max(q.x.toDouble(), maxX)
            minY = Math.min(q.y.toDouble(), minY)
            maxY = Math.max(q.y.toDouble(), maxY)
        }

        if (polygonPoint.x < minX || polygonPoint.x > maxX || polygonPoint.y < minY || polygonPoint.y > maxY) {
            return false
        }

        // Starts at the last vertex so the closing edge (last back to first) is tested on the
        // first pass.
        var lastPoint = polygon.size - 1
        var isInPolygon = false

        polygon.forEachIndexed { thisPoint, it ->

            if (it.y > polygonPoint.y != polygon[lastPoint].y > polygonPoint.y && polygonPoint.x < (polygon[lastPoint].x - it.x) * (polygonPoint.y - it.y) / (polygon[lastPoint].y - it.y) + it.x) {
                isInPolygon = !isInPolygon
            }

            lastPoint = thisPoint
        }

        return isInPolygon
    }

    @JvmStatic
    fun isInRange(value: Float, minValue: Float, maxValue: Float, inclusive: Boolean): Boolean {
        return if (inclusive) {
            value >= minValue && value <= maxValue
        } else {
            value > minValue && value < maxValue
        }
    }

    /**
     * @param size The size of a rect.
     * @param degree The rotation in degrees.
     * @return A list with four PointFs indicating the corners of the rectangle.
     */
    @JvmStatic
    fun getCornerPoints(size: Size, degree: Float): List<PointF> {
        val result = ArrayList<PointF>()
        val radians = Math.toRadians(degree.toDouble())
        // Corners are relative to the rect's centre: the half-diagonal is the distance and angle
        // is the diagonal's slope. Size 4x2 at 0 degrees gives (-2,-1), (2,-1), (2,1), (-2,1).
        val diagonal = Math.sqrt(Math.pow(size.width / 2.toDouble(), 2.toDouble()) + Math.pow(size.height / 2.toDouble(), 2.toDouble()))
        val angle = Math.atan2(size.height / 2.toDouble(), size.width / 2.toDouble())
        val x1 = (Math.cos(radians - Math.PI + angle) * diagonal).toFloat()
        val y1 = (Math.sin(radians - Math.PI + angle) * diagonal).toFloat()
        val x2 = (Math.cos(radians - angle) * diagonal).toFloat()
        val y2 = (Math.sin(radians - angle) * diagonal).toFloat()

        result.add(PointF(x1, y1))
        result.add(PointF(x2, y2))
        // The remaining two corners sit opposite the first two through the centre, so they are the
        // negated points.
        result.add(PointF(-x1, -y1))
        result.add(PointF(-x2, -y2))

        return result
    }

    @JvmStatic
    fun copyRects(rects: List<RectF>): List<RectF> {
        val result = ArrayList<RectF>(rects.size)
        for (rect in rects) {
            result.add(RectF(rect))
        }
        return result
    }
}
