/*
 * Shows a countdown panel for a VirtualSession. Three white, centred labels are stacked in a
 * constraint chain, and updateCountdown picks which of them to show from the session's start time
 * and finished flag. setSession stores the session, drops any pending refresh and runs
 * updateCountdown at once. updateCountdown then reposts itself every 250 ms for as long as a
 * session is set. The fixed messages are translated once at construction, while the day words are
 * translated on every refresh.
 */
package core

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirero.android.R
import com.prirero.android.ui.ixlalia.model.VirtualSession
import kotlin.math.abs
import androidx.core.content.ContextCompat as ColorResolver
import android.view.View as ViewIdGenerator
import o.ContainerView
import o.ServiceLocator as TranslatorHolder
import org.joda.time.Days
import org.joda.time.LocalDateTime

class CountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ContainerView(context, attrs, defStyleAttr) {

    /**
     * Read on every refresh; while it is null, updateCountdown does nothing and posts no further
     * refresh, so setSession(null) ends the loop.
     */
    private var session: VirtualSession? = null

    /** This view's own refresh, so only it is cleared from the window's shared handler. */
    private val refresh = Runnable { updateCountdown() }

    /**
     * These four messages are looked up once, when the view is built, not on each refresh.
     */
    private val statusMessage: String =
        TranslatorHolder.getTranslator().translate("live-stream.countdown.status_message")

    private val introMessage: String =
        TranslatorHolder.getTranslator().translate("live-stream.countdown.intro_message")

    private val endedMessage: String =
        TranslatorHolder.getTranslator().translate("live-stream.countdown.countdown_ended")

    private val replayMessage: String =
        TranslatorHolder.getTranslator().translate("live-stream.countdown.replay_pending_message")

    /**
     * introView and statusView are public fields so callers can reach them directly; countdownView
     * stays private.
     */
    @JvmField
    val introView: TextView

    private val countdownView: TextView

    @JvmField
    val statusView: TextView

    init {
        setBackgroundResource(R.color.countdown_background)

        introView = TextView(context, attrs, defStyleAttr).apply {
            id = ViewIdGenerator.generateViewId()
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(ColorResolver.getColor(context, android.R.color.white))
            layoutParams = ContainerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                // An 8 dp side margin computed from the system display density, not this context's
                // resources; a density of 2.0 gives 16 px.
                val px = (Resources.getSystem().displayMetrics.density * 8f).toInt()
                setMargins(px, topMargin, px, bottomMargin)
            }
        }

        countdownView = TextView(context, attrs, defStyleAttr).apply {
            id = ViewIdGenerator.generateViewId()
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(ColorResolver.getColor(context, android.R.color.white))
            layoutParams = ContainerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                val px = (Resources.getSystem().displayMetrics.density * 8f).toInt()
                setMargins(px, topMargin, px, bottomMargin)
            }
        }

        statusView = TextView(context, attrs, defStyleAttr).apply {
            id = ViewIdGenerator.generateViewId()
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(ColorResolver.getColor(context, android.R.color.white))
            layoutParams = ContainerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                val px = (Resources.getSystem().displayMetrics.density * 8f).toInt()
                setMargins(px, topMargin, px, bottomMargin)
            }
        }

        // The children are added here so they exist, with their generated ids, when the constraint
        // set below copies this layout; the chain lists them as status, intro, countdown, which
        // differs from this add order.
        addView(introView)
        addView(statusView)
        addView(countdownView)

        // Chain the three labels together and pad the first and last one.
        LayoutConstraints().apply {
            copyFrom(this@CountdownView)
            createChain(
                intArrayOf(statusView.id, introView.id, countdownView.id),
                null,
            )
            setMargin(
                statusView.id,
                4,
                (Resources.getSystem().displayMetrics.density * 8f).toInt(),
            )
            setMargin(
                countdownView.id,
                3,
                (Resources.getSystem().displayMetrics.density * 8f).toInt(),
            )
            applyTo(this@CountdownView)
        }
    }

    /**
     * Can be called repeatedly or with null; each call renders immediately instead of waiting for
     * the next tick.
     */
    fun setSession(value: VirtualSession?) {
        session = value
        // Clearing the pending refresh first keeps repeated calls from stacking several refresh
        // loops on one view.
        removeCallbacks(refresh)
        updateCountdown()
    }

    private fun updateCountdown() {
        val session = session
        if (session != null) {
            val startTime = session.getStartTime()
            // getStartTime is in seconds and is scaled to milliseconds. A null start becomes 0,
            // which any current time is past, so such a session shows either the ended or the
            // replay message.
            val startTimeMillis = (if (startTime != null) startTime else 0L) * 1000
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis < startTimeMillis) {
                val diff = startTimeMillis - currentTimeMillis
                // Example: a diff of 3,725,000 ms gives 1 hour, 62 minutes and 3725 seconds, and
                // the modulo below turns these into 01:02:05; hours are not wrapped at 24.
                val diffHours = diff / 1000 / 3600
                val diffMinutes = diff / 1000 / 60
                val diffSeconds = diff / 1000
                val daysUntil = daysUntil(startTimeMillis)
                val translator = TranslatorHolder.getTranslator()
                val s = StringBuilder().apply {
                    // A count of 1 uses the singular key and 2 or more the plural one; 0 means no
                    // whole day remains, so the exact time is shown instead.
                    if (daysUntil == 1) {
                        append("$daysUntil ${translator.translate("live-stream.countdown.day")}")
                    } else if (daysUntil > 1) {
                        append("$daysUntil ${translator.translate("live-stream.countdown.days")}")
                    } else {
                        append(
                            String.format(
                                "%02d:%02d:%02d",
                                diffHours,
                                (diffMinutes % 60),
                                (diffSeconds % 60)
                            )
                        )
                    }
                }
                countdownView.text = s
                countdownView.visibility = View.VISIBLE
                statusView.text = statusMessage
                statusView.visibility = View.VISIBLE
                introView.text = introMessage
                introView.visibility = View.VISIBLE
            } else if (currentTimeMillis > startTimeMillis && !session.isFinished()) {
                countdownView.visibility = View.GONE
                statusView.visibility = View.GONE
                introView.text = endedMessage
                introView.visibility = View.VISIBLE
            } else if (session.isFinished()) {
                countdownView.visibility = View.GONE
                statusView.visibility = View.GONE
                introView.text = replayMessage
                introView.visibility = View.VISIBLE
            } else {
                countdownView.visibility = View.GONE
                introView.visibility = View.GONE
                statusView.visibility = View.GONE
            }
            // Refresh again in a quarter of a second.
            postDelayed(refresh, 250L)
        }
    }

    /**
     * Combines two optional listeners into one by handing every scroll event, together with both
     * listeners, to ScrollRouting.route; either listener may be null.
     */
    class ScrollChain(
        private val first: ScrollDispatcher.Listener?,
        private val second: ScrollDispatcher.Listener?,
    ) : ScrollDispatcher.Listener {
        override fun onScroll(scroll: ScrollEvent) {
            ScrollRouting.route(first, second, scroll)
        }
    }

    companion object {
        /**
         * Counts whole days from now to midnight at the end of the start's calendar day, in the
         * default time zone, and drops the sign. Example: now Monday 10:00 and start Wednesday
         * 15:00 gives Thursday 00:00, 2 days 14 hours away, so 2; a start later on Monday gives 14
         * hours, so 0.
         */
        private fun daysUntil(timestamp: Long): Int {
            return abs(
                Days.daysBetween(
                    LocalDateTime(timestamp).plusDays(1).withTime(0, 0, 0, 0),
                    LocalDateTime(),
                ).days
            )
        }
    }
}
