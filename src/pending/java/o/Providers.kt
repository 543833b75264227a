/*
 * Both providers are built once at class load; the getters return those instances and the default
 * initializer.
 */
@file:JvmName("Providers")

package o

private val primary: Provider = ProviderFactory.create()
private val secondary: Provider = SecondaryProviders.create()

fun primaryProvider(): Provider = primary

fun defaultInitializer(): Initializer = DefaultInitializer

fun secondaryProvider(): Provider = secondary
