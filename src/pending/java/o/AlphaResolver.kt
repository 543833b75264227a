/*
 * Picks local when the content color's luminance is dark on a light theme or light on a dark
 * theme, and remote otherwise.
 */
package o

object AlphaResolver {
    @JvmStatic
    fun resolve(remote: Float, local: Float, composer: BorderDrawScope): Float {
        composer.startGroup(-1499253717)
        val sync = (composer.consume(ColorLocals.contentColor() as ColorLocal) as PackedColor).value
        val synced = ThemeAccess.colors(composer).isLightState.current() as Boolean

        // Luminance exactly 0.5 picks local in both themes.
        val useCache = if (synced) !(ColorMath.luminance(sync) > 0.5) else !(ColorMath.luminance(sync) < 0.5)
        val result = if (useCache) local else remote
        composer.endGroup()
        return result
    }
}
