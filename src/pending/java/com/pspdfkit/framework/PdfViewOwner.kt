/*
 * A retained, view-less fragment that runs one document processing job and hands its outcome to
 * the PDF UI once that UI is on screen. The companion's start sets the document and optional
 * target uri on a new instance and adds it by tag, and onCreate uses those fields to pick a job.
 * With a target uri it runs a RedactionTask; without one it processes the document and opens the
 * result through DocumentLauncher. onStart and onStop push true and false into visibilitySubject,
 * and the notifyUiWhenVisible overloads wait on it before delivering on the main thread.
 * dismissSelf clears the fields, removes the fragment and closes the progress dialog.
 */
package com.pspdfkit.framework

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pspdfkit.R
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import com.pspdfkit.ui.PdfUiFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import o.JacksonAnnotationsInside
import o.JsonSetter
import o.`PlaybackStateCompat$CustomAction`
import o.`SemanticsProperties$IsPopup$1`
import o.findDefaultConstructor
import o.mergeChild
import o.setSize

/** Bridge between UI presentation and internal presentation logic of document processor. */
class PdfViewOwner : Fragment() {

  companion object {
    /**
     * The same tag is used for the duplicate check and for the add, so start attaches at most one
     * instance per fragment manager.
     */
    private const val FRAGMENT_TAG = "RedactionProcessorFragment"

    private fun requestActivity(
        activity: `PlaybackStateCompat$CustomAction`,
        document: AnnotationHost,
        targetUri: Uri?,
    ) {
      // A second request while one is attached is dropped rather than replacing it, so its
      // document and uri are never processed.
      if (activity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) != null) {
        // There is already a processor, ignore new request.
        return
      }

      val fragment = PdfViewOwner()
      // These fields are assigned directly before the transaction and are not put in arguments;
      // retainInstance in onCreate is what keeps them across configuration changes.
      fragment.document = document
      fragment.targetUri = targetUri

      val transaction = `SemanticsProperties$IsPopup$1`(activity.supportFragmentManager)
      transaction.RemoteActionCompatParcelizer(0, fragment, FRAGMENT_TAG, 1)
      transaction.write()
    }

    fun start(activity: `PlaybackStateCompat$CustomAction`, document: AnnotationHost, targetUri: Uri) {
      requestActivity(activity, document, targetUri)
    }

    fun start(activity: `PlaybackStateCompat$CustomAction`, document: AnnotationHost) {
      requestActivity(activity, document, null)
    }
  }

  /**
   * A BehaviorSubject replays its latest value to new subscribers, so a wait started while the UI
   * is already started still sees true; before the first onStart it has no value and waiters keep
   * waiting.
   */
  private val visibilitySubject = BehaviorSubject.create<Boolean>()

  private var document: AnnotationHost? = null

  private var targetUri: Uri? = null

  /** Access to main PDF UI visible on screen. */
  internal var hostActivity: InternalPdfUi? = null
    /**
     * Assigned only in onStart and cleared in onStop, so it is non-null only while the fragment is
     * started.
     */
    private set

  /** Holds the progress dialog shown while processing. */
  internal val loadingHelper: JsonSetter = JsonSetter()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Make sure this fragment survives configuration changes.
    retainInstance = true

    // Nothing to process without a document.
    val document = document
    // This covers an instance created without start's assignments, for example one rebuilt by the
    // system after the fields were lost.
    if (document == null) {
      dismissSelf(true)
      return
    }

    val targetUri = targetUri
    // A non-null uri selects the redaction task, whose success consumer gets both the document and
    // the uri; null selects in-place processing.
    if (targetUri != null) {
      mergeChild.read(RedactionTask(this, targetUri, document))
          .subscribeOn(findDefaultConstructor.IconCompatParcelizer())
          .subscribe(
              RedactionSuccessConsumer(this, document, targetUri),
              RedactionErrorConsumer2(this),
          )
    }
    else {
      val initialSingle =
          document
              .processAsync(
                  document.getDefaultOptions(false).apply {
                    // Redacting is only allowed with a redaction license.
                    if (!FrameworkState.getLicense().isRedactionLicensed()) {
                      // The check runs while the options are being built, before any subscription
                      // exists, so this exception leaves onCreate directly instead of reaching
                      // RedactionErrorHandler.
                      throw InvalidPSPDFKitLicenseException("Redacting requires Redaction License.")
                    }
                    AudioAttributesCompatParcelizer = true
                  })
              .flatMap(DocumentLauncher(this, document))
              .flatMap(ChainedSingleMapper)

      // Start task execution by subscribing to the result.
      initialSingle
          .subscribeOn(findDefaultConstructor.IconCompatParcelizer())
          .subscribe(
              DocumentOpenConsumer(this),
              RedactionErrorHandler(this),
          )
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View? {
    val context = requireContext()
    val dialog = loadingHelper.RemoteActionCompatParcelizer
    // A dialog still showing from an earlier view creation is closed first, so repeated calls do
    // not stack progress dialogs.
    if (dialog != null && dialog.isShowing) {
      loadingHelper.RemoteActionCompatParcelizer.dismiss()
    }
    loadingHelper.read(context, R.string.pspdfkit_please_wait)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onStart() {
    super.onStart()
    // This cast throws ClassCastException if the host context is not a FragmentActivity.
    val activity = context as FragmentActivity

    if (activity is JacksonAnnotationsInside) {
      this.hostActivity = activity as InternalPdfUi
      visibilitySubject.onNext(true)
    }

    // Locate PDF UI fragment from host activity.
    if (this.hostActivity == null) {
      // first throws NoSuchElementException when no PdfUiFragment is attached to the activity's
      // fragment manager.
      this.hostActivity =
          activity.supportFragmentManager.fragments.first { fragment -> fragment is PdfUiFragment }
              as InternalPdfUi
      visibilitySubject.onNext(true)
    }

    if (document == null) {
      dismissSelf(true)
      return
    }
  }

  override fun onStop() {
    super.onStop()
    // Pushing false means pending waits hold until the next onStart pushes true again.
    visibilitySubject.onNext(false)
    hostActivity = null
  }

  /** Waits until the PDF UI is available, then notifies it on the main thread. */
  internal fun notifyUiWhenVisible() {
    // firstElement ends the subscription after the first value the filter accepts, so each call
    // delivers at most once.
    visibilitySubject
        .filter(UiVisibleFilter)
        .firstElement()
        .subscribeOn(findDefaultConstructor.AudioAttributesCompatParcelizer())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            UiVisibleConsumer(this),
            UiVisibleErrorConsumer(this),
            UiVisibleCompleteAction(this),
        )
  }

  /** Waits until the PDF UI is available, then hands it the given document on the main thread. */
  internal fun notifyUiWhenVisible(document: AnnotationHost) {
    visibilitySubject
        .filter(DocumentUiVisibleFilter)
        .firstElement()
        .subscribeOn(findDefaultConstructor.AudioAttributesCompatParcelizer())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            DocumentUiVisibleConsumer(this, document),
            DocumentUiVisibleErrorConsumer(this),
            DocumentUiVisibleCompleteAction(this),
        )
  }

  /** Waits until the PDF UI is available, then hands it the result on the main thread. */
  internal fun notifyUiWhenVisible(result: setSize, targetUri: Uri) {
    visibilitySubject
        .filter(ResultUiVisibleFilter)
        .firstElement()
        .subscribeOn(findDefaultConstructor.AudioAttributesCompatParcelizer())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            ResultUiVisibleConsumer(this, targetUri, result),
            ResultUiVisibleErrorConsumer(this),
            ResultUiVisibleCompleteAction(this),
        )
  }

  internal fun dismissSelf(dismissLoading: Boolean = true) {
    this.document = null
    this.targetUri = null
    // After detachment fragmentManager is null; removal is then skipped, but the fields and the
    // dialog are still cleared.
    fragmentManager?.let { manager ->
      `SemanticsProperties$IsPopup$1`(manager).AudioAttributesCompatParcelizer(this)?.write()
    }
    if (dismissLoading) {
      val dialog = loadingHelper.RemoteActionCompatParcelizer
      if (dialog != null && dialog.isShowing) {
        loadingHelper.RemoteActionCompatParcelizer.dismiss()
      }
    }
  }
}
