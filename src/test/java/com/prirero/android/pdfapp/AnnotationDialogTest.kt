package com.prirero.android.pdfapp

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.prirero.android.dialogs.EditAnnotationDialog
import com.prirero.android.dialogs.NewAnnotationDialog
import com.roche.mytrialconnect.R
import o.AnnotationEditText
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The note editor dialog of an annotation: title, hint and text come from its arguments; the edit variant adds Delete. */
@RunWith(RobolectricTestRunner::class)
class AnnotationDialogTest {

    @Test
    fun editDialogShowsTheNoteAndItsButtons() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_PrireRo)
        val dialog = EditAnnotationDialog()
        dialog.arguments = Bundle().apply {
            putString(NewAnnotationDialog.ANNOTATION_TITLE_ARG, "Note")
            putString(NewAnnotationDialog.ANNOTATION_HINT_ARG, "Write a note")
            putString(NewAnnotationDialog.ANNOTATION_TEXT_ARG, "Slide 3 matters")
        }
        dialog.show(activity.supportFragmentManager, "annotation")
        shadowOf(Looper.getMainLooper()).idle()
        val alert = dialog.dialog as AlertDialog
        val editor = findEditor(alert.window!!.decorView)
        assertEquals("Slide 3 matters", editor.text.toString())
        assertEquals("Write a note", editor.hint.toString())
        val tr = ServiceLocator.translator()
        assertEquals(tr.translate("general.delete"), alert.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        assertEquals(tr.translate("general.ok"), alert.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    private fun findEditor(root: android.view.View): AnnotationEditText {
        if (root is AnnotationEditText) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) {
            runCatching { return findEditor(root.getChildAt(i)) }
        }
        throw NoSuchElementException()
    }
}
