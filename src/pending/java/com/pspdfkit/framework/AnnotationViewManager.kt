/*
 * Maps each annotation to a reusable overlay view, choosing the view class from the annotation's
 * type and from a render strategy that can be swapped at runtime. getOrCreateAnnotationView
 * resolves that strategy and passes it to createPresenter, which takes a view from the pool for
 * its class, binds the annotation and sets focusability from editability, configuration and
 * form-field state. attachPresenter takes a view off its parent and hands it back to its pool.
 * canRemovePresenter checks a view's class against the annotation's type and, for some types, the
 * current strategy. Fallback and shape views are also tracked in annotationViews, and
 * shouldRenderAnnotation sums their memory estimates to decide whether to keep rendering.
 */
package com.pspdfkit.framework

import android.content.Context
import android.view.ViewGroup
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.WidgetAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.forms.FormPushButton
import com.pspdfkit.forms.FormType
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy.Strategy

/**
 * Stateful component responsible for managing list of annotation views present in [PdfFragment].
 *
 * In particular, it is responsible for creating and removing annotation views from layout
 * and re-using view instances of the same implementation.
 */
open class AnnotationViewManager(protected val context: Context, protected val pdfFragment: PdfFragment, protected val configuration: PdfConfiguration) : AnnotationRenderer {

    /**
     * Read on every resolveRenderStrategy call, so a change applies to the next view chosen or
     * checked, not to views already bound.
     */
    private var overlayRenderStrategy: AnnotationOverlayRenderStrategy
    /**
     * One pool per view class, and each view is recycled into the pool of its own class; the
     * obtain lambdas only say how to construct a view of that class.
     */
    private val noteViewPool: ViewPool<NoteAnnotationView> = ViewPool(3)
    private val soundViewPool: ViewPool<SoundAnnotationView> = ViewPool(3)
    private val highlightViewPool: ViewPool<FormAnnotationView> = ViewPool(3)
    private val fallbackViewPool: ViewPool<FallbackAnnotationView> = ViewPool(3)
    private val freeTextViewPool: ViewPool<FreeTextAnnotationView> = ViewPool(3)
    private val shapeViewPool: ViewPool<ShapeAnnotationView> = ViewPool(3)
    private val redactViewPool: ViewPool<RedactAnnotationView> = ViewPool(3)
    /**
     * Holds only views for which isCachedViewType is true, added in createPresenter and removed in
     * attachPresenter; its only use is the memory total in shouldRenderAnnotation.
     */
    protected val annotationViews = mutableListOf<AnnotationView<*>>()

    /**
     * [AnnotationOverlayRenderStrategy] that always returns platform rendering strategy.
     */
    private object PlatformRenderingStrategy : AnnotationOverlayRenderStrategy {
        override fun getOverlayRenderStrategy(annotation: Annotation) = Strategy.PLATFORM_RENDERING
    }

    /**
     * Ensures platform rendering is in effect before setOverlayRenderStrategy is ever called.
     */
    init {
        this.overlayRenderStrategy = defaultStrategy
    }

    private fun resolveRenderStrategy(annotation: Annotation): AnnotationOverlayRenderStrategy.Strategy {
        val annotationRenderStrategy = overlayRenderStrategy.getOverlayRenderStrategy(annotation)
        Preconditions2.checkState(annotationRenderStrategy != null, "Overlay render strategy my not be null!")
        return annotationRenderStrategy
    }

    /**
     * Example: an editable signature widget of an enabled type with forms enabled still ends up
     * not focusable, because isFormFieldActive rejects signatures.
     */
    private fun isAnnotationFocusable(annotation: Annotation): Boolean {
        val isAnnotationEditable = AnnotationHelper.isEditable(annotation)
        val isAnnotationTypeEnabled = ServiceLocator.getDocumentRegistry().isAnnotationTypeEnabled(configuration, annotation.type)
        var isFocusable = isAnnotationEditable && isAnnotationTypeEnabled
        val isFormsEnabled = ServiceLocator.getDocumentRegistry().isFormsEnabled(configuration)

        if (annotation is WidgetAnnotation) {
            isFocusable = isFocusable && isFormsEnabled && isFormFieldActive(annotation)
        }

        return isFocusable
    }

    @Suppress("UNCHECKED_CAST")
    override fun createPresenter(annotation: Annotation, annotationRenderStrategy: AnnotationOverlayRenderStrategy.Strategy): AnnotationView<*> {
        // Several views need the loaded document, so creating one with no document fails fast
        // instead of building a view without it.
        val document = pdfFragment.document ?: throw IllegalStateException("Annotation view can be created only while document is loaded!")
        // An annotation with an appearance stream generator skips the type switch and always falls
        // through to the fallback view. Any type not matched below also ends up there; for
        // example, a NOTE under AP_STREAM_RENDERING maps to null here and becomes a
        // FallbackAnnotationView.
        var annotationView: AnnotationView<*>? = (if (annotation.appearanceStreamGenerator != null) {
            null
        } else when (annotationRenderStrategy) {
            // Under stream rendering, only text-markup, redact and sound annotations get dedicated
            // views; note, free-text and shape types are left to the fallback view.
            Strategy.AP_STREAM_RENDERING -> when (annotation.type) {
                AnnotationType.HIGHLIGHT,
                AnnotationType.STRIKEOUT,
                AnnotationType.SQUIGGLY,
                AnnotationType.UNDERLINE -> highlightViewPool.obtain { FormAnnotationView(context, configuration, document) }
                AnnotationType.REDACT -> redactViewPool.obtain { RedactAnnotationView(context, configuration, pdfFragment) }
                AnnotationType.SOUND -> soundViewPool.obtain { SoundAnnotationView(context, configuration) }
                else -> null
            }
            else -> when (annotation.type) {
                AnnotationType.NOTE, AnnotationType.FILE -> noteViewPool.obtain { NoteAnnotationView(context, configuration) }
                AnnotationType.HIGHLIGHT,
                AnnotationType.STRIKEOUT,
                AnnotationType.SQUIGGLY,
                AnnotationType.UNDERLINE -> highlightViewPool.obtain { FormAnnotationView(context, configuration, document) }
                AnnotationType.REDACT -> redactViewPool.obtain { RedactAnnotationView(context, configuration, pdfFragment) }
                AnnotationType.SOUND -> soundViewPool.obtain { SoundAnnotationView(context, configuration) }
                AnnotationType.FREETEXT -> freeTextViewPool.obtain {
                    FreeTextAnnotationView(context, document,
                            configuration,
                            pdfFragment.annotationConfiguration)
                }
                AnnotationType.LINE, AnnotationType.POLYGON, AnnotationType.POLYLINE, AnnotationType.CIRCLE, AnnotationType.SQUARE, AnnotationType.INK -> shapeViewPool.obtain { ShapeAnnotationView(context, configuration) }
                else -> null
            }
        }) ?: fallbackViewPool.obtain { FallbackAnnotationView(context, configuration, document) }

        (annotationView as AnnotationView<Annotation>).annotation = annotation
        // The same instance serves as both the view and the presenter, so focusability is set on
        // it directly.
        val view = annotationView.asView()
        view.isFocusable = isAnnotationFocusable(annotation)
        // Only fallback and shape views are recorded, so only they count toward the memory limit.
        if (isCachedViewType(annotationView)) {
            annotationViews.add(annotationView)
        }
        return annotationView
    }

    fun getOrCreateAnnotationView(annotation: Annotation): AnnotationView<*> {
        return createPresenter(annotation, resolveRenderStrategy(annotation))
    }

    /**
     * False when the view has no bound annotation. For note, file, free-text and shape types, the
     * expected class depends on the current strategy: the fallback view under stream rendering,
     * otherwise the dedicated one. Text-markup, sound and redact types expect one class under any
     * strategy, and all other types accept any view.
     */
    override fun canRemovePresenter(annotationView: AnnotationView<*>): Boolean {
        val annotation = annotationView.annotation ?: return false
        val annotationRenderStrategy = resolveRenderStrategy(annotation)
        when (annotation.type) {
            AnnotationType.NOTE, AnnotationType.FILE -> return if (annotationRenderStrategy == Strategy.AP_STREAM_RENDERING) annotationView is FallbackAnnotationView else annotationView is NoteAnnotationView
            AnnotationType.LINE, AnnotationType.POLYGON, AnnotationType.POLYLINE, AnnotationType.CIRCLE, AnnotationType.SQUARE, AnnotationType.INK -> return if (annotationRenderStrategy == Strategy.AP_STREAM_RENDERING) annotationView is FallbackAnnotationView else annotationView is ShapeAnnotationView
            AnnotationType.FREETEXT -> return if (annotationRenderStrategy == Strategy.AP_STREAM_RENDERING) annotationView is FallbackAnnotationView else annotationView is FreeTextAnnotationView
            AnnotationType.HIGHLIGHT,
            AnnotationType.STRIKEOUT,
            AnnotationType.SQUIGGLY,
            AnnotationType.UNDERLINE -> return annotationView is FormAnnotationView
            AnnotationType.SOUND -> return annotationView is SoundAnnotationView
            AnnotationType.REDACT -> return annotationView is RedactAnnotationView
            else -> return true
        }
    }

    /**
     * Also decides which views attachPresenter removes from annotationViews, keeping the list in
     * step with createPresenter.
     */
    protected fun isCachedViewType(annotationView: AnnotationView<*>): Boolean {
        return annotationView is FallbackAnnotationView || annotationView is ShapeAnnotationView
    }

    /**
     * Inactive when the widget has no host, form provider or form element. A push button counts as
     * active only if its widget carries an action, a signature field never does, and every other
     * form type does.
     */
    private fun isFormFieldActive(widget: WidgetAnnotation): Boolean {
        var active = false
        // If we know about the form element and if we're able to actually do anything with it, we treat the field as active.
        val host = widget.host
        val element = host?.formProvider?.getFormElement(widget)
        if (element != null) {
            if (element.type === FormType.PUSHBUTTON) {
                val pushButton = element as FormPushButton
                active = pushButton.widgetAnnotation.actionHolder.action != null
            } else if (element.type !== FormType.SIGNATURE) {
                active = true
            }
        }
        return active
    }

    /**
     * Removing the view from its current parent comes first, so a pooled instance is never left
     * attached to a layout when it is reused.
     */
    override fun attachPresenter(annotationView: AnnotationView<*>) {
        val parent = annotationView.asView().parent as ViewGroup?
        parent?.removeView(annotationView.asView())

        if (annotationView is NoteAnnotationView) {
            noteViewPool.recycle(annotationView)
        } else if (annotationView is SoundAnnotationView) {
            soundViewPool.recycle(annotationView)
        } else if (annotationView is FreeTextAnnotationView) {
            freeTextViewPool.recycle(annotationView)
        } else if (annotationView is ShapeAnnotationView) {
            shapeViewPool.recycle(annotationView)
        } else if (annotationView is FormAnnotationView) {
            highlightViewPool.recycle(annotationView)
        } else if (annotationView is RedactAnnotationView) {
            redactViewPool.recycle(annotationView)
        } else if (annotationView is FallbackAnnotationView) {
            fallbackViewPool.recycle(annotationView)
        }
        // Without this removal, a recycled view would keep adding its memory estimate to the total
        // in shouldRenderAnnotation.
        if (isCachedViewType(annotationView)) {
            annotationViews.remove(annotationView)
        }
    }

    /**
     * Annotations without renderable content are always allowed. For the others, the view factory
     * cache is trimmed on each call before the limit is checked. Example: two tracked views
     * estimated at 300 MB each give a total of 600 MB, which reaches the limit, so the result is
     * false.
     */
    open fun shouldRenderAnnotation(annotation: Annotation): Boolean {
        if (hasRenderableContent(annotation)) {
            var size = 0
            for (view in annotationViews) {
                size += view.approximateMemoryUsage
            }

            val factory = ServiceLocator.getViewFactory()
            factory.trimCache()
            // Do not render once the cached annotation views use 512 MB or more.
            if (size >= 536870912) {
                return false
            }
        }
        return true
    }

    /**
     * Sets the [AnnotationOverlayRenderStrategy] that will be used to decide when to create native overlay annotations and when to always rely on AP stream rendering.
     * If provided strategy is null, it will default to the strategy that always uses platform rendering.
     *
     * @param strategy new [AnnotationOverlayRenderStrategy] or null to use default strategy.
     */
    open fun setOverlayRenderStrategy(strategy: AnnotationOverlayRenderStrategy?) {
        // Because canRemovePresenter also reads the current strategy, a change here can make it
        // reject existing note, file, free-text or shape views whose class no longer matches.
        if (strategy != null) {
            overlayRenderStrategy = strategy
        } else {
            overlayRenderStrategy = defaultStrategy
        }
    }

    companion object {
        /**
         * Shared by all instances; the platform-rendering strategy object holds no state.
         */
        private val defaultStrategy: AnnotationOverlayRenderStrategy = PlatformRenderingStrategy

        /**
         * True when an appearance stream generator is set or the annotation's type is listable;
         * only such annotations are subject to the memory check.
         */
        private fun hasRenderableContent(annotation: Annotation): Boolean {
            return annotation.appearanceStreamGenerator != null || AnnotationListUtils.isListable(annotation.type)
        }
    }
}
