/*
 * Finds every generated Binding class in the compiled output directory and inflates each with a
 * Material-themed inflater into a FrameLayout parent. It then checks that each public View field
 * of the result is set and holds its declared type.
 */
package com.prirero.android.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Inflates every view binding in the build; bind() fails on a missing view or a view of another type. */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    @Test
    fun everyBindingInflatesWithAllItsViews() {
        // Material widgets need a Material theme on the context to inflate.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val inflater = LayoutInflater.from(context)
        // The path is relative to the working directory; list() gives null when the directory is
        // absent, and !! turns that into a failure.
        val names = File("target/classes/com/prirero/android/databinding").list()!!
            .filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.sorted()
        // Needing more than one class keeps an empty or wrong directory from passing without
        // checking anything.
        assertTrue(names.size > 1)
        for (name in names) {
            val cls = Class.forName("com.prirero.android.databinding.$name")
            val parent = FrameLayout(context)
            val binding = try {
                // Ordinary bindings have inflate(inflater, parent, attachToParent). Bindings of
                // merge-rooted layouts have only the two-argument form, which attaches to the
                // parent.
                cls.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                    ?.invoke(null, inflater, parent, false)
                    ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, parent)
            } catch (e: java.lang.reflect.InvocationTargetException) {
                // Unwraps the reflection wrapper, so the failure names the binding and its real
                // cause.
                throw AssertionError("$name: ${e.targetException}", e.targetException)
            }
            for (field in cls.fields.filter { View::class.java.isAssignableFrom(it.type) }) {
                assertNotNull("$name.${field.name}", field.get(binding))
                // Each View-typed public field must be non-null and an instance of its declared
                // type.
                assertTrue("$name.${field.name}", field.type.isInstance(field.get(binding)))
            }
        }
    }
}
