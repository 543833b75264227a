/*
 * Sets up the app's Material typography, giving body1 text 16sp normal weight in the default font
 * family.
 */
package app

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Styles not passed here keep the Typography constructor's defaults.
 */
val AppTypography = Typography(
    body1 = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )
)
