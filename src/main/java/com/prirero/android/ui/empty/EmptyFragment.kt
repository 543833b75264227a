/*
 * Holds a fragment that shows only the fragm_empty layout and adds no behaviour.
 */
package com.prirero.android.ui.empty

import androidx.fragment.app.Fragment
import com.prirero.android.R

class EmptyFragment : Fragment(R.layout.fragm_empty) {
}
