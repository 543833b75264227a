/*
 * Shared Compose color constants, each given as a 32-bit ARGB hex literal.
 */
package o

import androidx.compose.ui.graphics.Color

internal object ColorPalette {
    val ContrastPrimary = Color(0xFFBB86FC)
    val Primary = Color(0xFF6200EE)

    val PrimaryVariant = Color(0xFF3700B3)

    val Secondary = Color(0xFF03DAC5)

}
