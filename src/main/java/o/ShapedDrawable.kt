package o

import android.content.res.ColorStateList
import com.google.android.material.shape.MaterialShapeDrawable

/** A shape drawable whose fill colour is read from its state on each state change. */
class ShapedDrawable : MaterialShapeDrawable() {
    class State {
        var fillColor: ColorStateList? = null
    }

    val drawableState = State()

    fun setShapeAppearanceModel(holder: ShapeAppearanceHolder) {
        shapeAppearanceModel = holder.model
    }

    public override fun onStateChange(state: IntArray): Boolean {
        fillColor = drawableState.fillColor
        return super.onStateChange(state)
    }
}
