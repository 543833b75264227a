package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import com.pspdfkit.framework.jni.NativeDocumentJavaScriptStatus
import com.pspdfkit.utils.PdfLog

import io.reactivex.internal.operators.completable.CompletableSubscribeOn

import o.Name2
import o.ParcelableVolumeInfo
import o.fakeDragBy
import o.isAdapterPositionUnknown
import o.isFinal
import o.mergeChild
import o.removeAndRecycleView
import o.setRecyclerView

/**
 * Scripts are built lazily, one per document provider, the first time JavaScript is needed while
 * enabled. Actions go to the script of the provider owning the target page.
 */
class DocumentJavaScriptManager(private val document: AnnotationHost) : JavaScriptHandler {

    private val delegates = JavaScriptDelegates()

    private var scriptRegistry: ScriptRegistry? = null

    private var javaScriptEnabled = true
    private var quietMode = false

    private val scripts = ArrayList<DocumentProviderScript>()

    /**
     * Adds a delegate to handle JavaScript events that are broadcasted by this manager.
     *
     * @param delegate A valid non-null delegate.
     */
    fun addDelegate(delegate: JavaScriptDelegate) {
        delegates.addDelegate(delegate)
    }

    /**
     * Returns whether JavaScript is enabled for the document.
     *
     * @return true if JavaScript is enabled, false if it's disabled.
     */
    fun isJavaScriptEnabled(): Boolean {
        return javaScriptEnabled
    }

    /**
     * Resets the JavaScript manager.
     */
    fun reset() {
        delegates.reset()
    }

    /**
     * Sets whether JavaScript will be enabled or not.
     *
     * @param enabled Enable or disable JavaScript.
     */
    fun setJavaScriptEnabled(enabled: Boolean) {
        // Shares the monitor with ensureInitialized(), so a status change and script creation
        // never interleave.
        synchronized(this) {
            // A null registry forces the status push even when the flag is unchanged, so the first
            // call always reaches the native document.
            if (scriptRegistry == null || javaScriptEnabled != enabled) {
                javaScriptEnabled = enabled
                updateJavaScriptStatus()
                // Update the registry.
                ensureInitialized()
            }
        }
    }

    @Synchronized
    fun ensureInitialized(): Boolean {
        // Scripts are built at most once; disabling afterwards leaves the registry and scripts in
        // place.
        if (javaScriptEnabled && scriptRegistry == null) {
            updateJavaScriptStatus()

            val registry = ScriptRegistry()
            scriptRegistry = registry

            val providers = document.nativeDocument.documentProviders
            for (provider in providers) {
                // Create a script for each document provider.
                scripts.add(DocumentProviderScript(provider, registry, delegates))
            }
        }
        // Callers treat false as "do nothing" and return false themselves.
        return javaScriptEnabled
    }

    /**
     * Removes an existing delegate from the list of delegates this manager broadcast to.
     *
     * @param delegate A valid non-null delegate.
     */
    fun removeDelegate(delegate: JavaScriptDelegate) {
        delegates.removeDelegate(delegate)
    }

    /**
     * Executes a script on the annotation or form element of the given sender, or on the document if there is none.
     *
     * @param action The script to execute.
     * @param listener The sender of the action, or null to execute on the document.
     * @return True if the action script will be executed.
     */
    fun executeScript(action: String, listener: isAdapterPositionUnknown?): Boolean {
        if (!ensureInitialized()) {
            return false
        }

        // A form element on the sender takes precedence over its annotation.
        if (listener != null) { // Executing on a specific form element.
            val fi = listener.write
            val annotation = listener.read
            if (fi != null) {
                val script = findScriptForAnnotation(fi)
                if (script != null) {
                    return script.handleNamedAction(action)
                }
            } else if (annotation != null) {
                val nativeAnnotation = annotation.write
                val script = findScriptForAnnotation(nativeAnnotation)
                if (script != null) {
                    return script.handleNamedAction(action)
                }
            } else {
                PdfLog.w(
                    "PSPDFKit.JavaScript", "Trying to execute a " +
                        "JavaScript action on something that is not a form element is not supported yet."
                )
            }
            // A sender without a matching script gives false; it never falls back to the
            // document-level script.
            return false
        } else { // Executing on global document level.
            // Document-level actions always run on the first provider's script.
            val script = firstScript
            return script?.handleNamedAction(action) ?: false
        }
    }

    /**
     * Executes named action on top of the document.
     *
     * @param action A string with the action to execute.
     */
    override fun handleNamedAction(action: String): Boolean {
        if (!ensureInitialized()) {
            return false
        }

        val script = firstScript
        return if (script != null) {
            script.handleNamedAction(action)
        } else {
            false
        }
    }

    override fun onFormTrigger(annotation: setRecyclerView): Boolean {
        if (!ensureInitialized()) {
            return false
        }

        // The trigger must be a removeAndRecycleView; anything else fails this cast.
        val script = findScriptForAnnotation(annotation as removeAndRecycleView)
        return if (script != null) {
            script.onFormTrigger(annotation)
        } else {
            false
        }
    }

    override fun onAnnotationTrigger(action: fakeDragBy, event: AnnotationTriggerEvent): Boolean {
        if (!ensureInitialized()) {
            return false
        }

        val script = findScriptForAnnotation(action.write)
        return if (script != null) {
            script.onAnnotationTrigger(action, event)
        } else {
            false
        }
    }

    private fun findScriptForAnnotation(nativeAnnotation: removeAndRecycleView): JavaScriptContext? {
        // Get the page index.
        val pageIndex = nativeAnnotation.AudioAttributesCompatParcelizer.a(1, Int.MIN_VALUE).toInt()

        // Get the script based on the document provider index
        var action: DocumentProviderScript? = null
        // A detached annotation or a negative page index is logged and yields null.
        if (nativeAnnotation.read != null && nativeAnnotation.AudioAttributesImplBaseParcelizer.getNativeAnnotation() != null && pageIndex >= 0) {
            val documentIndex = document.getDocumentProviderIndex(pageIndex)
            // A provider index with no built script yields null without logging.
            if (documentIndex >= 0 && documentIndex < scripts.size) {
                action = scripts[documentIndex]
            }
        } else {
            PdfLog.e(
                "PSPDFKit.JavaScript", "Error executing javascript action for annotation %s. Annotation was not attached to document.",
                nativeAnnotation
            )
        }
        return action
    }

    /**
     * Returns the first document JavaScript which can be used to execute global actions on the document.
     *
     * @return The document JavaScript script for the first document provider.
     */
    private val firstScript: DocumentProviderScript?
        get() {
            if (scripts.isEmpty()) {
                return null
            }
            return scripts[0]
        }

    private fun updateJavaScriptStatus() {
        // Disabled wins over quiet mode; quiet mode only applies while JavaScript is enabled.
        val documentStatus = when {
            !javaScriptEnabled -> NativeDocumentJavaScriptStatus.DISABLED
            quietMode -> NativeDocumentJavaScriptStatus.ENABLED_QUIET_MODE
            else -> NativeDocumentJavaScriptStatus.ENABLED
        }

        document.nativeDocument.setJavascriptStatus(documentStatus)
    }

    fun initializeAsync(): mergeChild {
        // With JavaScript disabled no script is initialized.
        if (!ensureInitialized()) {
            return mergeChild.write()
        }
        val initialization = mergeChild.IconCompatParcelizer(Name2 {
            for (script in scripts) {
                script.initialize()
            }
        })

        // Initialize scripts on worker thread.
        val scheduler = document.getScheduler(5)
        isFinal.write(scheduler, "scheduler is null")
        var subscribed: mergeChild = CompletableSubscribeOn(initialization, scheduler)
        // The assembly hook may replace the Completable, so its result is what gets returned.
        val onCompletableAssembly = ParcelableVolumeInfo.write
        if (onCompletableAssembly != null) {
            subscribed = ParcelableVolumeInfo.AudioAttributesCompatParcelizer(onCompletableAssembly, subscribed) as mergeChild
        }
        return subscribed
    }
}
