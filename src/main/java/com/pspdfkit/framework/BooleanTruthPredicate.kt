package com.pspdfkit.framework

import io.reactivex.functions.Predicate as ValuePredicate

/**
 * A predicate that matches boolean objects being true.
 */
internal object BooleanTruthPredicate : ValuePredicate<Boolean> {
    /**
     * Returns the value itself, so only true matches.
     */
    override fun test(others: Boolean): Boolean = others
}
