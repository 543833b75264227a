/*
 * Returns null from B_ and isActive from write; toString prints Empty{Active} or Empty{New}.
 */
package o

internal class EmptyCoercionAction(val isActive: Boolean) : findCoercionAction {
    override fun B_(): useRootWrapping? = null

    override fun write(): Boolean = isActive

    override fun toString(): String =
        "Empty{${if (isActive) "Active" else "New"}}"
}
