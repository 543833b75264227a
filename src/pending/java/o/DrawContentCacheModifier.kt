package o

/**
 * Draw modifier that rebuilds the cached draw result of [cacheDrawScope] through [onBuildDrawCache] and draws it.
 */
data class DrawContentCacheModifier(
	private val cacheDrawScope: CacheDrawScope,
	private val onBuildDrawCache: CacheDrawScope.() -> DrawResult
) : DrawCacheModifier {
	override fun ContentDrawScope.draw() {
		cacheDrawScope.drawResult!!.block(this)
	}

	override fun onBuildCache(params: DrawCacheParams) {
		with(cacheDrawScope) {
			drawParams = params
			// Cleared first, so a result left from an earlier build cannot hide a block that never
			// calls onDraw.
			drawResult = null

			onBuildDrawCache()

			drawResult ?: throw IllegalStateException(
				"DrawResult not defined, did you " +
						"forget to call onDraw?"
			)
		}
	}
}
