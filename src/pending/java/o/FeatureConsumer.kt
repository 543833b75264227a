/*
 * Callback taking Features; its ERROR-level deprecation makes Kotlin uses fail to compile.
 */
package o

import kotlin.DeprecationLevel

@Deprecated(
    "This is internal API and may be removed in the future releases",
    level = DeprecationLevel.ERROR
)
interface FeatureConsumer: SettingsBase{

    fun accept(features: Features)

}
