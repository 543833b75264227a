/*
 * Fills an inspector scope's property list with three entries in a fixed order: the alignment
 * line, then the before and after distances boxed as Dp values.
 */
package o

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class AlignmentLineLambda(private val alignmentLine: ModalDrawerContent, private val before: Float, private val after: Float) : Lambda<Unit>(1), Function1<Inspector.Scope, Unit> {
    override fun invoke(scope: Inspector.Scope) {
        scope.properties.list.add(ValueElement("alignmentLine", this.alignmentLine))
        scope.properties.list.add(ValueElement("before", Dp.box(this.before)))
        scope.properties.list.add(ValueElement("after", Dp.box(this.after)))
    }
}
