package app

/** Creates a [ListPositionState]; both values are fixed at 0 and the arguments are not used. */
class ListStateFactory(first: Int, second: Int) : () -> ListPositionState {
    private val first = 0
    private val second = 0

    /**
     * Each call builds a new state from the two zero values.
     */
    override fun invoke(): ListPositionState {
        return ListPositionState(first, second)
    }
}
