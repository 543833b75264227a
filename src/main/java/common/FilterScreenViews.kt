package common

import android.view.ViewGroup
import com.prirero.android.databinding.FragmentFilterBinding
import com.prirero.android.helpers.ContrastModeHelper
import o.ServiceLocator

/** The views of the filter screen and the contrast mode they are themed by. */
class FilterScreenViews(view: ViewGroup) {
    val binding: FragmentFilterBinding = FragmentFilterBinding.bind(view)
    val contrast: ContrastModeHelper = ServiceLocator.contrastModeHelper()

    /** The screen is leaving: the list stops taking taps. */
    fun close() {
        binding.filtersList.setOnChildClickListener(null)
        binding.filtersList.setOnGroupClickListener(null)
    }
}
