package o

/** What a [ValueResolver] may look values up in. */
open class ResolveContext
