package o

import android.content.Context
import com.google.android.material.textfield.TextInputEditText

/** The text field of an activation form, inside its TextInputLayout. */
class ActivationEditText(context: Context) : TextInputEditText(context)
