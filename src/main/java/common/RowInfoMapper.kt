package common

import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.RowInfo
import com.prirero.android.utils.RenderValues

/** Builds the row info of one raw row by the row type of its document; null when that type has no calculator. */
class RowInfoMapper<I : RowInfo>(private val navDoc: RenderableNavDoc) {

    fun map(row: Map<String, Any?>): I? {
        val calculator = navDoc.getRowRenderType(null).getRowInfoCalculator<I>(navDoc) ?: return null
        return calculator.preCalculateRow(RenderValues(row))
    }
}
