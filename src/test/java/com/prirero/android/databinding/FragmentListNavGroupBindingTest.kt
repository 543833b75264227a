package com.prirero.android.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FragmentListNavGroupBindingTest {
    @Test
    fun inflatesItsPinnedLayoutAsOneTitleView() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val binding = FragmentListNavGroupBinding.inflate(LayoutInflater.from(context), parent, true)
        assertSame(binding.root, binding.title)
        assertSame(parent, binding.root.parent)
        binding.title.text = "Speakers"
        assertEquals("Speakers", binding.title.text.toString())
    }
}
