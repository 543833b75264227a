/*
 * Keeps one shared, initially null count cache in a state holder and checks whether a key is in
 * it.
 */
@file:JvmName("MissCounter")

package o

private val store: StateHolder<CountCache?> = DynamicStateHolder<CountCache?>(structuralEquality(), { null })

fun contains(count: CountCache?, l: Long): Boolean {
    return if (count == null) false else count.entries.containsKey(l)
}

fun cache(): StateHolder<CountCache?> {
    return store
}
