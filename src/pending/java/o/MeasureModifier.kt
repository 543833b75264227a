/*
 * A single draw-modifier element: draw runs onDraw before drawing the wrapped content. Equality
 * and hash use only onDraw, so two instances with the same lambda compare equal whatever their
 * inspector info. The fold and all methods treat it as a one-element chain.
 */
package o

private class MeasureModifier(private val onDraw: (DrawScope) -> Unit, inspectorInfo: (IntrinsicMinMax.InspectorInfo) -> Unit) : InspectableModifier(inspectorInfo), IntrinsicSize {
    public override fun draw(drawScope: ContentDrawScope) {
        this.onDraw.invoke(drawScope)
        // Because this comes after onDraw, the content is painted on top of whatever onDraw drew.
        drawScope.drawContent()
    }

    public override fun equals(other: Any?): Boolean = this === other || (other is MeasureModifier && this.onDraw == other.onDraw)

    public override fun <R> foldOut(initial: R, operation: (ModifierChain.Element, R) -> R): R = operation.invoke(this, initial)

    public override fun <R> foldIn(initial: R, operation: (R, ModifierChain.Element) -> R): R = operation.invoke(initial, this)

    public override fun all(predicate: (ModifierChain.Element) -> Boolean): Boolean = predicate.invoke(this)

    public override fun hashCode(): Int = this.onDraw.hashCode()

    public override fun then(other: ModifierChain): ModifierChain = ModifierChain.Defaults.then(this, other)

}
