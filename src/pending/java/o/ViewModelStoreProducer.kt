package o

import kotlin.jvm.functions.Function0

/**
 * Gives the fragment's view model store, so the view model lives as long as that store.
 */
class ViewModelStoreProducer(private val fragment: write) : Function0<`setOnDensityChanged$ui_release`> {

    override fun invoke(): `setOnDensityChanged$ui_release` = fragment.viewModelStore
}
