/*
 * Records weight and fill as two named entries on the scope's property list, in that order.
 */
package o

class WeightLambda(private val weight: Float, private val fill: Boolean) : Function1<Inspection.ParentScope, Unit> {

    override fun invoke(p: Inspection.ParentScope): Unit{
        p.properties.entries.add(NamedProperty("weight", weight))
        p.properties.entries.add(NamedProperty("fill", fill))

    }
}
