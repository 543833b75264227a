package o

import android.content.Context
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel

/** A shape appearance built from a style and overlay, with a corner size where no style sets one. */
class ShapeAppearanceHolder(builder: ShapeAppearanceModel.Builder) {
    val model: ShapeAppearanceModel = builder.build()

    companion object {
        fun builder(context: Context, shapeAppearanceResId: Int, overlayResId: Int, defaultCornerSize: CornerSize): ShapeAppearanceModel.Builder =
            if (shapeAppearanceResId == 0) ShapeAppearanceModel.builder().setAllCornerSizes(defaultCornerSize)
            else ShapeAppearanceModel.builder(context, shapeAppearanceResId, overlayResId)
    }
}
