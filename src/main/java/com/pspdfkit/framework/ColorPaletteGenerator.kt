package com.pspdfkit.framework

import android.graphics.Color

class ColorPaletteGenerator {
    /**
     * Generates a palette of the specified size of colors based on the provided color.
     */
    fun generatePalette(color: Int, numColors: Int): List<Int> {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)

        val result = ArrayList<Int>()

        // Gray.
        if (hsv[1] == 0f) {
            // Gray-scale.
            val gray = 1f / (numColors - 1)
            var currentGray = 0f
            for (i in 0 until numColors) {
                val hsvColor = FloatArray(3)
                hsvColor[2] = currentGray
                result.add(Color.HSVToColor(hsvColor))
                currentGray += gray
            }

            return result
        }

        // Color.
        val preferredLuminance: Float = when {
            // Very dark or very light inputs use 0.5, leaving room for both lightness halves.
            hsv[2] <= 0.1f -> 0.5f
            hsv[2] >= 0.9f -> 0.5f
            else -> hsv[2]
        }

        // Adjust lightness range.
        val half = numColors / 2
        // Lightness rises from 0.1 to the preferred value over the first half, then to 0.9.
        // Example: 6 colors at 0.5 gives 0.1, 0.233, 0.367, 0.5, 0.7, 0.9.
        val lowerLightnessStep = (preferredLuminance - 0.1f) / half
        val upperLightnessStep = (0.9f - preferredLuminance) / (numColors - half - 1)
        var currentLightness = 0.1f
        // The color branch returns 2 * numColors entries, the lightness variants followed by the
        // hue variants.
        for (i in 0 until numColors) {
            val hsvColor = hsv.copyOf()
            hsvColor[2] = currentLightness
            result.add(Color.HSVToColor(hsvColor))
            currentLightness += if (i < half) lowerLightnessStep else upperLightnessStep
        }

        // Adjust hue range.
        val maxHueRange = 160f // no matter how many colors are used, we won't go more than +/- 80 degrees of color
        val hueStep = maxHueRange / numColors
        var currentHue = hsv[0] - maxHueRange / 2f
        for (i in 0 until numColors) {
            val hsvColor = hsv.copyOf()
            // Adding 360 before the modulo keeps hues non-negative, e.g. 30 - 80 = -50 becomes
            // 310.
            hsvColor[0] = (currentHue + 360) % 360

            result.add(Color.HSVToColor(hsvColor))
            currentHue += hueStep
        }

        return result
    }
}
