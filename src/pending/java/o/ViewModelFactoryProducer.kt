package o

import kotlin.jvm.functions.Function0

/**
 * Gives the fragment's default view model factory to the Lazy that creates the view model.
 */
class ViewModelFactoryProducer(private val fragment: write) : Function0<setModifier.read> {

    override fun invoke(): setModifier.read = fragment.defaultViewModelProviderFactory
}
