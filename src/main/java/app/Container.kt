package app

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import com.prirero.android.helpers.ContrastModeHelper
import o.ColorPalette.ContrastPrimary
import o.ColorPalette.Primary
import o.ColorPalette.PrimaryVariant
import o.ColorPalette.Secondary
import o.ServiceLocator

private val ContrastColors = darkColors(ContrastPrimary, PrimaryVariant, Secondary)

private val DefaultColors = lightColors(Primary, PrimaryVariant, Secondary)

/**
 * Applies the app's Material theme to [content]. When [enabled] is set, the contrast
 * color palette is used instead of the default one.
 */
@Composable
public fun Container(
    enabled: Boolean = ServiceLocator.contrastModeHelper().appearance != ContrastModeHelper.Appearance.Default,
    content: @Composable () -> Unit,
) {
    // The default of enabled is read from the contrast mode on each call. Any appearance other
    // than Default selects the dark contrast palette.
    MaterialTheme(
        colors = if (enabled) ContrastColors else DefaultColors,
        typography = AppTypography,
        shapes = AppShapes,
        content = content,
    )
}
