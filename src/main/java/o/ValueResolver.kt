package o

/** Gives a value, possibly looked up in the context it is resolved in. */
interface ValueResolver {
    fun resolve(context: ResolveContext?): Any?
}
