package o

import android.content.Context
import android.widget.ArrayAdapter
import com.prirero.android.models.ActivationInfo

/** The choices of an activation form's select field, each shown by its translated label. */
class ActivationSpinnerAdapter(context: Context, val values: List<ActivationInfo.Value>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, values.map { TextFormatter.format(it.text) }) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
