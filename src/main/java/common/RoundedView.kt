package common

/** An image view that can round its corners or clip itself to an oval. */
interface RoundedView {
    fun setCornerRadius(radius: Float)
    fun setOval(oval: Boolean)
}
