/*
 * Skips when the composer allows, and otherwise builds a 16-unit padded modifier combined with a
 * spring-based animated modifier. Inspector info is attached only when inspection is enabled. It
 * then opens a column layout node by hand: it sets the measure rules, density and layout direction
 * on the node, and applies the materialized modifier. The title is drawn in bold with the primary
 * theme color, and each item is handed to the activity's item renderer. Groups and the node are
 * closed in the reverse order they were opened, so the composer's group stack stays balanced.
 */
package o

import androidx.compose.ui.unit.LayoutDirection
import com.prirero.android.helpers.Themer

/**
 * Renders a diagnostics section as a column: its title, then each item below a divider.
 */
class ComposeBodyContent(
    private val section: DiagnosticsSection,
    private val activity: DiagnosticsActivity,
    private val handler: ItemHandler,
    private val i: Int
) : (UiComposer, Int) -> Unit {

    override fun invoke(composer: UiComposer, changed: Int) {
        // Skipping needs both the masked changed bits to equal exactly 0x02 and the composer to
        // report skipping. For example, changed = 0x02 gives 0x02 xor 0x02 = 0, while changed =
        // 0x06 gives 0x04 and forces a redraw.
        if ((changed and 0x0b xor 0x02) == 0 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val padded = ModifierPadding.all(UiModifier, Dimension.of(16.0f))
            val animationSpec: AnimationSpecification = ComposeSupport.springSpec(0.0f, 0.0f, null, 7)
            val modifier = ModifierComposition.composedModifier(
                padded,
                if (InspectorSupport.isInspectorInfoEnabled()) AnimatedModifierInspectorInfo(animationSpec, null)
                else InspectorSupport.noInspectorInfo(),
                AnimatedModifierFactory(null, animationSpec)
            )

            // Column layout node, written out inline
            composer.startReplaceableGroup(-1113031299)
            val measureRules: MeasureRules =
                ColumnLayout.measurePolicy(LayoutAlignment.start(), LayoutArrangement.Vertical.top(), composer)
            composer.startReplaceableGroup(1376089335)
            val density: ScreenDensity = composer.consume(CompositionLocals.density())
            val layoutDirection: LayoutDirection = composer.consume(CompositionLocals.layoutDirection())
            val nodeFactory = LayoutNodeHandle.Ops.factory()
            val materialized = ModifierMaterializer.materialize(modifier)
            // Any applier other than NodeApplier cannot host the layout node, so composition stops
            // with an exception.
            if (composer.applier() !is NodeApplier) {
                throw IllegalStateException("Invalid applier")
            }
            composer.startReusableNode()
            // A fresh node is created only while inserting; on recomposition the existing node is
            // reused.
            if (composer.isInserting()) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // The node properties are written with reusing switched off, and reusing is switched
            // back on right after.
            composer.disableReusing()
            NodeUpdates.set(composer, measureRules, LayoutNodeHandle.Ops.setMeasureRules())
            NodeUpdates.set(composer, density, LayoutNodeHandle.Ops.setDensity())
            NodeUpdates.set(composer, layoutDirection, LayoutNodeHandle.Ops.setLayoutDirection())
            composer.enableReusing()
            materialized.invoke(NodeUpdater<LayoutNodeHandle>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(276693241)

            val title = section.title
            val colorPrimary: Int = Themer.getColorPrimary()
            // The 32-bit primary color goes into the upper half of the 64-bit value, and the lower
            // half stays zero. For example, 0xFF112233 becomes 0xFF11223300000000.
            val titleColor = ColorValue.of((colorPrimary.toULong() shl 32).toLong())
            val titleModifier = ModifierPadding.sides(UiModifier, 0.0f, 0.0f, 0.0f, Dimension.of(16.0f), 7)
            TextRenderer.render(
                title, titleModifier, titleColor, 0L, null,
                FontThickness.bold(), null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
                48, 64, 65496
            )
            // The map results are discarded. A divider is drawn before every item, including the
            // first, and an empty list leaves only the title.
            section.items.map { item ->
                DividerLine.draw(null, 0L, 0.0f, 0.0f, composer, 0, 15)
                // Only bits 0x380 of i are forwarded, with 0x40 always set.
                DiagnosticsActivity.renderItem(activity, item, handler, composer, (i and 0x380) or 0x40)
            }

            // These five calls close the two inner groups, the node, and then the two outer groups
            // opened above it.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
}
