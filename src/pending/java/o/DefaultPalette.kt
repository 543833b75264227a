/*
 * Exposes one shared default palette and a state holder whose values are compared structurally and
 * start from that palette.
 */
@file:JvmName("DefaultPalette")

package o

private val saver: StateHolder<Palette> = DynamicStateHolder<Palette>(structuralEquality(), { defaultPalette() })

/**
 * Both colors place the same 32-bit value in the upper half of the long; the second one has alpha
 * 0.4.
 */
private val palette: Palette = Palette(Color((0xFF4286F4.toULong() and 0xffffffffUL) shl 32), Color((0xFF4286F4.toULong() and 0xffffffffUL) shl 32).withAlpha(0.4f))

fun defaultPalette(): Palette {
    return palette
}

fun defaultSaver(): StateHolder<Palette> {
    return saver
}
