package o

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.prirero.android.ui.ixlalia.model.Question

object ParticipantAvatars {
    /** A round avatar whose colour follows the asker's name (grey for anonymous questions). */
    @JvmStatic
    fun create(question: Question): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        val name = question.participant
        setColor(if (name == null) Color.GRAY else Color.HSVToColor(floatArrayOf((name.hashCode() and 0x7fffffff) % 360f, 0.5f, 0.8f)))
    }
}
