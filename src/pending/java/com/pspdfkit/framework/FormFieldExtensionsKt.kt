/*
 * Extension helpers let form contexts read and write choice values, infer a text field's input
 * format from its change script, run keystroke events through the native form control when the
 * document has JavaScript enabled, and apply value changes on a document scheduler. Choice values
 * travel as strings: getContents turns the selection into labels, setContents maps a string back
 * to indexes or a custom value, and executeKeystrokeEventAndUpdateContents passes that string
 * through the keystroke script before writing it back. Every async helper needs the annotation to
 * be attached to a document, because the scheduler comes from it.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import com.pspdfkit.datastructures.Range
import com.pspdfkit.forms.TextInputFormat
import com.pspdfkit.framework.jni.NativeRectDescriptor
import com.pspdfkit.framework.jni.NativeTextRange
import io.reactivex.Completable
import io.reactivex.Single
import pdf.ChoiceFormContext
import pdf.ComboFormContext
import pdf.FormContext
import pdf.ScriptAction
import pdf.SelectFormContext
import pdf.TextFormContext
import pdf.ToggleFormContext

/**
 * The format is taken from the prefix of the script on the form-changed trigger; a missing action,
 * a non-script action or an unknown prefix all give NORMAL.
 */
internal val FormContext.inputFormat: TextInputFormat
    get() = annotation.nativeHolder.getAdditionalAction(AnnotationTriggerEvent.FORM_CHANGED)?.let {
        (it as? ScriptAction)?.let {
            when {
                it.script.startsWith("AFNumber_Keystroke") -> TextInputFormat.NUMBER
                it.script.startsWith("AFDate_Keystroke") -> TextInputFormat.DATE
                it.script.startsWith("AFTime_Keystroke") -> TextInputFormat.TIME
                else -> TextInputFormat.NORMAL
            }
        }
    } ?: TextInputFormat.NORMAL

/**
 * A combo box's custom value, when set, wins; otherwise selected indexes become labels joined by
 * commas, so indexes [0, 2] over labels A, B, C give "A,C".
 */
internal fun ChoiceFormContext.getContents(): String {
    (this as? ComboFormContext)?.let { it.formField.internalField.nativeFormControl.customValue?.let { return it } }
    return formField.internalField.nativeFormControl.selectedIndexes.joinToString(",") { choiceField().options()[it].label }
}

/**
 * Null clears both the custom value and the selection.
 */
internal fun ChoiceFormContext.setContents(contents: String?) {
    if (contents != null) {
        // An exact label match is tried before splitting, so a label that contains a comma still
        // selects that one option.
        val option = indexOfOption(contents)
        if (option >= 0) {
            selectedIndexes = listOf(option)
            return
        }
        // Comma separated labels select several options, anything else becomes a custom value of a combo box.
        val values = contents.split(",")
        // With labels A, B, C the input "C,B" gives indexes [2, 1], sorted to [1, 2]; if any part
        // is unknown, a list field keeps its current selection.
        if (values.all { indexOfOption(it) >= 0 }) {
            selectedIndexes = values.map { indexOfOption(it) }.sorted()
            return
        }
        (this as? ComboFormContext)?.setCustomValue(contents)
    } else {
        (this as? ComboFormContext)?.setCustomValue(null)
        selectedIndexes = emptyList()
    }
}

/**
 * Gives -1 when no label matches.
 */
private fun ChoiceFormContext.indexOfOption(value: String?) = choiceField().options().indexOfFirst { it.label == value }

/**
 * Range start and length are handed to the native layer; on success the script's resulting value
 * is returned.
 */
internal fun TextFormContext.executeKeystrokeEvent(contents: String, change: String, range: Range, isFinal: Boolean): KeystrokeResult {
    val document = annotation.nativeHolder.internalDocument
    if (document != null && (document.javaScriptProvider as JavaScriptProviderImpl).isJavaScriptEnabled) {
        val selection = NativeTextRange(range.startPosition, range.length, ArrayList<NativeRectDescriptor>(), ArrayList<NativeRectDescriptor>())
        currentField().internalField.nativeFormControl.executeKeystrokeEventForTextSelection(contents, change, selection, isFinal).let { result ->
            if (result.error == null && result.event?.rc != false) {
                return KeystrokeResult(result.value?.stringValue, null)
            }
            return KeystrokeResult(null, result.error?.message)
        }
    }
    // Without JavaScript the change is applied to the contents directly.
    return KeystrokeResult(contents.replaceRange(range.startPosition, range.endPosition, change).toString(), null)
}

/**
 * Choice fields follow the same accept or reject rule; without JavaScript the contents are
 * returned unchanged.
 */
internal fun ChoiceFormContext.executeKeystrokeEvent(contents: String): KeystrokeResult {
    val document = annotation.nativeHolder.internalDocument
    if (document != null && (document.javaScriptProvider as JavaScriptProviderImpl).isJavaScriptEnabled) {
        choiceField().internalField.nativeFormControl.executeKeystrokeEventForComboOrListFields(contents).let { result ->
            if (result.error == null && result.event?.rc != false) {
                return KeystrokeResult(result.value?.stringValue, null)
            }
            return KeystrokeResult(null, result.error?.message)
        }
    }
    return KeystrokeResult(contents, null)
}

/**
 * The current contents are passed through the keystroke script and are written back only when no
 * error was reported.
 */
internal fun ChoiceFormContext.executeKeystrokeEventAndUpdateContents() {
    executeKeystrokeEvent(getContents()).apply {
        if (error == null) setContents(value)
    }
}

/**
 * The block runs on the document's scheduler when subscribed; a context that is not attached to a
 * document yields an erroring Single instead.
 */
internal fun <R> FormContext.executeAsync(block: FormContext.() -> R): Single<R> = annotation.nativeHolder.internalDocument?.let { document ->
    Single.fromCallable { block() }.subscribeOn(document.getScheduler(5))
} ?: Single.error(IllegalStateException("Can't set value to form elements that are not attached to a document!"))

internal fun TextFormContext.setTextAsync(text: String) = executeAsync {
    text.requireNotNull("text")
    formField.internalField.nativeFormControl.setText(text)
}

internal fun SelectFormContext.selectAsync() = executeAsync { select() }

internal fun ToggleFormContext.toggleSelectionAsync() = executeAsync { if (isSelected) deselect() else select() }

/**
 * The selection is set first and the keystroke update runs in the same action, so the script sees
 * the new selection.
 */
internal fun ChoiceFormContext.setSelectedIndexesAsync(selectedIndexes: List<Int>) = annotation.nativeHolder.internalDocument?.let { document ->
    Completable.fromAction { this.selectedIndexes = selectedIndexes; executeKeystrokeEventAndUpdateContents() }.subscribeOn(document.getScheduler(5))
} ?: Completable.error(IllegalStateException("Can't set value to form elements that are not attached to a document!"))

internal fun ComboFormContext.setCustomValueAsync(value: String?) = executeAsync {
    // Emits whether setCustomValue accepted the value; the keystroke update runs only when it did.
    if (setCustomValue(value)) true.also { executeKeystrokeEventAndUpdateContents() } else false
}
