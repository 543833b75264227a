package common

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of overlapping round participant avatars, 32dp each. Only four are shown: from the fifth on,
 * the last avatar becomes a "+N" badge counting itself and the ones not shown.
 */
class ParticipantsRowView(val rowContext: Context) : LinearLayout(rowContext) {

    /** Avatars added so far, the ones behind the badge included. */
    var avatarCount: Int = 0

    /** Id of the newest avatar shown: the one the badge replaces. */
    var lastAvatarId: Int = View.NO_ID

    init {
        id = View.generateViewId()
        layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.HORIZONTAL
    }

    /** Adds a round avatar showing [initials]. */
    fun addInitials(initials: String) {
        avatarCount++
        if (avatarCount > MAX_AVATARS) {
            onAvatarLimitReached()
            return
        }
        val avatar = letterAvatar(initials)
        lastAvatarId = avatar.id
        addView(avatar)
    }

    /** Shows "+N" on the last avatar, N counting it and every avatar past the fourth. */
    fun onAvatarLimitReached() {
        val last = findViewById<View>(lastAvatarId) ?: return
        val badge = last as? TextView ?: letterAvatar("").also {
            val index = indexOfChild(last)
            removeViewAt(index)
            it.layoutParams = last.layoutParams
            addView(it, index)
            lastAvatarId = it.id
        }
        badge.text = "+${avatarCount - MAX_AVATARS + 1}"
    }

    /** Size of an avatar; from the second one on, it overlaps the one before by 12dp. */
    fun avatarLayoutParams() = LinearLayout.LayoutParams(dp(32f), dp(32f)).apply {
        if (avatarCount != 1) {
            leftMargin = dp(-12f)
        }
    }

    private fun letterAvatar(text: String) = TextView(rowContext).apply {
        id = View.generateViewId()
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.GRAY)
        }
        layoutParams = avatarLayoutParams()
    }

    private fun dp(value: Float): Int = (Resources.getSystem().displayMetrics.density * value).toInt()

    private companion object {
        const val MAX_AVATARS = 4
    }
}
