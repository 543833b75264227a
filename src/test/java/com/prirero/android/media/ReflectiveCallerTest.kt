package com.prirero.android.media

import android.view.View
import android.widget.TextView
import o.App
import o.ReflectiveCaller
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReflectiveCallerTest {
    @Test
    fun callsAMatchingMethodWithBoxedArgumentsOnlyOnItsOwnViews() {
        val caller = ReflectiveCaller(TextView::class.java, "setMaxLines", arrayOf<Any>(3), Void.TYPE)
        val text = TextView(App.context)
        caller.invoke(text, arrayOf<Any>(3))
        assertEquals(3, text.maxLines)
        assertNull(caller.invoke(View(App.context), arrayOf<Any>(3)))
        assertTrue(runCatching { ReflectiveCaller(TextView::class.java, "setMaxLines", arrayOf<Any>("3"), Void.TYPE) }.exceptionOrNull() is NoSuchMethodException)
    }
}
