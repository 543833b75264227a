/*
 * Loads the bundled licenses.json asset through Jackson on the IO dispatcher, hands its items to
 * the view, and then switches the view between the FOSS list and an HTML detail page for one
 * component. The detail page is built from three lookups into the loaded data: one matches by
 * component membership, the other two by projectName. The nested MaterialButtonBackground builds a
 * layered button background of stroke, fill, insets and a ripple or extra overlay layer. It later
 * reaches back into those layers by index to change stroke, shape and insets.
 */
package o

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import com.google.android.material.button.MaterialButton
import com.prirero.android.utils.ObjectMapperFactory
import java.io.InputStream
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LicensesPresenter(context: Context, @JvmField val view: LicensesContract.View) : LicensesContract.Presenter {
    /**
     * Set only when the launched load finishes, so calling onFossSelected before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var blackDuckLicenses: BlackDuckLicenses

    /**
     * True from onFossSelected until the next back press; it decides whether back returns to the
     * list or dismisses the view.
     */
    private var isDetailShown: Boolean = false

    init {
        val ioDispatcher = DispatcherProvider.ioDispatcher()

        // Reads the bundled licence file off the calling thread, then fills the list.
        ApplicationScope.scope.launch {
            // The IO read finishes before the assignment, so initAdapter below always sees the
            // loaded data.
            blackDuckLicenses = withContext(ioDispatcher) {
                readLicenses(openLicensesStream(context.resources))
            }
            view.initAdapter(blackDuckLicenses.items)
        }
    }

    override fun onViewCreated() {
        view.displayToolbarTitle(Branding.translateBranding("foss.title", "foss.title"))
        view.displayFossList()
    }

    override fun onFossSelected(component: ComponentVersionSummary) {
        isDetailShown = true
        view.hideFossList()

        val htmlText = licenseText(component) + "<br><br>" +
            copyrightText(component) + "<br><br>" +
            componentText(component) + "<br><br>"

        view.displayFossDetail(htmlText)
        view.displayToolbarTitle(component.projectName)
    }

    override fun onDismiss() {
        view.dismissView()
    }

    override fun onBackPressed() {
        if (isDetailShown) {
            view.hideFossDetail()
            view.displayFossList()
            view.displayToolbarTitle(Branding.translateBranding("foss.title", "foss.title"))
            isDetailShown = false
        } else {
            view.dismissView()
        }
    }

    private fun licenseText(component: ComponentVersionSummary): String {
        // The first licence entry whose component list contains this component wins; if none does,
        // first() throws NoSuchElementException.
        return blackDuckLicenses.components.filter { it.components.contains(component) }.first().text
    }

    private fun copyrightText(component: ComponentVersionSummary): String {
        return StringBuilder().let {
            // Only the first entry with a matching projectName is used, and its texts are joined
            // with no separator, so ["A", "B"] gives "AB".
            val texts = blackDuckLicenses.componentCopyrightTexts.filter { c -> c.componentProjectName == component.projectName }
            if (texts.isNotEmpty()) {
                for (t in texts.first().copyrightTexts) {
                    it.append(t)
                }
            }
            return it.toString()
        }
    }

    private fun componentText(component: ComponentVersionSummary): String {
        // Falls back to an empty string when no entry has a matching projectName; otherwise the
        // first match's text is used.
        val componentText = blackDuckLicenses.componentTexts.filter { it.projectName == component.projectName }
        if (componentText.isNotEmpty()) {
            return componentText.first().text
        }
        return ""
    }

    companion object {
        @JvmStatic
        fun openLicensesStream(resources: Resources): InputStream {
            return resources.assets.open("licenses.json")
        }

        @JvmStatic
        fun readLicenses(resourceInputStream: InputStream): BlackDuckLicenses {
            return try {
                // Any read or parse failure is logged and a default-constructed BlackDuckLicenses
                // is returned, so the presenter still starts.
                ObjectMapperFactory.objectMapper().readValue(resourceInputStream, BlackDuckLicenses::class.java)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                BlackDuckLicenses()
            }
        }
    }

    class MaterialButtonBackground(button: MaterialButton, shapeAppearance: calculateItemBorders) {

        /**
         * Holds the button's style values; createButtonBackground reads them each time it rebuilds
         * the drawables.
         */
        @JvmField var button: MaterialButton
        @JvmField var shapeAppearance: calculateItemBorders
        @JvmField var backgroundTint: ColorStateList? = null
        @JvmField var backgroundTintMode: PorterDuff.Mode? = null
        @JvmField var rippleColor: ColorStateList? = null
        @JvmField var strokeColor: ColorStateList? = null
        @JvmField var strokeWidth = 0
        @JvmField var insetLeft = 0
        @JvmField var insetTop = 0
        @JvmField var insetRight = 0
        @JvmField var insetBottom = 0
        @JvmField var isSet = false
        @JvmField var isBackgroundSet = false
        @JvmField var isHidden = false
        /**
         * Chooses between the themed color and transparent for the stroke layer's outline, both
         * here and in updateStroke.
         */
        @JvmField var hasStroke = false
        @JvmField var elevation = 0
        /**
         * Stored only by createButtonBackground; every layer lookup returns null until it has run.
         */
        private var layerDrawable: LayerDrawable? = null
        @JvmField var maskDrawable: Drawable? = null
        @JvmField var dummyInt = 0

        init {
            this.button = button
            this.shapeAppearance = shapeAppearance
        }

        // Builds the stroke layer and the fill layer, wrapped in the insets, plus the ripple mask.
        fun createButtonBackground() : Drawable {

            val fillDrawable = runPendingAnimations(shapeAppearance)
            fillDrawable.AudioAttributesCompatParcelizer(button.context)

            `LayoutNodeWrapper$Companion$onCommitAffectingLayer$1`.write(fillDrawable, backgroundTint)
            val tintMode = backgroundTintMode
            if (tintMode != null) {
                `LayoutNodeWrapper$Companion$onCommitAffectingLayer$1`.RemoteActionCompatParcelizer(fillDrawable, tintMode)
            }

            // The fill layer gets the same strokeWidth and strokeColor that updateStroke later
            // reapplies.
            fillDrawable.read(strokeWidth, strokeColor)

            val strokeDrawable = runPendingAnimations(shapeAppearance)
            strokeDrawable.setTint(Color.TRANSPARENT)
            // The stroke layer has a transparent tint and draws only an outline of strokeWidth.
            strokeDrawable.write(strokeWidth.toFloat(), if (hasStroke) onTextChanged.IconCompatParcelizer(button.context, 2130968822, button.javaClass.canonicalName) else Color.TRANSPARENT)

            // On API 21 and above, the ripple wraps the inset stroke-and-fill layers and uses a
            // separate shape as its mask. The returned RippleDrawable is stored as layerDrawable,
            // so its layer 0 is the InsetDrawable and layer 1 the mask.
            if (MaterialButtonBackground.isAtLeastLollipop) {
                val drawable = runPendingAnimations(shapeAppearance)
                this.maskDrawable = drawable
                `LayoutNodeWrapper$Companion$onCommitAffectingLayer$1`.read(drawable, -1)
                val compatRippleColor = `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.AudioAttributesCompatParcelizer.RemoteActionCompatParcelizer(rippleColor)

                val drawableArray = arrayOf<Drawable>(strokeDrawable, fillDrawable)
                val layerDrawable = LayerDrawable(drawableArray)
                return RippleDrawable(compatRippleColor, InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom), drawable).also { this.layerDrawable = it }
            }

            // Below API 21, a third shape tinted from rippleColor is stacked on top. layerDrawable
            // keeps the bare three-layer stack, and only the inset wrapper is returned.
            val shadowDrawable = dispatchFinishedWhenDone(shapeAppearance)
            this.maskDrawable = shadowDrawable
            `LayoutNodeWrapper$Companion$onCommitAffectingLayer$1`.write(shadowDrawable, `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.AudioAttributesCompatParcelizer.RemoteActionCompatParcelizer(rippleColor))

            val drawableArray = arrayOf<Drawable>(strokeDrawable, fillDrawable, shadowDrawable)
            val drawable = LayerDrawable(drawableArray)
            layerDrawable = drawable
            val rippledDrawable: Drawable = InsetDrawable(drawable, insetLeft, insetTop, insetRight, insetBottom)

            return rippledDrawable
        }

        // Layer 0 is the stroke drawable, layer 1 the fill drawable.
        fun getShapeLayer(shouldGetInnermostLayer: Boolean) : runPendingAnimations? {
            val layerDrawable = this.layerDrawable ?: return null
            // On API 21 and above, the lookup must unwrap ripple, then inset, then the inner layer
            // stack; below that, the stored stack is indexed directly.
            return if (layerDrawable.getNumberOfLayers() > 0)
                    if (MaterialButtonBackground.isAtLeastLollipop)
                        ((layerDrawable.getDrawable(0) as InsetDrawable).drawable as LayerDrawable).getDrawable(if (shouldGetInnermostLayer) 0 else 1) as runPendingAnimations
                    else
                        layerDrawable.getDrawable(if (shouldGetInnermostLayer) 0 else 1) as runPendingAnimations
            else
                null
        }

        fun setInsets(top: Int, bottom: Int) {
            // Start and end values are read before any change and passed back unchanged, so only
            // vertical padding moves.
            val start = `CompositionLocalsKt$LocalViewConfiguration$1`.`MediaSessionCompat$QueueItem`(button)
            val top1 = button.paddingTop
            val end = `CompositionLocalsKt$LocalViewConfiguration$1`.ParcelableVolumeInfo(button)
            val bottom1 = button.paddingBottom
            val previousInsetTop = insetTop
            val previousInsetBottom = insetBottom
            // The new insets must be stored before the background is rebuilt, because
            // createButtonBackground reads them.
            insetBottom = bottom
            insetTop = top
            // Unless a custom background is set, the background is rebuilt with the new insets and
            // elevation is passed to the fill layer again.
            if (!isBackgroundSet) {
                button.write(createButtonBackground())
                getShapeLayer(false)?.MediaMetadataCompat(elevation)
            }
            // The old inset is removed from the padding and the new one added, so with paddingTop
            // 10, old insetTop 4 and new top 6, the top padding becomes 12.
            `CompositionLocalsKt$LocalViewConfiguration$1`.read(
                button,
                start,
                top1 + top - previousInsetTop,
                end,
                bottom1 + bottom - previousInsetBottom
            )
        }

        fun updateShapeAppearance(model: calculateItemBorders) {
            // Applies the model to the fill, stroke and border layers; each call is skipped if its
            // layer is not there.
            getShapeLayer(false)?.setShapeAppearanceModel(model)
            getShapeLayer(true)?.setShapeAppearanceModel(model)
            getBorderLayer()?.setShapeAppearanceModel(model)
        }

        fun updateStroke() {
            val buttonLayer = getShapeLayer(false)
            val borderLayer = getShapeLayer(true)

            // The stroke layer is only updated when a fill layer exists, which means the
            // background has been built.
            buttonLayer?.let {
                buttonLayer.read(strokeWidth, strokeColor)
                borderLayer?.write(strokeWidth.toFloat(), if (hasStroke) onTextChanged.IconCompatParcelizer(button.context, 2130968822, button.javaClass.canonicalName) else Color.TRANSPARENT)
            }
        }

        private fun getBorderLayer() : computeScrollRangeWithSpanInfo? {
            val layerDrawable = this.layerDrawable ?: return null
            // Picks index 2 from the three-layer stack built below API 21, or index 1 (the mask)
            // from the two-layer RippleDrawable.
            return if (layerDrawable.getNumberOfLayers() > 1)
                    if (layerDrawable.getNumberOfLayers() > 2)
                        layerDrawable.getDrawable(2) as computeScrollRangeWithSpanInfo
                    else
                        layerDrawable.getDrawable(1) as computeScrollRangeWithSpanInfo
            else
                null
        }

        companion object {

            @JvmField
            val isAtLeastLollipop = Build.VERSION.SDK_INT >= 21

        }
    }
}
