package com.pspdfkit.framework

import o.ValuePredicate

/**
 * A predicate that matches boolean objects being true.
 */
internal object BooleanTruthPredicate : ValuePredicate<Boolean> {
    /**
     * Returns the value itself, so only true matches.
     */
    override fun test(others: Boolean): Boolean = others
}
