package o

object WeightModifier : WeightScope {

    // Applies the weight and fill that are passed.
    override fun ModifierNode.read(weight: Float, fill: Boolean): ModifierNode {
        // The weight lambda is used only when useWeight() is true; otherwise a shared one is
        // used.
        val filledWeight = when {
            InspectionFlags.useWeight() ->
                WeightLambda(weight, fill)

            else -> InspectionFlags.weightLambda()
        }
        return this.read(WeightElement(weight, fill, filledWeight))
    }
}
