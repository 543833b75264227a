/*
 * Builds round letter avatars for questions. The label is the participant's initials, or an entry
 * from letters plus a digit taken from the id's hash. The color is picked from a fixed palette by
 * hashing pid, or id when pid is null. Equal keys always give the same label and color.
 */
package o

import android.graphics.Color
import com.prirero.android.ui.ixlalia.model.Question
import kotlin.math.abs

object AvatarUtils {
    @JvmStatic
    fun drawableFor(question: Question): LetterDrawable {
        // Any non-null participant yields initials, even an empty one: "" splits to [""] and gives
        // an empty label.
        val initialsOrAlt = question.participant?.let {
            initials(it)
        } ?: fallbackLabel(question.id.hashCode())

        val key = question.pid ?: question.id
        val color =
            Color.parseColor(colors[abs(key.hashCode() % colors.size)])

        return LetterDrawable.Builder().config()
            .shape()
            .rect()
            .buildRound(initialsOrAlt, color)
    }

    @JvmStatic
    fun drawable(text: String, color: Int): LetterDrawable =
        LetterDrawable.Builder().config()
            .shape()
            .rect()
            .buildRound(text, color)

    @JvmStatic
    fun colorFor(key: Int): Int =
        Color.parseColor(colors[abs(key) % colors.size])

    @JvmStatic
    fun fallbackLabel(key: Int): String {
        // With 25 letters, key -53 gives letters[abs(-53 % 25)] = letters[3], followed by abs(-53)
        // % 10 = 3.
        return "${letters[abs(key % letters.size)]}${abs(key) % 10}"
    }

    // First letter of the first word, plus the first letter of the last word when there are several
    @JvmStatic
    fun initials(participant: String): String =
        participant.split(" ").let {
            // split(" ") keeps empty tokens, so " Ann" splits to ["", "Ann"] and yields only "A".
            val first = it.firstOrNull()?.getOrNull(0) ?: ""
            val last = if (it.size > 1) it.lastOrNull()?.getOrNull(0) ?: "" else ""
            "$first$last".uppercase()
        }

    private val letters = arrayOf(
        "\u03b1",
        "\u03b2",
        "\u03b3",
        "\u03b4",
        "\u03b5",
        "\u03b6",
        "\u03b7",
        "\u03b8",
        "\u03b9", "\u03ba",
        "\u03bb",
        "\u03bc",
        "\u03bd",
        "\u03be",
        "\u03bf",
        "\u03c0",
        "\u03c1",
        "\u03c2",
        "\u03c3",
        "\u03c4",
        "\u03c5",
        "\u03c6",
        "\u03c7",
        "\u03c8",
        "\u03c9"
    )
    /**
     * Both drawableFor and colorFor index into this palette of 50 entries.
     */
    private val colors = arrayOf(
        "#6f1e00",
        "#705000",
        "#886f65",
        "#74564a",
        "#3b2823",
        "#b04021",
        "#cc3e20",
        "#80762c",
        "#457a3b",
        "#305c28",
        "#36685d",
        "#10828f",
        "#c4281b",
        "#c73461",
        "#b22f5b",
        "#7d1f4e",
        "#b52c61",
        "#9e50b6",
        "#8232a4",
        "#612794",
        "#431e87",
        "#9b2ef5",
        "#a60064",
        "#700041",
        "#775bbc",
        "#6041b1",
        "#7355f6",
        "#5823e1",
        "#5e6cbb",
        "#3466f6",
        "#2f65b9",
        "#1e499c",
        "#1a2679",
        "#001082",
        "#001082",
        "#00185a",
        "#da1f77",
        "#965635",
        "#6162a9",
        "#7ca00d",
        "#529aa3",
        "#296fb4",
        "#264c41",
        "#596d79",
        "#495a63",
        "#757575",
        "#616161",
        "#212121",
        "#e46c51",
        "#d08015"
    )
}
