package o

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.gms.measurement.api.AppMeasurementSdk

/**
 * Horizontal row of 32dp round letter avatars. From the fifth addInitials call on, no view is
 * added; the last visible avatar becomes a "+N" badge instead.
 */
class InitialsAvatarView(ctx: Context) : LinearLayout(ctx) {
    val appContext : Context = ctx

    // Special ItemView id to keep reference of the latest item added.
    var lastViewId: Int = -1

    var itemCount: Int = 0

    /**
     * Forwards to the listener only events whose name is in trackedEvents, mapped through
     * EventNameMapper.
     */
    class MeasurementListener(sdk : AppMeasurementSdk,private val listener: AnalyticsEvents.Listener): AppMeasurementSdk.OnEventListener {
        private val trackedEvents = HashSet<String>()

        /**
         * trackedEvents is initialized above this block, so callbacks that arrive during
         * registration already see the set.
         */
        init {
            sdk.registerOnMeasurementEventListener(this)
        }

        override fun onEvent(origin: String?, name: String, params: Bundle?, timestamp: Long) {
            if(trackedEvents.contains(name).not()) {return}


            listener.onTriggered(2, Bundle().also {
                    bundle -> bundle.putString("events", EventNameMapper.map(name))
            })
        }
    }

    init {
        id = View.generateViewId()
        layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.HORIZONTAL
    }

    fun addInitials(initials: String) {
        // Counted before the check, so itemCount includes the items hidden behind the badge.
        itemCount++

        if(itemCount > 4) {
            // The badge is rebuilt on every extra call, so its number stays current.
            addOverflowBadge()
            return
        }

        createImageView().apply {
            // Set image drawable
            setImageDrawable(
                LetterDrawable.Builder().config().width(
                // Here we're fixing the size of the image as 32dp, otherwise it would fill up the view
                // Calculating this way fixes the image thumbnail size to match any device pixel density
                (Resources.getSystem().displayMetrics.density * 32f).toInt()
                ).height(
                    (Resources.getSystem().displayMetrics.density * 32f).toInt()
                ).endConfig().round().build(
                    initials,
                    randomColor()
                )
            )

            // Attach in parent
           addView(this)
        }
    }

    fun addOverflowBadge() {
        // Find the last item added and change its image
        findViewById<ImageView>(lastViewId).apply {
            // The badge counts the fourth avatar plus the hidden ones: itemCount 5 gives "+2", and
            // itemCount 6 gives "+3".
            val newImage = LetterDrawable.Builder().config().
                width(
                // Here we're fixing the size of the image as 32dp, otherwise it would fill up the view
                // Calculating this way fixes the image thumbnail size to match any device pixel density
                (Resources.getSystem().displayMetrics.density * 32f).toInt()
            ).height(
                    (Resources.getSystem().displayMetrics.density * 32f).toInt()
                ).endConfig()
                .round().build(
                    "+${itemCount - 4 + 1 }",
                    randomColor()
                )

            // Null-safe because findViewById returns null when no child has lastViewId.
            this?.setImageDrawable(newImage)
        }
    }

    private fun randomColor() =  ColorPalette.MATERIAL.let {
        it.colors[it.random.nextInt(it.colors.size)]
    }

    private fun createImageView() =  ImageView(appContext).also {
        // Create and set an id to the child view (needed for the badge item feature)
        it.id = View.generateViewId()
        it.scaleType = ImageView.ScaleType.FIT_CENTER
        it.layoutParams = createLayoutParams()
        // Only the newest avatar is remembered, and the badge always replaces that one.
        lastViewId = it.id
    }

    /**
     * Sizes use the system density: at density 2.0, 32dp gives 64px and the -12dp overlap gives
     * -24px.
     */
    fun createLayoutParams() =
        LinearLayout.LayoutParams(
        // Here we're fixing the size of the image as 32dp, otherwise it would fill up the view
        // Calculating this way fixes the image thumbnail size to match any device pixel density
        (Resources.getSystem().displayMetrics.density * 32f).toInt(),(Resources.getSystem().displayMetrics.density * 32f).toInt()
        ).apply {

            // Apply a negative left margin to each item starting from the second item
            if(itemCount != 1)
                // itemCount is already incremented when this runs, so the first avatar (itemCount
                // 1) gets no overlap.
                leftMargin = (Resources.getSystem().displayMetrics.density * -12f).toInt()
        }
}
