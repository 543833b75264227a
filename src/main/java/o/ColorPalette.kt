package o

import androidx.compose.ui.graphics.Color

internal object ColorPalette {
    /**
     * These are ARGB values whose leading FF alpha makes each color fully opaque.
     */
    val first = Color(0xFFBB86FC)
    val second = Color(0xFF6200EE)

    val third = Color(0xFF3700B3)

    val fourth = Color(0xFF03DAC5)

}
