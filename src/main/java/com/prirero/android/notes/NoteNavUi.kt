package com.prirero.android.notes

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.prirero.android.fragments.NavFragment
import com.prirero.android.notes.model.NoteDocument.ImageNoteElement
import com.prirero.android.notes.model.NoteDocument.NoteElement
import com.prirero.android.notes.model.NoteDocument.TextNoteElement
import com.prirero.android.notes.model.NoteNavDoc
import com.prirero.android.notes.model.NoteParentInfo
import com.roche.mytrialconnect.R
import common.ErrorReporter
import java.io.File
import java.io.IOException
import o.ImageLoader
import o.NoteEditor
import o.ServiceLocator

/**
 * The note screen: NoteEditor edits the note document of the nav doc in this fragment's view. The
 * fragment is the editor's UI: the note's elements as a column of text fields and images, the
 * parent document's header above them and the bar that adds images below.
 */
class NoteNavUi : NavFragment<NoteNavDoc, NoteEditor>(R.layout.fragment_note) {

    private lateinit var notesLayout: LinearLayout
    private lateinit var mediaBar: View
    private lateinit var noteParent: View
    private lateinit var noteSeparator: View
    private var cameraUri: Uri? = null

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) navView?.insertImage(uri)
    }

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        val uri = cameraUri
        if (taken && uri != null) navView?.insertImage(uri)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notesLayout = view.findViewById(R.id.notesLayout)
        mediaBar = view.findViewById(R.id.attachImagesLayout)
        noteParent = view.findViewById(R.id.noteParent)
        noteSeparator = view.findViewById(R.id.noteSeparator)
        view.findViewById<View>(R.id.ivGallery).setOnClickListener { pickImage.launch("image/*") }
        view.findViewById<View>(R.id.ivCamera).setOnClickListener { takePicture.launch(newCameraUri()) }
        navView = NoteEditor(this, navDoc, view)
    }

    override fun onReloadTriggered() {
        navView?.render()
    }

    /** A changed note is saved when the screen is left. */
    override fun onPause() {
        super.onPause()
        val editor = navView ?: return
        if (!editor.dirty) return
        try {
            if (editor.allowsRichMedia()) editor.noteDocument.noteElements = editor.elements
            editor.save(editor.noteDocument)
            editor.dirty = false
        } catch (e: IOException) {
            ErrorReporter.report(e)
        }
    }

    /** A file in the shared cache for the camera to write the next picture to. */
    private fun newCameraUri(): Uri {
        val dir = File(requireContext().cacheDir, "cache_files").apply { mkdirs() }
        val file = File(dir, "note_${System.currentTimeMillis()}.jpg")
        return FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".files", file)
            .also { cameraUri = it }
    }

    val childCount: Int
        get() = notesLayout.childCount

    fun getChildAt(index: Int): View = notesLayout.getChildAt(index)

    fun removeView(view: View) = notesLayout.removeView(view)

    fun removeViewAt(index: Int) = notesLayout.removeViewAt(index)

    fun showMediaBar() {
        mediaBar.visibility = View.VISIBLE
    }

    fun hideMediaBar() {
        mediaBar.visibility = View.GONE
    }

    fun setNoteParent(info: NoteParentInfo) {
        requireView().findViewById<TextView>(R.id.parentTitle).text = info.title
        ImageLoader.loadImage(info.icon, requireView().findViewById<ImageView>(R.id.parentIcon))
        noteParent.visibility = View.VISIBLE
        noteSeparator.visibility = View.VISIBLE
    }

    fun removeNoteParent() {
        noteParent.visibility = View.GONE
        noteSeparator.visibility = View.GONE
    }

    /** Shows a plain note: its whole content in one text field. */
    fun setNoteContents(content: String?) {
        notesLayout.removeAllViews()
        newEditText(content)
    }

    /** Shows a rich note: a text field per text element and an image per image element, in order. */
    fun setNoteItems(elements: List<NoteElement>) {
        notesLayout.removeAllViews()
        for (element in elements) {
            when (element) {
                is TextNoteElement -> newEditText(element.text)
                is ImageNoteElement -> addImage(element)
                else -> {}
            }
        }
    }

    /**
     * Adds an empty text field at the end of the note. The editor keeps its elements in the order
     * of these views, so a field edits the element at its own position (the whole content of a
     * plain note).
     */
    fun createEditTextOnBottom(): EditText = newEditText(null)

    /** A text field at the end of the note showing this text; only later edits mark the note changed. */
    private fun newEditText(text: String?): EditText {
        val editText = EditText(requireContext())
        editText.background = null
        editText.setText(text)
        notesLayout.addView(editText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val editor = navView ?: return
                if (!editor.allowsRichMedia()) {
                    editor.noteDocument.content = s?.toString()
                } else {
                    (elementOf(editText) as? TextNoteElement)?.text = s?.toString()
                }
                editor.dirty = true
            }
        })
        editText.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) navView?.focusedElement = elementOf(editText) }
        return editText
    }

    private fun elementOf(view: View): NoteElement? = navView?.elements?.getOrNull(notesLayout.indexOfChild(view))

    private fun addImage(element: ImageNoteElement) {
        val image = ImageView(requireContext())
        image.adjustViewBounds = true
        image.tag = element.timestamp
        image.isFocusableInTouchMode = true
        image.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) navView?.focusedElement = element }
        notesLayout.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        ImageLoader.loadImage(element.url, image)
    }

    /** The image view of the image element added at this time (its tag), if it is shown. */
    fun getImageViewWithTag(tag: Long): View? = notesLayout.findViewWithTag(tag)

    fun showKeyboard(view: View) {
        view.requestFocus()
        val keyboard = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Only the first text field of the note shows the placeholder. */
    fun updateHintLabels() {
        val placeholder = ServiceLocator.translator().translate("note_nav.placeholder")
        var first = true
        for (i in 0 until notesLayout.childCount) {
            val child = notesLayout.getChildAt(i) as? EditText ?: continue
            child.hint = if (first) placeholder else null
            first = false
        }
    }
}
