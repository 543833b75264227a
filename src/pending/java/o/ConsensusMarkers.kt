/*
 * Holds marker objects; NO_DECISION is the initial _consensus value in Consensus.
 */
package o

object ConsensusMarkers {
    @JvmField
    val NO_DECISION:Any = getPathReference("NO_DECISION")

    @JvmField
    val RETRY_ATOMIC:Any = getPathReference("RETRY_ATOMIC")
}
