/*
 * Keeps the ordered list of annotation and form items for an annotation list, loading them page by
 * page from the current document and pushing every change to the adapter and a ListChangeListener.
 * setDocument and setConfiguration come first: without a document reloadAnnotations does nothing,
 * and without a configuration removals and moves are skipped. A reload runs an RxJava chain that
 * queries each page through queryPageAnnotations and appends non-empty batches on the main thread,
 * while subscription stays non-null and is reported as the loading flag. Removals and moves edit
 * items directly and forward document changes asynchronously.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.WidgetAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.framework.AnnotationListItem.AnnotationItem
import com.pspdfkit.framework.AnnotationListItem.FormItem
import com.pspdfkit.utils.PdfLog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.Collections
import java.util.EnumSet
import o.findDefaultConstructor

internal class AnnotationListManager {
    /**
     * Ordered list mirrored into the adapter; removals and moves change it in place before handing
     * it to adapter and listener.
     */
    private val items: MutableList<AnnotationListItem> = ArrayList()

    private var document: PdfDocument? = null
    private var configuration: PdfConfiguration? = null

    private val adapter: AnnotationListAdapter

    /**
     * Non-null only while a reload runs; notifyChanged and removeAnnotation report loading by
     * checking it.
     */
    private var subscription: Disposable? = null

    /**
     * Read by each page query, so a change takes effect on the next reload.
     */
    var listedAnnotationTypes: EnumSet<AnnotationType>
    private val listener: ListChangeListener

    /**
     * Copied into each item when it is built, so items already loaded keep the value they were
     * created with.
     */
    var areEditButtonsEnabled = true

    constructor(
        listedAnnotationTypes: EnumSet<AnnotationType>,
        adapter: AnnotationListAdapter,
        listener: ListChangeListener,
    ) {
        this.listedAnnotationTypes = listedAnnotationTypes
        this.adapter = adapter
        this.listener = listener
    }

    fun setDocument(document: PdfDocument?) {
        this.document = document
    }

    fun setConfiguration(configuration: PdfConfiguration?) {
        this.configuration = configuration
    }

    /**
     * Removes all removable annotation items (form items are reset instead) and notifies the
     * adapter and the listener.
     */
    fun notifyChanged() {
        var i = items.size
        // Walks backwards because removeAnnotationItem can drop items[i], which keeps lower
        // indices valid; form items and items that can't be removed stay in the list.
        while (--i >= 0) {
            removeAnnotationItem(items[i])
        }

        adapter.setItems(items)
        listener.onItemsChanged(items, subscription != null)
    }

    fun cancelLoading() {
        // Items loaded so far stay in the list; only the pages still pending are dropped.
        CommonUtils.dispose(subscription)
        subscription = null
        listener.onItemsChanged(items, false)
    }

    fun reloadAnnotations() {
        val document = this.document ?: return

        // The running load is disposed before the list is cleared, so its later batches can't mix
        // into the new list.
        CommonUtils.dispose(subscription)
        subscription = null

        items.clear()
        adapter.clear()
        adapter.loading = true

        listener.onItemsChanged(emptyList(), true)

        // Limit the number of pages that are scanned for annotations.
        val maxPages = 2000
        // For example, a 3500-page document scans only pages 0 to 1999 and logs the warning.
        val pageCount = Math.min(document.pageCount, maxPages)
        if (document.pageCount > maxPages) {
            PdfLog.w(
                TAG,
                "Only loading annotations from first $pageCount pages into annotation list.",
            )
        }

        // flatMapSingle does not keep order, so batches may arrive in the order pages finish
        // rather than by page index; doFinally runs on completion, error or dispose and ends the
        // loading state.
        subscription = Observable.range(0, pageCount)
            .flatMapSingle(PageAnnotationMapper(document, this))
            .subscribeOn(findDefaultConstructor.IconCompatParcelizer())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                adapter.loading= false
                listener.onItemsChanged(items, false)
                subscription = null
            }
            .filter(NonEmptyListFilter)
            .subscribe { annotationListItems: List<AnnotationListItem> ->
                items.addAll(annotationListItems)
                // Each batch is appended to both items and adapter, and the listener gets the
                // whole list with loading still true.
                adapter.addItems(annotationListItems)
                listener.onItemsChanged(items, true)
            }
    }

    /**
     * Request removing an annotation list item from the list.
     *
     * @param item The item to be removed.
     */
    fun removeAnnotation(item: AnnotationListItem) {
        removeAnnotationItem(item)
        adapter.setItems(items)
        listener.onItemsChanged(items, subscription != null)
    }

    private fun removeAnnotationItem(item: AnnotationListItem) {
        val configuration = this.configuration
        // Without a configuration nothing is removed; items the configuration forbids are left
        // untouched.
        if (configuration == null || !item.canRemove(configuration)) {
            return
        }

        // The document removal is asynchronous and its result is not observed, while the list
        // entry goes at once; with no document set, neither happens.
        if (item is AnnotationItem) {
            document?.let { document ->
                document.annotationProvider
                    .removeAnnotationFromPageAsync(item.annotation)
                    .subscribe()
                items.remove(item)
            }
        } else if (item is FormItem) {
            // Form items are never taken out of the list; only their form control is reset.
            item.formElement.read().`MediaBrowserCompat$ItemReceiver`.nativeFormControl.reset()
        }
    }

    /**
     * Moves an item next to another one in the list and updates the z-index of its annotation.
     *
     * @param annotation The item to be moved.
     * @param destinationAnnotation The item next to which the moved item is placed.
     * @param offset Offset relative to destinationAnnotation of the item whose z-index is used.
     */
    fun moveAnnotation(
        annotation: AnnotationListItem,
        destinationAnnotation: AnnotationListItem,
        offset: Int,
    ) {
        // No configuration means a silent no-op; a configured but unmodifiable item throws
        // instead.
        val configuration = this.configuration ?: return
        if (!annotation.canModify(configuration)) {
            throw IllegalStateException("Annotations can't be reordered.")
        }

        if (annotation !is AnnotationItem && annotation !is FormItem) {
            throw IllegalStateException("Only list items that are annotations can be swapped.")
        }

        val document = this.document ?: return

        var positionSrc = items.indexOf(annotation)
        val positionDst = items.indexOf(destinationAnnotation)

        val srcAnnotation = annotation.annotation
        // offset picks the neighbour whose z-index is used: with the destination at index 4 and
        // offset -1, the item at index 3 supplies it.
        val dstAnnotation = items[positionDst + offset].annotation

        // The z-index is read and applied asynchronously; the list below is reordered at once
        // whatever that outcome is.
        if (srcAnnotation != null && dstAnnotation != null) {
            document.annotationProvider.getZIndexAsync(dstAnnotation).flatMapCompletable(
                ZIndexAnnotationMover(
                    document,
                    srcAnnotation,
                    this@AnnotationListManager,
                    annotation,
                    destinationAnnotation,
                    offset,
                ),
            ).subscribe()
        }

        // Adjacent swaps always leave the moved item at the destination's original index: from 1
        // to 4 it passes 2, 3 and 4 and the destination ends at 3; from 5 to 2 it passes 4, 3 and
        // 2 and the destination ends at 3.
        if (positionSrc < positionDst) {
            while (positionSrc < positionDst) {
                Collections.swap(items, positionSrc, positionSrc + 1)
                positionSrc++
            }
        } else if (positionSrc >= positionDst + 1) {
            while (true) {
                Collections.swap(items, positionSrc, positionSrc - 1)
                if (positionSrc == positionDst + 1) {
                    break
                }
                positionSrc--
            }
        }
    }

    private fun queryPageAnnotations(
        document: PdfDocument,
        page: Int,
    ): Single<List<AnnotationListItem>> {
        // Each page's annotations are reversed, filtered to listed standalone types and wrapped as
        // items, then collected into one list; a page with no matches yields an empty list that
        // NonEmptyListFilter drops.
        return document.let { document ->
            document.annotationProvider
                .getAnnotationsAsync(page)
                .flatMap(ReverseListMapper)
                .filter(object : Predicate<Annotation> {
                    override fun test(annotation: Annotation): Boolean {
                        return listedAnnotationTypes.contains(annotation.type) &&
                                AnnotationHelper.isStandalone(annotation)
                    }
                })
                .map(object : Function<Annotation, AnnotationListItem> {
                    override fun apply(annotation: Annotation): AnnotationListItem {
                        // A widget becomes a FormItem only when its form element is found;
                        // otherwise, including when read is null, it becomes a plain
                        // AnnotationItem.
                        return if (annotation is WidgetAnnotation) {
                            val host = annotation.read
                            val formElement = if (host == null) null else host.formProvider.getFormElementForAnnotation(annotation)
                            formElement?.let { formElementInfo ->
                                FormItem(
                                    annotation,
                                    formElementInfo,
                                    areEditButtonsEnabled,
                                )
                            } ?: AnnotationItem(annotation, areEditButtonsEnabled)
                        } else {
                            AnnotationItem(annotation, areEditButtonsEnabled)
                        }
                    }
                })
                .toList()
        }
    }

    /**
     * Listener that will be notified about changes in the item list.
     */
    interface ListChangeListener {
        /**
         * Called when annotations / form elements are added, reordered or removed from the list.
         *
         * @param list The new annotation list.
         * @param loading Indicates whether loading of annotations / form elements is in progress.
         */
        fun onItemsChanged(list: List<AnnotationListItem>?, loading: Boolean)
    }

    internal class PageAnnotationMapper(
        private val document: PdfDocument,
        private val manager: AnnotationListManager,
    ) : Function<Int, Single<List<AnnotationListItem>>> {

        override fun apply(pageIndex: Int): Single<List<AnnotationListItem>> {
            return manager.queryPageAnnotations(document, pageIndex)
        }
    }

    internal object ReverseListMapper :
        Function<MutableList<Annotation>, Observable<Annotation>> {


        override fun apply(it: MutableList<Annotation>): Observable<Annotation> {
            // Reverses the provider's list in place before emitting it.
            Collections.reverse(it)
            // Emit the page's annotations one by one, in reversed order.
            return Observable.fromIterable(it)
        }
    }

    /**
     * Keeps pages without listed annotations from triggering adapter and listener updates.
     */
    internal object NonEmptyListFilter : Predicate<List<AnnotationListItem>> {
        override fun test(it: List<AnnotationListItem>): Boolean {
            return !it.isEmpty()
        }
    }

    companion object {
        private const val TAG = "PSPDFKit"
    }
}
