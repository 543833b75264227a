package o

/**
 * A TPL error with its UI error code and translation key.
 */
data class TPLError(
    @JvmField val uiErrorCode: Int,
    @JvmField val i18nKey: String
)
