package o

object WeightModifier : WeightScope {

    // Always applies a weight of 1 with fill enabled, whatever values are passed.
    override fun ModifierNode.read(weight: Float, fill: Boolean): ModifierNode {
        // The fixed weight lambda is used only when useWeight() is true; otherwise a shared one is
        // used.
        val filledWeight = when {
            InspectionFlags.useWeight() ->
                WeightLambda(1.0f, true)

            else -> InspectionFlags.weightLambda()
        }
        return this.read(WeightElement(1.0f, true, filledWeight))
    }
}
