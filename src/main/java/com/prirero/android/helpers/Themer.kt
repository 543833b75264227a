/*
 * Applies a JSON theme to Android views. Each apply method takes the sub-node under its key, or
 * the whole node when that key is absent. It strips device and orientation selector blocks through
 * resolveSelectors, then maps fields such as background_color, font_color or corner_radius onto
 * the view. mergeJson and mergeAll combine theme layers by concatenating arrays and merging
 * objects field by field, and colours are parsed and applied through ThemeHelper. A non-default
 * contrast appearance replaces theme colours in the methods that check it. State is shared across
 * calls: the resolved-selector cache, kept until clearResolvedCache, and the background colour
 * last stored by applyToolbar or setDefaultBackground.
 */
package com.prirero.android.helpers

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.util.Pair
import android.util.StateSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.android.material.button.MaterialButton
import com.roche.mytrialconnect.R
import com.prirero.android.models.enums.TextGravity
import com.prirero.android.models.enums.VerticalGravity
import com.prirero.android.utils.image.ScaleMode
import com.viewpagerindicator.CirclePageIndicator
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import androidx.core.content.ContextCompat as ActivityStarter
import o.App as AppContext
import ui.CardContainer
import common.CheckmarkDrawable
import common.CheckmarkStateDrawable
import o.ServiceLocator
import common.Dimens
import common.Logger
import common.PaddingHelper
import common.ProgressColorTarget
import com.makeramen.roundedimageview.RoundedImageView
import o.ChevronDrawable as SolidColorDrawable
import androidx.core.widget.ImageViewCompat
import o.ChevronDrawable as TintedDrawable

object Themer {
    private const val TAG = "Themer"

    private val themeHelper = ThemeHelper.sharedInstance()
    private val contrastHelper = ServiceLocator.contrastModeHelper()
    /**
     * Holds the last background colour taken from the theme. It starts at 0 and is overwritten by
     * applyToolbar (only with a parsable colour) and by setDefaultBackground.
     * currentBackgroundColor reads it back.
     */
    private var backgroundColor: Int? = 0
    /**
     * Maps a node to its selector-free form and a flag saying whether the pass applied any
     * selector. Jackson nodes compare by content, so a structurally equal node reuses the entry.
     * Entries stay until clearResolvedCache runs, so they reflect the orientation and device
     * checks made when they were first computed.
     */
    private val resolvedCache = ConcurrentHashMap<JsonNode, Pair<JsonNode, Boolean>>()
    /**
     * Read by the Landscape, Portrait, Phone and Tablet selector conditions when they are
     * evaluated.
     */
    internal val appContext: AppContext = AppContext.instance

    /** The theme's primary colour (the contrast mode's when set), white when there is none. */
    @JvmStatic
    fun getColorPrimary(): Int = contrastHelper.colorOrDefault(ContrastModeColor.Primary, Color.WHITE)

    /**
     * In a non-default contrast appearance, reports the contrast Primary colour and falls back to
     * the stored theme background. Otherwise it returns the stored value as is.
     */
    @JvmStatic
    val currentBackgroundColor: Int?
        get() = if (contrastHelper.appearance !== ContrastModeHelper.Appearance.Default)
            contrastHelper.colorOrDefault(ContrastModeColor.Primary, backgroundColor!!)
        else
            backgroundColor!!

    /**
     * Returns a combined node and leaves both inputs unchanged whenever a copy is built. For
     * example, {"a":{"x":1,"y":2},"b":[1]} merged with {"a":{"y":3},"b":[2],"c":4} gives
     * {"a":{"x":1,"y":3},"b":[1,2],"c":4}.
     */
    @JvmStatic
    fun mergeJson(mainNode: JsonNode?, updateNode: JsonNode?): JsonNode? {
        // A null, missing or JSON-null update changes nothing, so the main node itself comes back.
        if (updateNode == null || updateNode!!.isMissingNode || updateNode!!.isNull)
            return mainNode

        // With nothing to merge into, the update node itself is returned, not a copy.
        if (mainNode == null || mainNode!!.isMissingNode)
            return updateNode

        // Two arrays at the top level are concatenated in order, main first. For example, [1,2]
        // and [3] give [1,2,3].
        if (mainNode!!.isArray && updateNode!!.isArray) {
            val merged = (mainNode as ArrayNode).deepCopy()
            merged.addAll(updateNode as ArrayNode)
            return merged

        } else if (mainNode!!.isObject && updateNode!!.isObject) {
            // Each field of the update is folded into a copy of the main object. Fields only in
            // main are kept unchanged.
            val merged = (mainNode as ObjectNode).deepCopy()
            val fieldNames = updateNode!!.fieldNames()

            while (fieldNames.hasNext()) {
                val fieldName = fieldNames.next()
                // path returns a missing node for an absent field, so a field new to main falls
                // through to the plain put below.
                val jsonNode = merged.path(fieldName)
                val toBeMerged = updateNode!!.path(fieldName)

                // Nested objects merge recursively. If that fails, the error is logged and the
                // field keeps main's value.
                if (jsonNode.isObject && toBeMerged.isObject) {
                    try {
                        merged.put(fieldName, mergeJson((jsonNode as ObjectNode).deepCopy(), toBeMerged))
                    } catch (e: Exception) {
                        Logger.error(TAG, "Unable to merge json map")
                    }
                    continue

                } else if (jsonNode!!.isArray && toBeMerged!!.isArray) {
                    // A nested array in both is concatenated, main's items first.
                    merged.put(fieldName, (jsonNode as ArrayNode).deepCopy().addAll(toBeMerged as ArrayNode))
                    continue

                } else if (jsonNode!!.isArray && !toBeMerged!!.isArray) {
                    // An array in main is not replaced by a non-array update value, so main's
                    // array is kept.
                    continue

                } else if (jsonNode!!.isObject && !toBeMerged!!.isObject) {
                    // An object in main is likewise kept when the update value is not an object.
                    continue
                }

                // Every other case takes the update value: a new field, a scalar over a scalar, or
                // an object or array over a scalar.
                merged.put(fieldName, toBeMerged)
            }

            return merged
        }

        // Top-level nodes of different kinds, such as an object and an array or two scalars, leave
        // main as the result.
        return mainNode
    }

    /**
     * Folds the nodes left to right, so later nodes win on scalar fields. An empty list yields a
     * MissingNode, and a single node comes back as the same instance.
     */
    @JvmStatic
    fun mergeAll(nodes: List<JsonNode>): JsonNode? {
        var merged: JsonNode? = MissingNode.getInstance()
        for (next in nodes) {
            merged = mergeJson(merged, next)
        }

        return merged
    }

    // Resolves selector keys (e.g. "_tablet") repeatedly until a pass applies none of them.
    private fun resolveSelectors(rawNode: JsonNode): JsonNode {
        var node = rawNode
        var shouldApplyFiltering = true
        while (shouldApplyFiltering) {
            val selectorsPair: Pair<JsonNode, Boolean>
            // Intermediate results are cached too, since each pass stores the node it started
            // from.
            if (resolvedCache.containsKey(node))
                selectorsPair = resolvedCache[node]!!
            else if (!node.isObject) {
                selectorsPair = Pair.create(node, false)
                resolvedCache[node] = selectorsPair
            } else {
                // The copy is stripped in place while iterating, which keeps the cached input node
                // intact.
                val root = (node as ObjectNode).deepCopy()
                val itr = root.fields()

                var anySelectorEvaluatedAsTrue = false
                var withoutSelectors: JsonNode = root

                while (itr.hasNext()) {
                    val next = itr.next()
                    // An empty list means an ordinary key, such as "color" or "_selected", which
                    // stays in the result.
                    val selectors = ThemeSelector.fromKey(next.key)
                    if (!selectors.isEmpty()) {
                        // A selector key is removed whether or not it matches. A selector key
                        // whose value is not an object is simply dropped.
                        itr.remove()

                        val value = next.value
                        if (value != null && value!!.isObject) {
                            var hasFailedToMeetCondition = false
                            // Every selector in a compound key must match. For example,
                            // "_tablet_landscape" is applied only on a tablet in landscape.
                            for (selector in selectors) {
                                if (!selector.matches()) {
                                    hasFailedToMeetCondition = true
                                    break
                                }
                            }

                            if (hasFailedToMeetCondition) {
                                // One of the selectors failed, skip this element
                                continue
                            }

                            // mergeJson deep-copies the result so far, taken from root partway
                            // through the iteration, so selector keys not yet reached are still
                            // present in this copy. Those keys, and any selector keys inside the
                            // merged value, are handled by the next pass of the outer loop.
                            withoutSelectors = mergeJson(withoutSelectors, value)!!
                            (withoutSelectors as ObjectNode).remove(next.key)
                            anySelectorEvaluatedAsTrue = true
                        }
                    }
                }
                // The flag is true when at least one block was merged, which sends the merged
                // result through another pass.
                selectorsPair = Pair.create(withoutSelectors, anySelectorEvaluatedAsTrue)
                resolvedCache[node] = selectorsPair
            }
            // Passes repeat until one applies nothing. The final node is then free of matching
            // top-level selector keys, and non-matching ones have been removed. Only top-level
            // keys are handled here; nested objects are resolved when an apply method later calls
            // resolveSelectors on them.
            node = selectorsPair.first
            shouldApplyFiltering = selectorsPair.second
        }

        return node
    }

    /**
     * Reads only background_color from the navigation node. Colour text that cannot be parsed
     * leaves both the toolbar and the shared background untouched.
     */
    @JvmStatic
    fun applyToolbar(key: String, target: Toolbar, nodeIn: JsonNode) {
        var navigation = nodeIn
        // This pattern recurs in most apply methods: when the key is present its sub-node is used,
        // otherwise nodeIn itself is taken as the node for this view.
        if (nodeIn.has(key)) {
            navigation = nodeIn.path(key)
        }

        navigation = resolveSelectors(navigation)

        if (navigation.has("background_color")) {
            val backgroundColor = themeHelper.parseColorOrNull(navigation.path("background_color").asText())
            // Shared state: the last toolbar themed with a parsable colour sets the value that
            // currentBackgroundColor reports.
            backgroundColor?.let {
                this.backgroundColor = it
                target.setBackgroundColor(it)
            }
        }
    }

    /**
     * Stores the theme's background colour without touching any view. It uses the whole node,
     * since there is no key lookup.
     */
    @JvmStatic
    fun setDefaultBackground(nodeIn: JsonNode) {
        val rawNode = nodeIn
        val node = resolveSelectors(rawNode)

        if (node.has("background_color")) {
            // Unparsable colour text stores Color.DKGRAY instead of keeping the previous value.
            backgroundColor = themeHelper.parseColorOr(node.path("background_color").asText(), Color.DKGRAY)
        }
    }

    /**
     * Behaves as applyBackground with the same key, kind and visibility handling.
     */
    @JvmStatic
    fun applyScrollView(key: String, target: ScrollView, nodeIn: JsonNode, kind: ContrastModeColor?) {
        Themer.applyBackground(key, target, nodeIn, kind)
    }

    /**
     * Passes an empty key, which only descends when nodeIn has a field of that name, so normally
     * the whole node is used.
     */
    @JvmStatic
    fun applyBackground(target: View, nodeIn: JsonNode, kind: ContrastModeColor?) {
        Themer.applyBackground("", target, nodeIn, kind)
    }

    /**
     * Order of work: a background image is loaded first, then a colour source is chosen by
     * precedence (contrast colour, bordered drawable, plain colours, transparent), and finally
     * "hidden" is applied. All colours go to the first child for a CardContainer.
     */
    @JvmStatic
    fun applyBackground(key: String, target: View, nodeIn: JsonNode, kind: ContrastModeColor?) {
        var parent = nodeIn
        if (nodeIn.has(key)) {
            parent = nodeIn.path(key)
        }

        val node = resolveSelectors(parent)
        // The "_selected" sub-object supplies the selected-state colour and image. When it is
        // absent, its fields read as empty text.
        val selectedNode = node.path(SpecificThemeSelector.Selected.suffix)
        // A CardContainer is themed through its first child. Any exception from the cast or the
        // lookup becomes a RuntimeException with that message.
        val view = if (target is CardContainer)
            try {
                (target as ViewGroup).getChildAt(0)
            } catch (e: Exception) {
                throw RuntimeException("CardView must have at least on child view")
            }
        else
            target

        // The image loads even when a colour branch below then also sets the background.
        if (node.has("background_image")) {
            themeHelper.loadImage(
                node.path("background_image").asText(),
                selectedNode.path("background_image").asText(),
                view,
                themeHelper.defaultTheme,
                null
            )
        }

        // A non-default contrast appearance with a kind given overrides every theme colour.
        if (contrastHelper.appearance !== ContrastModeHelper.Appearance.Default && kind != null) {
            view.setBackgroundColor(contrastHelper.colorOrDefault(kind, Color.WHITE))

        } else if (node.has("background_color") && !TextUtils.isEmpty(node.path("background_color").asText())) {
            if (node.has("border_color")) {
                val bgDrawable = GradientDrawable().mutate() as GradientDrawable
                // border_width sets the corner radius here, in pixels as parsed, with negatives
                // clamped to 0. Text that is not an integer, such as "1.5", makes parseInt throw.
                // The stroke itself is 1dp.
                val borderWidth = node.path("border_width").asText()
                if (!TextUtils.isEmpty(borderWidth)) {
                    val w = Integer.parseInt(borderWidth)
                    bgDrawable.cornerRadius = (if (w > 0) w else 0).toFloat()
                }

                if (node.has("background_color")) {
                    themeHelper.setGradientColors(
                        bgDrawable,
                        node.path("background_color").asText(),
                        selectedNode.path("background_color").asText()
                    )
                }

                val borderColor = themeHelper.parseColorOrNull(node.path("border_color").asText())
                if (borderColor != null) {
                    // The stroke is added only when border_color parses. Otherwise the drawable
                    // keeps its fill without an edge.
                    bgDrawable.setStroke(Dimens.dp(1f).toInt(), borderColor!!)
                }

                ThemeHelper.applyBackground(bgDrawable, view)

            } else {
                val backgroundColor = themeHelper.parseColorOrNull(node.path("background_color").asText())
                themeHelper.parseColorOrNull(selectedNode.path("background_color").asText())
                // Returning here also skips applyVisibility, so "hidden" is ignored when the base
                // colour cannot be parsed.
                if (backgroundColor == null) {
                    return
                }
                themeHelper.setBackgroundColors(
                    node.path("background_color").asText(),
                    selectedNode.path("background_color").asText(),
                    view
                )
            }
        } else {
            // With no usable background_color, the target itself (not a CardContainer's child)
            // gets the colour parseColorOr yields for no input, with Color.TRANSPARENT as
            // fallback.
            val color = themeHelper.parseColorOr(null, Color.TRANSPARENT)
            target?.setBackgroundColor(color)
        }

        // Runs last, so "hidden" in the resolved node can still hide a view that was just
        // coloured.
        Themer.applyVisibility(target, node)
    }

    /**
     * Fills a 10dp rounded rectangle with background_color. There is no selected state, contrast
     * or visibility handling, and the view is left untouched when background_color is absent.
     */
    @JvmStatic
    fun applyRoundedBackground(key: String, target: View, nodeIn: JsonNode) {
        var parent = nodeIn
        if (nodeIn.has(key)) {
            parent = nodeIn.path(key)
        }

        val node = resolveSelectors(parent)

        if (node.has("background_color")) {
            val drawable = GradientDrawable().mutate() as GradientDrawable
            drawable.cornerRadius = Dimens.dp(10f)
            themeHelper.setGradientColor(drawable, node.path("background_color").asText())
            target.background = drawable
        }
    }

    /**
     * "hidden" is compared to "true" ignoring case: a match sets GONE and returns true, any other
     * value sets VISIBLE, and an absent field leaves visibility as it was. Callers here ignore the
     * returned value.
     */
    private fun applyVisibility(target: View, nodeIn: JsonNode): Boolean {
        if (nodeIn.has("hidden")) {
            if (nodeIn.path("hidden").asText().toBoolean()) {
                target.visibility = View.GONE
                return true
            } else {
                target.visibility = View.VISIBLE
            }
        }

        return false
    }

    /**
     * Colours the divider view from bottom_border_color, with a selected variant, when present.
     * Otherwise it uses list.separator_color.
     */
    @JvmStatic
    fun applyDivider(target: View, nodeIn: JsonNode) {
        val node = resolveSelectors(nodeIn)
        val selectedNode = node.path(SpecificThemeSelector.Selected.suffix)

        if (node.has("bottom_border_color")) {
            themeHelper.setBackgroundColors(
                node.path("bottom_border_color").asText(),
                selectedNode.path("bottom_border_color").asText(),
                target
            )
        } else if (node.has("list") && node.path("list").has("separator_color")) {
            // The list separator has no selected variant, so the same colour is passed for both
            // states.
            themeHelper.setBackgroundColors(
                node.path("list").path("separator_color").asText(),
                node.path("list").path("separator_color").asText(),
                target
            )
        }

        Themer.applyVisibility(target, node)
    }

    /**
     * Builds the button background from one of two branches, keyed on whether border_color is
     * present, and then loads background_image on top of it whichever branch ran.
     */
    @JvmStatic
    fun applyButton(key: String, btn: Button, nodeIn: JsonNode) {
        var parent = nodeIn
        if (nodeIn.has(key)) {
            parent = nodeIn.path(key)
        }

        val node = resolveSelectors(parent)
        val selectedNode = node.path(SpecificThemeSelector.Selected.suffix)

        // The title is read from the unresolved node, and applyTextStyle resolves the selectors
        // inside it.
        if (parent.has("title")) {
            Themer.applyTextStyle(key, btn, parent.path("title"), null)
        }

        var drawable: Drawable? = null
        if (node.has("border_color")) {
            val border_width = node.path("border_width").asText()
            // border_width is read as whole dp. Empty text means 0, and a non-integer makes
            // parseInt throw.
            val border_width_sel = if (!TextUtils.isEmpty(border_width)) Integer.parseInt(border_width) else 0
            if (node.has("background_color")) {
                val inactiveColor = node.path("background_color").asText()
                val activeColor = selectedNode.path("background_color").asText()
                val borderColor = node.path("border_color").asText()
                // In this branch border_width becomes the corner radius in pixels, while the
                // stroke stays 1dp. For example, "8" gives an 8dp radius.
                val w = Dimens.dpToPx(border_width_sel.toFloat()).toInt()
                val c_inactive = if (!TextUtils.isEmpty(inactiveColor)) themeHelper.parseColorOrNull(inactiveColor) else null
                val c_active = if (!TextUtils.isEmpty(activeColor)) themeHelper.parseColorOrNull(activeColor) else null
                val c_border = if (!TextUtils.isEmpty(borderColor)) themeHelper.parseColorOrNull(borderColor) else null
                val borderWidth = Dimens.dp(1f).toInt()
                // A state list is built only when both the normal and the selected background
                // colours parse. With only the normal colour, the fill is plain and has no border.
                if (c_inactive != null && c_active != null) {
                    val defaultDrawable = GradientDrawable().mutate() as GradientDrawable
                    defaultDrawable.setColor(c_inactive)
                    if (c_border != null)
                        defaultDrawable.setStroke(borderWidth, c_border)
                    defaultDrawable.cornerRadius = w.toFloat()

                    // The active drawable is created from the default drawable's constant state
                    // and then given the selected colour, the same border and the same radius.
                    val activeDrawable = defaultDrawable.constantState!!.newDrawable() as GradientDrawable
                    activeDrawable.setColor(c_active)
                    if (c_border != null)
                        activeDrawable.setStroke(borderWidth, c_border)
                    activeDrawable.cornerRadius = w.toFloat()

                    // StateListDrawable picks the first entry whose states match, so pressed and
                    // selected come before the wild card, which catches every other state.
                    val stateSelector = StateListDrawable()
                    stateSelector.addState(intArrayOf(android.R.attr.state_pressed), activeDrawable)
                    stateSelector.addState(intArrayOf(android.R.attr.state_selected), activeDrawable)
                    stateSelector.addState(StateSet.WILD_CARD, defaultDrawable)

                    drawable = stateSelector
                } else if (c_inactive != null) {
                    val defaultDrawable = GradientDrawable().mutate() as GradientDrawable
                    defaultDrawable.setColor(c_inactive)
                    defaultDrawable.cornerRadius = w.toFloat()

                    drawable = defaultDrawable
                }

            } else {
                // With border_color but no background_color, border_width is the stroke width in
                // dp instead of a radius. An unparsable colour leaves an empty drawable.
                val colorStr = node.path("border_color").asText()
                drawable = GradientDrawable().mutate()
                val borderDrawable = drawable as GradientDrawable
                val borderColor = themeHelper.parseColorOrNull(colorStr)
                if (borderColor != null) {
                    borderDrawable.setStroke(Dimens.dp(border_width_sel.toFloat()).toInt(), borderColor)
                }
            }

            // drawable is still null when border and background_color are present but the normal
            // colour fails to parse.
            ThemeHelper.applyBackground(drawable, btn)

        } else if (node.has("background_color")) {
            // corner_radius is given in whole dp. Empty text means 0.
            val corner_radius = node.path("corner_radius").asText()
            val corner_radius_value = if (!TextUtils.isEmpty(corner_radius)) Integer.parseInt(corner_radius) else 0

            val bgColorInt =
                themeHelper.parseColorOrNull(node.path("background_color").asText())!!
            var selectedColor = bgColorInt

            if (selectedNode != null)
                selectedColor =
                    themeHelper.parseColorOr(selectedNode.path("background_color").asText(), bgColorInt)

            // The ripple colour is the selected background colour, or the base colour when the
            // selected one is absent or unparsable. The rounded fill is the ripple's content.
            val colorStateList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(selectedColor)
            )
            val backgroundDrawable = GradientDrawable().mutate() as GradientDrawable
            backgroundDrawable.setColor(bgColorInt)
            backgroundDrawable.cornerRadius = Dimens.dpToPx(corner_radius_value.toFloat()).toInt().toFloat()
            val ripple = RippleDrawable(colorStateList, backgroundDrawable, null)

            btn.background = ripple
        }


        if (node.has("background_image")) {
            themeHelper.loadImage(
                node.path("background_image").asText(),
                selectedNode.path("background_image").asText(),
                btn,
                themeHelper.defaultTheme,
                null
            )
        }
    }

    /**
     * Colours a MaterialButton through tint lists rather than a replaced background. The title
     * gets the same handling as in applyButton.
     */
    @JvmStatic
    fun applyMaterialButton(key: String, btn: MaterialButton, nodeIn: JsonNode) {
        var parent = nodeIn
        if (nodeIn.has(key)) {
            parent = nodeIn.path(key)
        }

        val node = resolveSelectors(parent)
        val selectedNode = node.path(SpecificThemeSelector.Selected.suffix)

        if (parent.has("title")) {
            Themer.applyTextStyle(key, btn, parent.path("title"), null)
        }

        if (node.has("background_color")) {
            // Colour text that cannot be parsed falls back to the mat_blue_grey_700 resource
            // colour.
            val defaultColor =
                themeHelper.parseColorOr(
                    node.path("background_color").asText(),
                    ActivityStarter.getColor(btn.getContext(), R.color.mat_blue_grey_700)
                )

            val activeColor =
                if (selectedNode != null)
                    themeHelper.parseColorOr(selectedNode.path("background_color").asText(), defaultColor)
                else
                    defaultColor

            // The empty state set matches everything, so it must follow state_pressed. Pressed
            // shows the selected colour, and every other state shows the default.
            val colorStateList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
                intArrayOf(activeColor, defaultColor)
            )
            btn.backgroundTintList = colorStateList
        }

        if (node.has("tint_color")) {
            val tintColor = themeHelper.parseColorOrNull(node.path("tint_color").asText())
            btn.iconTint = ColorStateList.valueOf(tintColor!!)
        }
    }

    /**
     * Sets the list background with its selected variant. When separator_color is present, it also
     * installs a 1dp divider in that colour.
     */
    @JvmStatic
    fun applyListView(key: String, list: ListView, nodeIn: JsonNode) {
        var parent = nodeIn
        if (nodeIn.has(key)) {
            parent = nodeIn.path(key)
        }

        val node = resolveSelectors(parent)
        val selectedNode = node.path(SpecificThemeSelector.Selected.suffix)

        if (node.has("background_color")) {
            themeHelper.setBackgroundColors(
                node.path("background_color").asText(),
                selectedNode.path("background_color").asText(),
                list
            )
        }

        if (node.has("separator_color")) {
            list.dividerHeight = Dimens.dp(1f).toInt()

            // Setting the drawable's size to 1dp by 1dp gives the divider an intrinsic size as
            // well as the explicit dividerHeight.
            val gradient = GradientDrawable().mutate() as GradientDrawable
            gradient.setSize(Dimens.dp(1f).toInt(), Dimens.dp(1f).toInt())
            themeHelper.setGradientColor(gradient, node.path("separator_color").asText())

            list.divider = gradient
        }
    }

    /**
     * In a non-default contrast appearance with a kind, only the contrast colour is applied.
     * Otherwise background_color is used when present.
     */
    @JvmStatic
    fun applyRecyclerView(
        key: String,
        recyclerView: RecyclerView,
        nodeIn: JsonNode,
        kind: ContrastModeColor?
    ) {
        var nodeIn = nodeIn
        if (nodeIn.has(key)) {
            nodeIn = nodeIn.path(key)
        }
        val rawNode = nodeIn
        val node = resolveSelectors(rawNode)
        val selectedNode = node.path(SpecificThemeSelector.Selected.suffix)

        if (contrastHelper.appearance !== ContrastModeHelper.Appearance.Default && kind != null) {
            recyclerView.setBackgroundColor(contrastHelper.colorOrDefault(kind, Color.WHITE))
            return
        }

        if (node.has("background_color")) {
            themeHelper.setBackgroundColors(
                node.path("background_color").asText(),
                selectedNode.path("background_color").asText(),
                recyclerView
            )
        }
    }

    /**
     * Applies scale mode, padding, icon tint, rounding and visibility, each only when its field
     * exists. Corner radius and oval apply only to a RoundedImageView.
     */
    @JvmStatic
    fun applyImage(key: String, image: ImageView, node: JsonNode) {
        var parent = node
        if (node.has(key)) {
            parent = node.path(key)
        }

        val rawNode = parent
        parent = resolveSelectors(rawNode)

        if (parent.has("scale_mode")) {
            image.scaleType = ScaleMode.fromName(parent.path("scale_mode").asText()).scaleType
        }

        if (parent.has("padding")) {
            // padding is a fraction of the size reported by PaddingHelper. For example, 0.1 with a
            // size of 200 gives 20px on every side. Text that is not a number skips padding.
            val padding = CouchTyper.toFloatOrNull(parent.path("padding").asText())
            if (padding != null) {
                PaddingHelper.setPadding(
                    image,
                    object : PaddingHelper.PaddingListener {
                        override fun onPadding(size: Int) {
                            val p = (size * padding).toInt()
                            image.setPadding(p, p, p, p)
                        }
                    })
            }
        }

        if (parent.has("icons_color")) {
            val iconsColor = parent.path("icons_color")
            // Tinting needs icons_color.enabled to be true and a color field. An absent enabled
            // field counts as false.
            if (iconsColor.path("enabled").asBoolean(false) && iconsColor.has("color")) {
                val colorStr = iconsColor.path("color").asText("#000000")
                val tintColorInt = themeHelper.parseColorOrNull(colorStr)
                val tint = ColorStateList.valueOf(tintColorInt!!)
                ImageViewCompat.setImageTintList(image, tint)
            }
        }

        // corner_radius is in whole dp. is_rounded can only switch the oval shape on; false leaves
        // it as it was.
        if (image is RoundedImageView) {
            if (parent.has("corner_radius")) {
                (image as RoundedImageView).setCornerRadius(
                    Dimens.dp(
                        parent.get("corner_radius").asInt().toFloat()
                    )
                )
            }

            if (parent.has("is_rounded") && parent.get("is_rounded")
                    .asBoolean()
            ) {
                (image as RoundedImageView).setOval(true)
            }
        }

        Themer.applyVisibility(image, parent)
    }

    /**
     * Tints every menu icon with one colour: the contrast colour for the kind in a non-default
     * appearance, otherwise the theme's navigation bar title font_color, falling back to white.
     */
    @JvmStatic
    fun applyMenuIcons(menu: Menu, backgroundKind: ContrastModeColor?) {
        val defaultColor: Int
        if (contrastHelper.appearance !== ContrastModeHelper.Appearance.Default && backgroundKind != null) {
            defaultColor = contrastHelper.colorOrDefault(backgroundKind, Color.WHITE)
        } else {
            // themeOrLoad supplies the default theme, so the colour is the same no matter which
            // node the caller themes with.
            val activeTextColor = themeHelper.themeOrLoad().getDefault()
                .path("navigation_bar").path("title").path("font_color").asText()
            defaultColor = themeHelper.parseColorOr(activeTextColor, Color.WHITE)
        }

        var i = 0
        val size = menu.size()
        while (i < size) {
            val drawable = menu.getItem(i).icon
            if (drawable != null) {
                // mutate() runs before filtering so this icon stops sharing drawable state with
                // other instances loaded from the same resource.
                drawable.mutate()
                drawable.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP)
            }
            i++
        }
    }

    /**
     * Same colour choice as applyMenuIcons, for a single item. An item without an icon is left
     * alone.
     */
    @JvmStatic
    fun applyMenuItem(item: MenuItem, backgroundKind: ContrastModeColor?) {
        val drawable = item.icon ?: return

        val defaultColor: Int
        if (contrastHelper.appearance !== ContrastModeHelper.Appearance.Default && backgroundKind != null) {
            defaultColor = contrastHelper.colorOrDefault(backgroundKind, Color.WHITE)
        } else {
            val activeTextColor = themeHelper.themeOrLoad().getDefault()
                .path("navigation_bar").path("title").path("font_color").asText()
            defaultColor = themeHelper.parseColorOr(activeTextColor, Color.WHITE)
        }

        drawable.mutate()
        drawable.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Colours the search and close icons, the typed text and the hint with the navigation title
     * colour, or with the contrast colour.
     */
    @JvmStatic
    fun applySearchView(searchView: SearchView?, backgroundKind: ContrastModeColor?) {

        if (searchView == null) {
            return
        }

        val defaultColor: Int
        // Unlike the menu methods, any non-default appearance uses contrastHelper here, even when
        // backgroundKind is null.
        if (contrastHelper.appearance !== ContrastModeHelper.Appearance.Default) {
            defaultColor = contrastHelper.colorOrDefault(backgroundKind, Color.WHITE)
        } else {
            val activeTextColor = themeHelper.themeOrLoad().getDefault()
                .path("navigation_bar").path("title").path("font_color").asText()
            defaultColor = themeHelper.parseColorOr(activeTextColor, Color.WHITE)
        }

        (searchView.findViewById<View>(R.id.search_button) as ImageView).setColorFilter(
            defaultColor,
            PorterDuff.Mode.SRC_ATOP
        )
        (searchView.findViewById<View>(R.id.search_close_btn) as ImageView).setColorFilter(
            defaultColor,
            PorterDuff.Mode.SRC_ATOP
        )

        val editText = searchView.findViewById<View>(R.id.search_src_text) as EditText
        editText.setTextColor(defaultColor)
        editText.setHintTextColor(defaultColor)
    }

    /**
     * With tint_color, draws a white 4dp rounded box tinted by applyTint and edged with a 1dp
     * stroke of the same colour. Without it, the background becomes transparent.
     */
    @JvmStatic
    fun applyViewWithTitle(key: String, target: View, nodeIn: JsonNode) {
        var wrapper = nodeIn
        if (nodeIn.has(key)) {
            wrapper = wrapper.path(key)
        }
        val rawNode = wrapper
        val node = resolveSelectors(rawNode)

        if (node.has("tint_color")) {
            val bgDrawable = GradientDrawable().mutate() as GradientDrawable
            bgDrawable.setCornerRadius(Dimens.dp(4f))
            bgDrawable.setColor(Color.WHITE)
            themeHelper.applyTint(bgDrawable, node.path("tint_color").asText())
            val borderColor = themeHelper.parseColorOrNull(node.path("tint_color").asText())
            if (borderColor != null) {
                bgDrawable.setStroke(Dimens.dp(1f).toInt(), borderColor)
            }
            ThemeHelper.applyBackground(bgDrawable, target)
        } else {
            target.setBackgroundColor(Color.TRANSPARENT)
        }

        // The title is styled only for a TextView target, from the unresolved wrapper node.
        if (wrapper.has("title") && target is TextView) {
            Themer.applyTextStyle(key, target, wrapper.get("title"), null)
        }
    }

    /**
     * Text style comes from the theme, but every colour set here comes from the three fallback
     * arguments. The theme node only decides whether a rounded box is drawn and its radius.
     */
    @JvmStatic
    fun applyTextBox(
        key: String,
        target: TextView,
        nodeIn: JsonNode,
        colorFallbackBg: String?,
        colorFallbackBorder: String?,
        colorFallbackText: String?
    ) {
        // Runs first, so the text colour set further down replaces any font_color the style
        // applied.
        Themer.applyTextStyle(key, target, nodeIn, null)

        var nodeIn = nodeIn
        if (nodeIn.has(key)) {
            nodeIn = nodeIn.path(key)
        }
        val node = resolveSelectors(nodeIn)

        // Without corner_radius, the box is a flat colour from colorFallbackBg, or transparent
        // when that argument is null or empty or fails to parse, and nothing else is changed.
        if (!node.has("corner_radius")) {
            if (!TextUtils.isEmpty(colorFallbackBg)) {
                val backgroundColor = themeHelper.parseColorOr(colorFallbackBg, Color.TRANSPARENT)
                target.setBackgroundColor(backgroundColor)
            } else {
                target.setBackgroundColor(Color.TRANSPARENT)
            }

            return
        }

        val drawable = GradientDrawable().mutate() as GradientDrawable
        val cornerRadiusStr = node.path("corner_radius").asText()
        // corner_radius is whole dp converted to pixels. For example, "6" gives a 6dp radius, and
        // empty text gives square corners.
        drawable.setCornerRadius(Dimens.dpToPx((if (!TextUtils.isEmpty(cornerRadiusStr)) Integer.parseInt(cornerRadiusStr) else 0).toFloat()).toInt().toFloat())

        if (!TextUtils.isEmpty(colorFallbackBg)) {
            themeHelper.setGradientColor(drawable, colorFallbackBg)
        }

        if (!TextUtils.isEmpty(colorFallbackBorder)) {
            val borderColor = themeHelper.parseColorOrNull(colorFallbackBorder)
            if (borderColor != null) {
                drawable.setStroke(Dimens.dp(1f).toInt(), borderColor)
            }
        }

        // When no text colour argument is given, the text turns white.
        if (!TextUtils.isEmpty(colorFallbackText)) {
            themeHelper.setTextColors(colorFallbackText, null, target)

        } else {
            target.setTextColor(Color.WHITE)
        }

        ThemeHelper.applyBackground(drawable, target)
    }

    /**
     * Shows a chevron drawn in disclosure_color when that colour parses. Otherwise the indicator
     * is hidden.
     */
    @JvmStatic
    fun applyDisclosure(key: String, disclosure: ImageView, nodeIn: JsonNode) {
        var nodeIn = nodeIn
        if (nodeIn.has(key)) {
            nodeIn = nodeIn.path(key)
        }
        var node = nodeIn

        node = resolveSelectors(node)
        val colorInt = themeHelper.parseColorOrNull(node.path("disclosure_color").asText())
        if (disclosure != null && colorInt != null) {
            disclosure.visibility = View.VISIBLE
            disclosure.setImageDrawable(TintedDrawable(colorInt))

        } else {
            disclosure.visibility = View.GONE
        }
    }

    /**
     * Sets size, typeface, colour, shadow, alignment, background and visibility from the resolved
     * node. The typeface is reset even when the node has no font fields.
     */
    @JvmStatic
    fun applyTextStyle(key: String, target: TextView, parent: JsonNode, backgroundKind: ContrastModeColor?) {
        var parent = parent
        if (parent.has(key)) {
            parent = parent.path(key)
        }
        val rawNode = parent
        val node = resolveSelectors(rawNode)
        val selectedNode = node.path(SpecificThemeSelector.Selected.suffix)

        if (node.has("font_size")) {
            ThemeHelper.setTextSizeIfSet(CouchTyper.toFloatOrNull(node.path("font_size").asText()), target)
        }

        target.typeface = Typeface.DEFAULT

        // A non-default contrast appearance with a kind uses the contrast colour, with black as
        // fallback, and ignores font_color.
        if (contrastHelper.appearance !== ContrastModeHelper.Appearance.Default && backgroundKind != null) {
            target.setTextColor(contrastHelper.colorOrDefault(backgroundKind, Color.BLACK))

        } else if (node.has("font_color")) {
            themeHelper.setTextColors(
                node.path("font_color").asText(),
                selectedNode.path("font_color").asText(),
                target
            )
        }

        if (node.has("font_shadow_color")) {
            themeHelper.setTextShadow(
                node.path("font_shadow_color").asText(),
                node.path("font_shadow_offset").asText(),
                target
            )
        }

        if (node.has("alignment")) {
            val alignment = TextGravity.fromDbStrig(node.path("alignment").asText())

            // Unknown alignment text maps to UNDEFINED and leaves the existing gravity unchanged.
            if (alignment != TextGravity.UNDEFINED) {
                target.gravity = alignment.getGravity()
            }
        }

        if (node.has("alignment_vertical")) {
            // Vertical alignment needs RelativeLayout params. Every VerticalGravity rule is
            // removed before one is added, so at most one of them is active afterwards.
            val params = target.layoutParams
            if (params is RelativeLayout.LayoutParams) {
                val layoutParams = params as RelativeLayout.LayoutParams
                for (alignment in VerticalGravity.values()) {
                    layoutParams.removeRule(alignment.getAlignmentRule())
                }
                layoutParams.addRule(
                    VerticalGravity.fromDbStrig(node.path("alignment_vertical").asText())
                        .getAlignmentRule()
                )
                target.layoutParams = layoutParams
            }
        }

        // The background is chosen by precedence. corner_radius gives a rounded fill without a
        // selected colour, background_color gives normal and selected colours, and inset_color
        // gives a 10dp rounded fill.
        if (node.has("corner_radius")) {
            val drawable = GradientDrawable().mutate() as GradientDrawable
            val cornerRadiusStr = node.path("corner_radius").asText()
            drawable.setCornerRadius(Dimens.dpToPx((if (!TextUtils.isEmpty(cornerRadiusStr)) Integer.parseInt(cornerRadiusStr) else 0).toFloat()).toInt().toFloat())

            if (node.has("background_color")) {
                themeHelper.setGradientColor(drawable, node.path("background_color").asText())
            }

            ThemeHelper.applyBackground(drawable, target)

        } else if (node.has("background_color")) {
            themeHelper.setBackgroundColors(
                node.path("background_color").asText(),
                selectedNode.path("background_color").asText(),
                target
            )

        } else if (node.has("inset_color")) {
            val drawable = GradientDrawable().mutate() as GradientDrawable
            drawable.setCornerRadius(Dimens.dpToPx(10f).toInt().toFloat())

            if (node.has("inset_color")) {
                themeHelper.setGradientColor(drawable, node.path("inset_color").asText())
            }

            ThemeHelper.applyBackground(drawable, target)
        }

        Themer.applyVisibility(target, node)
    }

    /**
     * Recolours the view's existing background by mutating it, expecting a GradientDrawable. It
     * then applies the same text fields as applyTextStyle, without contrast, other backgrounds or
     * visibility.
     */
    @JvmStatic
    fun applyTextBackground(key: String, target: TextView, nodeIn: JsonNode) {
        var nodeIn = nodeIn
        if (nodeIn.has(key)) {
            nodeIn = nodeIn.path(key)
        }
        val node = resolveSelectors(nodeIn)
        val selectedNode = node.path(SpecificThemeSelector.Selected.suffix)

        // A view with no background gets none here, and its font settings are still applied.
        val drawable = target.background
        if (drawable != null) {
            val backgroundCorner = drawable.mutate() as GradientDrawable
            themeHelper.setGradientColor(backgroundCorner, node.path("background_color").asText())
            ThemeHelper.applyBackground(backgroundCorner, target)
        }

        if (node.has("font_size")) {
            ThemeHelper.setTextSizeIfSet(CouchTyper.toFloatOrNull(node.path("font_size").asText()), target)
        }

        target.typeface = Typeface.DEFAULT

        if (node.has("font_color")) {
            themeHelper.setTextColors(
                node.path("font_color").asText(),
                selectedNode.path("font_color").asText(),
                target
            )
        }

        if (node.has("font_shadow_color")) {
            themeHelper.setTextShadow(
                node.path("font_shadow_color").asText(),
                node.path("font_shadow_offset").asText(),
                target
            )
        }

        if (node.has("alignment")) {
            val alignment = TextGravity.fromDbStrig(node.path("alignment").asText())

            if (alignment != TextGravity.UNDEFINED) {
                target.setGravity(alignment.getGravity())
            }
        }

        if (node.has("alignment_vertical")) {
            val params = target.getLayoutParams()
            if (params is RelativeLayout.LayoutParams) {
                val layoutParams = params as RelativeLayout.LayoutParams
                for (alignment in VerticalGravity.values()) {
                    layoutParams.removeRule(alignment.getAlignmentRule())
                }
                layoutParams.addRule(
                    VerticalGravity.fromDbStrig(node.path("alignment_vertical").asText()).getAlignmentRule()
                )
                target.setLayoutParams(layoutParams)
            }
        }
    }

    /**
     * Acts only in a non-default contrast appearance, tinting the navigation icon with the
     * contrast Primary colour or white.
     */
    @JvmStatic
    fun applyNavigationIconTint(toolbar: Toolbar) {
        if (contrastHelper.appearance === ContrastModeHelper.Appearance.Default) {
            return
        }

        val icon = toolbar.getNavigationIcon() ?: return

        val color = contrastHelper.colorOrDefault(ContrastModeColor.Primary, Color.WHITE)
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Places the view at a fraction of the available height through its top margin.
     */
    @JvmStatic
    fun applyTopMargin(key: String, actor: View, nodeIn: JsonNode, availFullHeight: Int) {
        var nodeIn = nodeIn
        // The cast runs before anything else, so the view must have MarginLayoutParams even when
        // margin_top is absent.
        var params: ViewGroup.MarginLayoutParams = actor.layoutParams as ViewGroup.MarginLayoutParams

        if (nodeIn.has(key)) {
            nodeIn = nodeIn.path(key)
        }
        val node = resolveSelectors(nodeIn)

        if (node.has("margin_top")) {
            val topMargin = CouchTyper.toFloatOrNull(node.path("margin_top").asText())
            // Fractions below 0 or above 0.99 are only logged, and the margin stays as it was.
            if (topMargin!! < 0 || topMargin > 0.99f) {
                Logger.warn(
                    TAG,
                    "Unexpected vertical position: " + topMargin!!
                        + " : " + "It takes target view " + actor + " away from visible screen area"
                )
                return
            }
            // For example, 0.25 with an availFullHeight of 800 gives a 200px top margin.
            params.topMargin = (availFullHeight * topMargin).toInt()
            actor.layoutParams = params
        }
    }

    @JvmStatic
    fun applyProgressTint(key: String, bar: ProgressBar, nodeIn: JsonNode) {
        var nodeIn = nodeIn
        if (nodeIn.has(key)) {
            nodeIn = nodeIn.path(key)
        }
        val node = resolveSelectors(nodeIn)

        if (node.has("tint_color")) {
            val colorStr = node.path("tint_color").asText()
            val color = themeHelper.parseColorOrNull(colorStr)
            if (color != null) {
                // LightingColorFilter multiplies RGB by the multiplier and adds the addend. A
                // black multiplier therefore paints every pixel in the tint's RGB while keeping
                // the drawable's alpha.
                bar.indeterminateDrawable.colorFilter = LightingColorFilter(0xFF000000.toInt(), color)
            }

        } else if (node.has("background_color")) {
            // background_color is used only when tint_color is absent, not when it is present but
            // unparsable.
            val colorStr = node.path("background_color").asText()
            val color = themeHelper.parseColorOrNull(colorStr)
            if (color != null) {
                bar.indeterminateDrawable.colorFilter = LightingColorFilter(0xFF000000.toInt(), color)
            }
        }
    }

    /**
     * Fills the view with a faint version of font_color, or with the contrast colour in a
     * non-default appearance with a kind.
     */
    @JvmStatic
    fun applyHighlight(key: String, body: View, nodeIn: JsonNode, backgroundKind: ContrastModeColor?) {
        var nodeIn = nodeIn
        if (nodeIn.has(key)) {
            nodeIn = nodeIn.path(key)
        }
        val rawNode = nodeIn
        val node = resolveSelectors(rawNode)

        if (contrastHelper.appearance !== ContrastModeHelper.Appearance.Default && backgroundKind != null) {
            body.setBackgroundColor(contrastHelper.colorOrDefault(backgroundKind, Color.WHITE))
            return
        }

        if (node.has("font_color")) {
            // Inserting "1A" after "#" adds an alpha byte. For example, "#336699" becomes
            // "#1A336699", roughly 10% opacity.
            val colorFont = node.path("font_color").asText().replace("#", "#1A")
            val colorInt = themeHelper.parseColorOrNull(colorFont)
            if (colorInt != null) {
                body.setBackgroundColor(colorInt)
            }
        }
    }

    /**
     * Draws the expander in font_color. Failures are logged instead of thrown.
     */
    @JvmStatic
    fun applyExpanderColor(key: String, expander: ImageView, rawNode: JsonNode) {
        try {
            val node = resolveSelectors(rawNode)
            // Unlike other methods, the key is not optional here. A missing key makes
            // get("font_color") return null, and the resulting exception lands in the catch.
            var parent = node.path(key)
            val colorStr = parent.get("font_color").asText()
            val colorInt = themeHelper.parseColorOrNull(colorStr)
            expander.setImageDrawable(SolidColorDrawable(colorInt))

        } catch (e: Exception) {
            Logger.warn(TAG, "Unable to set the expander color: $e")
        }

    }

    /**
     * In a non-default appearance, contrast Background2 and Primary colours are used and the theme
     * is ignored. Otherwise colours come from the resolved node.
     */
    @JvmStatic
    fun applyProgressBar(key: String, progressBarThemeWrapper: ProgressColorTarget?, nodeIn: JsonNode) {
        if (progressBarThemeWrapper == null) {
            return
        }

        val node: JsonNode
        if (contrastHelper.appearance !== ContrastModeHelper.Appearance.Default) {
            progressBarThemeWrapper.setBackgroundColor(contrastHelper.colorOrDefault(ContrastModeColor.Background2, Color.BLACK))
            progressBarThemeWrapper.setProgressColor(contrastHelper.colorOrDefault(ContrastModeColor.Primary, Color.WHITE))
            return

        } else {
            val rawNode = if (nodeIn.has(key)) nodeIn.path(key) else nodeIn

            node = resolveSelectors(rawNode)
        }

        val progressionColor = node.path("progression_color").asText()
        val progressionTintColor = node.path("progression_tint_color").asText()

        // An empty or absent progression_color falls back to progression_tint_color.
        val progressColor = if (progressionColor.isEmpty()) progressionTintColor else progressionColor

        val backgroundColor = node.path("background_color").asText()

        val backgroundTint = node.path("track_tint_color").asText()

        // In the same way, track_tint_color is used only when background_color is empty or absent.
        // Either colour that fails to parse leaves that part of the bar unchanged.
        val bgStr = if (backgroundColor.isEmpty()) backgroundTint else backgroundColor

        val colorBackground = themeHelper.parseColorOrNull(bgStr)
        if (colorBackground != null) {
            progressBarThemeWrapper.setBackgroundColor(colorBackground)
        }
        val colorProgress = themeHelper.parseColorOrNull(progressColor)
        if (colorProgress != null) {
            progressBarThemeWrapper.setProgressColor(colorProgress)
        }
    }

    /**
     * image_width is a fraction of availWidth. For example, 0.5 with an availWidth of 1080 gives a
     * 540px width, and the height is set to match the parent.
     */
    @JvmStatic
    fun applyImageWidth(key: String, view: View, nodeIn: JsonNode, availWidth: Int) {
        var nodeIn = nodeIn
        if (nodeIn.has(key)) {
            nodeIn = nodeIn.path(key)
        }
        var node = nodeIn

        node = resolveSelectors(node)

        if (node.has("image_width")) {
            val percentile = CouchTyper.toFloat(node.path("image_width").asText())
            val layoutParams = view.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = (availWidth * percentile).toInt()
            view.layoutParams = layoutParams
        }
    }

    /**
     * tint_color sets the fill of the current page's circle and circle_color the stroke, each only
     * when it parses. Visibility then follows "hidden".
     */
    @JvmStatic
    fun applyPageIndicator(key: String, indicator: CirclePageIndicator, nodeIn: JsonNode) {
        var nodeIn = nodeIn
        if (nodeIn.has(key)) {
            nodeIn = nodeIn.path(key)
        }
        var node = nodeIn

        node = resolveSelectors(node)

        if (node.has("tint_color")) {
            val color = themeHelper.parseColorOrNull(node.path("tint_color").asText())
            color?.let { indicator.setFillColor(it) }
        }

        if (node.has("circle_color")) {
            val color2 = themeHelper.parseColorOrNull(node.path("circle_color").asText())
            color2?.let { indicator.setStrokeColor(it) }
        }

        Themer.applyVisibility(indicator, node)
    }

    /**
     * Needed after a configuration change such as rotation, because cached results keep the
     * Landscape, Portrait and device checks from when they were computed.
     */
    @JvmStatic
    fun clearResolvedCache() {
        resolvedCache.clear()
    }

    /**
     * Colours that are absent or unparsable reach CheckmarkDrawable as null.
     */
    @JvmStatic
    fun applyCheckmark(imageView: ImageView, nodeIn: JsonNode) {
        val node = resolveSelectors(nodeIn)
        val colorCheckmark = themeHelper.parseColorOrNull(node.path("checkmark_color").asText())
        val colorBack = themeHelper.parseColorOrNull(node.path("background_color").asText())
        val drawable = CheckmarkDrawable(colorCheckmark, colorBack)
        imageView.setImageDrawable(drawable)
    }

    /**
     * Same colour lookup as applyCheckmark, with the state-aware drawable.
     */
    @JvmStatic
    fun applyCheckmarkState(imageView: ImageView, nodeIn: JsonNode) {
        val node = resolveSelectors(nodeIn)
        val colorCheckmark = themeHelper.parseColorOrNull(node.path("checkmark_color").asText())
        val colorBack = themeHelper.parseColorOrNull(node.path("background_color").asText())
        val drawable = CheckmarkStateDrawable(colorCheckmark, colorBack)
        imageView.setImageDrawable(drawable)
    }

    /**
     * A tag's text style from the theme, then the row's own tag colours where set: the fill and a
     * 1dp border of its background, and its text colour.
     */
    @JvmStatic
    fun applyTagColors(key: String, target: TextView, nodeIn: JsonNode, tagColor: String?, textColor: String?, borderColor: String?) {
        applyTextStyle(key, target, nodeIn, null)
        val fill = themeHelper.parseColorOrNull(tagColor)
        val border = themeHelper.parseColorOrNull(borderColor)
        if (fill != null || border != null) {
            val drawable = GradientDrawable()
            fill?.let { drawable.setColor(it) }
            // The stroke is one density unit truncated to whole pixels and at least 1. For
            // example, a density of 2.75 gives a 2px stroke.
            border?.let { drawable.setStroke(target.resources.displayMetrics.density.toInt().coerceAtLeast(1), it) }
            target.background = drawable
        }
        themeHelper.parseColorOrNull(textColor)?.let { target.setTextColor(it) }
    }

    /**
     * Suffixes name per-state sub-objects inside a theme node. fromKey does not recognise them, so
     * they survive resolveSelectors.
     */
    enum class SpecificThemeSelector(@JvmField var suffix: String) {
        Disabled("_disabled"), Highlighted("_highlighted"), Selected("_selected"), Secondary(
            "_secondary"
        ),
        Placeholder("_placeholder");
    }

    /**
     * A selector's runtime test, checked through ThemeSelector.matches.
     */
    interface Condition {
        fun isTrue(): Boolean
    }

    /**
     * Device, platform and orientation selectors. A theme key built from their suffixes gates a
     * block that resolveSelectors merges only when every named condition holds.
     */
    enum class ThemeSelector(
        private val suffix: String,
        private val condition: Condition
    ) {
        /**
         * Always true, so "_android" blocks are always merged.
         */
        Android(
            "_android",
            object : Condition {
                override fun isTrue(): Boolean {
                    return true
                }
            }),
        /**
         * Always false, so "_ios" blocks are always dropped.
         */
        iOS(
            "_ios",
            object : Condition {
                override fun isTrue(): Boolean {
                    return false
                }
            }),
        /**
         * Reads the application's current configuration on every evaluation.
         */
        Landscape(
            "_landscape",
            object : Condition {
                override fun isTrue(): Boolean {
                    return Themer.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                }
            }),
        Phone(
            "_phone",
            object : Condition {
                override fun isTrue(): Boolean {
                    return !Themer.appContext.isTablet()
                }
            }),
        Portrait(
            "_portrait",
            object : Condition {
                override fun isTrue(): Boolean {
                    return Themer.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                }
            }),
        Tablet(
            "_tablet",
            object : Condition {
                override fun isTrue(): Boolean {
                    return ThemeSelector.isTabletDevice()
                }
            });

        /**
         * A condition that throws counts as not matching, so its block is dropped.
         */
        fun matches(): Boolean {
            try {
                return condition.isTrue()
            } catch (e: Exception) {
                return false
            }

        }

        companion object {

            @JvmStatic
            fun isTabletDevice(): Boolean {
                return Themer.appContext.isTablet()
            }

            /**
             * Splits a key into known selectors, ignoring unknown parts. For example,
             * "_Tablet_Landscape" yields Tablet and Landscape, "_tablet_selected" yields only
             * Tablet, and "color" or "_selected" yields none.
             */
            @JvmStatic
            fun fromKey(key: String?): List<ThemeSelector> {
                val selectors = ArrayList<ThemeSelector>()

                if (key != null && key.startsWith("_")) {
                    // The leading underscore gives an empty first part, which becomes "_" and
                    // matches no selector.
                    val parts = key.split("_".toRegex()).toTypedArray()
                    val filteredSelectors = ArrayList<String>()
                    for (part in parts) {
                        // Parts are lowercased with the default locale before being compared with
                        // the suffixes.
                        filteredSelectors.add("_" + part.lowercase(Locale.getDefault()))
                    }

                    for (suffix in filteredSelectors) {
                        val selector = fromSuffix(suffix)
                        selector?.let {
                            selectors.add(it)
                        }
                    }
                }

                return selectors
            }

            /**
             * Linear lookup over the enum values. It returns null for any suffix that is not
             * defined.
             */
            private fun fromSuffix(suffix: String): ThemeSelector? {
                for (selector in ThemeSelector.values()) {
                    if (selector.suffix == suffix) {
                        return selector
                    }
                }

                return null
            }
        }
    }
}
