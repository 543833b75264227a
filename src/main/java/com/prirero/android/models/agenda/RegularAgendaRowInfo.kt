/*
 * Binds one regular agenda row into a RowAgendaRegularBinding: the times, the title, an optional
 * subtitle, colored tag chips, inline images and a registration checkmark. Jackson fills the tags,
 * registered and inline_images fields from JSON. bindToViewHolder empties and rebuilds the tag and
 * image flex layouts on every call, then sets the bottom padding from their visibility. Images
 * load through ImageLoader, and a drawn round placeholder covers a missing or failed load. After
 * that, bindToViewHolder themes the checkmark from the sessionslist_nav list_row directives, and
 * themes the row's background and text for contrast mode last.
 */
package com.prirero.android.models.agenda

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.NullNode
import com.google.android.flexbox.FlexboxLayout
import com.roche.mytrialconnect.R
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.android.databinding.RowAgendaRegularBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.EventTheme
import java.io.Serializable
import o.CheckMarkIcon
import o.Dimens
import o.ImageLoader
import o.MaterialColors
import o.TextDrawableBuilder
import o.hide
import o.show

class RegularAgendaRowInfo : BaseAgendaRowInfo() {

    /**
     * Null or empty hides tagsLayout. Each tag becomes one TextView chip.
     */
    @JsonProperty("tags")
    protected var tags: List<Tag>? = null

    /**
     * Stays false when the JSON has no registered key, so the checkmark is hidden by default.
     */
    @JsonProperty("registered")
    protected var isRegistered: Boolean = false

    /**
     * Null or empty hides imagesLayout. Each entry becomes one 42dp square ImageView.
     */
    @JsonProperty("inline_images")
    protected var inlineImages: List<InlineImage>? = null


    /**
     * When doSetOrHide is true, the given icon is set and the view is shown. Otherwise the view is
     * only hidden and keeps whatever drawable it had.
     */
    fun showOrHideRegistrationCheckMark(binding: RowAgendaRegularBinding, doSetOrHide : Boolean, reader : CheckMarkIcon?)
    {
        if (doSetOrHide) {
            binding.registeredCheck.setImageDrawable(reader)
            binding.registeredCheck.show()
        } else {
            binding.registeredCheck.hide()
        }
    }
    /**
     * Does nothing for unregistered rows. Theming is applied only when the theme has a
     * sessionslist_nav nav that contains a list_row node.
     */
    fun themeRegistrationCheckMarkIconEventually(binding: RowAgendaRegularBinding, doSetOrHide : Boolean)
    {
        if (!doSetOrHide)
            return

        val eventTheme = eventTheme

        val swnOrNull = eventTheme.getNav("sessionslist_nav")

        if (swnOrNull != null) {
            if (swnOrNull.get("list_row") != null) {
                // The nav is looked up again here. The checks above ensure that both lookups
                // returned non-null values.
                var directivesSwn : JsonNode? = eventTheme.getNav("sessionslist_nav").get("list_row")
                themeCheckMarkRight(binding.registeredCheck, directivesSwn)
            }
        }
    }

    /**
     * Both arguments are force-unwrapped, so a null registeredCheck or null directives throws a
     * NullPointerException before Themer runs.
     */
    fun themeCheckMarkRight(registeredCheck: ImageView?, themeDirectives: JsonNode?)
    {
        Themer.applyCheckmark(registeredCheck!!, themeDirectives!!)
    }

    /**
     * Nothing is cached here: every read calls themeOrLoad on the ThemeHelper instance.
     */
    val eventTheme : EventTheme
        get()
        {
            return ThemeHelper.getInstance().themeOrLoad()
        }

    /**
     * Only RegularAgendaViewHolder is bound. Any other holder type is left untouched.
     */
    override fun bindToViewHolder(holder: AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder, position: Int) {
        if (holder is AgendaDayRecyclerAdapter.RegularAgendaViewHolder) {
            val binding = holder.binding
            // The bottom padding is 8dp when the row shows neither tags nor images, and 4dp when
            // either one is shown.
            val onSpace = Dimens.dp(8)
            val offSpace = Dimens.dp(4)
            val context = binding.tagsLayout.context

            binding.startTime.text = start
            binding.endTime.text = end
            binding.title.text = title
            if (TextUtils.isEmpty(subtitle)) {
                binding.subtitle.hide()
            } else {
                binding.subtitle.text = subtitle
                binding.subtitle.show()
            }

            // A recycled holder still has the previous row's chips and images, so both layouts are
            // cleared before they are refilled.
            binding.tagsLayout.removeAllViews()
            binding.imagesLayout.removeAllViews()

            // The title is set to bold on every bind, so this style does not depend on what the
            // holder had before.
            binding.title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

            val tagList = tags
            if (tagList != null && tagList.isNotEmpty()) {
                val margin = Dimens.dp(4)
                for (tag in tagList) {
                    val tagView = TextView(context)

                    val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Only the right and bottom margins are set, so chips are spaced 4dp apart
                    // when they wrap in the flexbox.
                    layoutParams.setMargins(0, 0, margin, margin)
                    tagView.layoutParams = layoutParams

                    val backgroundDrawable = context.resources.getDrawable(R.drawable.shape_tag)

                    // Falls back to the primary color if a tag arrives without background_color;
                    // font_color falls back to white below.
                    backgroundDrawable.setColorFilter(
                            tag.backgroundColor?.let { ThemeHelper.getInstance().parseColorOr(it, Themer.getColorPrimary()) }
                                    ?: Themer.getColorPrimary(),
                            PorterDuff.Mode.SRC_ATOP)
                    tagView.background = backgroundDrawable
                    tagView.text = tag.label
                    tagView.setTextColor(tag.fontColor?.let { ThemeHelper.getInstance().parseColorOr(it, Color.WHITE) } ?: Color.WHITE)
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    // Tag chips are excluded from accessibility, and their content description is
                    // cleared.
                    tagView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    tagView.contentDescription = null
                    binding.tagsLayout.addView(tagView)
                }

                binding.tagsLayout.show()
            } else {
                binding.tagsLayout.hide()
            }

            // For example, two images make two 42dp views with 6dp right and bottom margins, and
            // then imagesLayout is shown.
            if (inlineImages != null && !inlineImages!!.isEmpty()) {
                val imageSize = Dimens.dp(42)
                val margin = Dimens.dp(6)

                for (imageInfo in inlineImages!!) {
                    val imageView = getInlineImage(context, imageInfo, imageSize, margin)
                    binding.imagesLayout.addView(imageView)
                }

                binding.imagesLayout.show()
            } else {
                binding.imagesLayout.hide()
            }

            // The visibility set just above decides the padding. For example, no tags plus one
            // image means imagesLayout is visible, which gives offSpace, 4dp.
            val space = if (binding.tagsLayout.isVisible || binding.imagesLayout.isVisible) offSpace else onSpace

            // The checkmark is shown or hidden first. The theming step then runs only for
            // registered rows.
            showOrHideRegistrationCheckMark(binding, isRegistered, registeredImage)
            themeRegistrationCheckMarkIconEventually(binding, isRegistered)
            binding.root.setPadding(0, 0, 0, space)

            // Contrast-mode styling runs after all content and visibility are set.
            themeForContrastMode(binding)
        }
    }

    /**
     * Passes NullNode instead of theme directives, so only the ContrastModeColor roles are
     * supplied: Background3 for the container, Foreground1 for the title, and Foreground2 for the
     * times and subtitle.
     */
    private fun themeForContrastMode(binding: RowAgendaRegularBinding) {
        val directives: JsonNode = NullNode.instance
        Themer.applyBackground(binding.rowAgendaContainer, directives, ContrastModeColor.Background3)

        Themer.applyTextStyle("", binding.startTime, directives, ContrastModeColor.Foreground2)
        Themer.applyTextStyle("", binding.endTime, directives, ContrastModeColor.Foreground2)
        Themer.applyTextStyle("", binding.subtitle, directives, ContrastModeColor.Foreground2)
        Themer.applyTextStyle("", binding.title, directives, ContrastModeColor.Foreground1)
    }

    /**
     * Returns the view at once. When url is null the placeholder is set synchronously. Otherwise
     * the image arrives through the listener, which sets the placeholder on failure or on a null
     * resource.
     */
    private fun getInlineImage(context: Context, imageData: InlineImage, imageSize: Int, margin: Int): ImageView {
        val imageView = ImageView(context)
        val params = FlexboxLayout.LayoutParams(imageSize, imageSize)
        params.setMargins(0, 0, margin, margin)
        imageView.layoutParams = params

        if (imageData.url != null) {
            ImageLoader.loadImage(imageData.url, imageView, object : ImageLoader.ImageListener() {
                override fun onLoadingFailed(e: Exception?) {
                    imageView.setImageDrawable(buildInlineRoundImageDrawable(imageData))
                }

                override fun onLoadingComplete(resource: Drawable?) {
                    if (resource != null) {
                        imageView.setImageDrawable(resource)
                    } else {
                        imageView.setImageDrawable(buildInlineRoundImageDrawable(imageData))
                    }
                }
            })
        } else {
            imageView.setImageDrawable(buildInlineRoundImageDrawable(imageData))
        }

        return imageView
    }

    fun getMaterialColor(key: Any?): Int
    {
        return MaterialColors.shared.colorFor(key)
    }

    fun getRoundTextDrawable(text: String?, color: Int): Drawable
    {
        return TextDrawableBuilder.builder().buildRound(text, color)
    }
    /**
     * Each read creates a new ShapeDrawable, so a color filter set on one oval never touches
     * another row's oval.
     */
    val ovalShapeDrawable : ShapeDrawable
        get()
        {
            return ShapeDrawable(OvalShape());
        }

    /**
     * Both the letter and the oval are colored by getMaterialColor(title). For example, a
     * non-empty url whose load failed still gets a tinted oval rather than a letter, because url
     * is not empty.
     */
    fun buildInlineRoundImageDrawable(imageData: InlineImage): Drawable {
        val url = imageData.url
        val title = imageData.title

        val color = getMaterialColor(title)
        // A letter is drawn only when there is no url and a non-empty title, e.g. title "Keynote"
        // gives a round "K". Every other case
        // gets a tinted oval.
        return if (android.text.TextUtils.isEmpty(url) && !title.isNullOrEmpty()) {
            getRoundTextDrawable(title.substring(0, 1), color)
        } else {
            val bgDrawable = ovalShapeDrawable
            bgDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            bgDrawable
        }
    }

    /**
     * Jackson fills the properties, since their setters are private. label becomes the chip text,
     * and font_color and background_color are parsed into colors during binding.
     */
    class Tag : Serializable {
        @JsonProperty("label")
        var label: String? = null
            private set

        @JsonProperty("font_color")
        var fontColor: String? = null
            private set

        @JsonProperty("background_color")
        var backgroundColor: String? = null
            private set

        /**
         * This string is built for logging only and plays no part in binding.
         */
        override fun toString(): String {
            return "Tag{" +
                    "label='" + label + '\''.toString() +
                    ", font_color='" + fontColor + '\''.toString() +
                    ", backgroundColor='" + backgroundColor + '\''.toString() +
                    '}'.toString()
        }

        companion object {
            /**
             * A fixed stream version for Java serialization of Tag.
             */
            private const val serialVersionUID = 962804084259878542L
        }
    }

    /**
     * url drives image loading, and title supplies both the placeholder letter and the color key.
     * Both properties are set only by Jackson.
     */
    class InlineImage : Serializable {
        @JsonProperty("title")
        var title: String? = null
            private set

        @JsonProperty("url")
        var url: String? = null
            private set

        override fun toString(): String {
            return "InlineImage{" +
                    "title='" + title + '\''.toString() +
                    ", url='" + url + '\''.toString() +
                    '}'.toString()
        }

        companion object {
            private const val serialVersionUID = 7130477987343384108L
        }
    }

    companion object {
        /**
         * A fixed stream version for Java serialization of the row.
         */
        private const val serialVersionUID = -3845899632905316365L

        /**
         * A single CheckMarkIcon lives in the companion object and is passed to the checkmark of
         * every registered row.
         */
        private val registeredImage: CheckMarkIcon = CheckMarkIcon()
    }
}
