/*
 * Declares the contract between a document viewer screen and its presenter. Its top-level members
 * describe a message with a display duration, an action label, an action to perform and a
 * dismissal. View offers switches for the toolbar, grid, search, thumbnail bar, sharing, editing
 * and highlighting, and binds controllers and listeners; Presenter carries the lifecycle calls.
 */
package o

interface DocumentViewerContract {
    fun message(): String

    /**
     * Uses the Compose Material SnackbarDuration type, so implementers depend on Compose Material.
     */
    fun duration(): androidx.compose.material.SnackbarDuration

    fun dismiss()

    fun performAction()

    fun actionLabel(): String

    /**
     * Toggles are paired, such as showGridView with hideGridView and isGridViewVisible; disableQnA
     * has no enabling counterpart.
     */
    interface View {
        fun addToolbar()

        fun bindAnnotationCreationController(annotationCreationController: getCodec)

        fun bindAnnotationEditingController(annotationEditingController: getParserFeatures)

        fun bindTextSelectionController(textSelectionController: hasJSONFormat)

        fun clearScreenOrientationMode()

        fun disableEdit()

        fun disableGrid()

        fun disableQnA()

        fun disableSearch()

        fun disableSharing()

        fun disableTextHighlight()

        fun enableEdit()

        fun enableGrid()

        fun enableSearch()

        fun enableSharing()

        fun enableTextHighlight()

        fun hideCreationView()

        fun hideGridView()

        fun hideSearchView()

        fun hideThumbnailBar()

        fun hideToolbar()

        fun isCreationViewVisible(): Boolean

        fun isGridViewVisible(): Boolean

        fun isSearchViewVisible(): Boolean

        fun isThumbnailBarVisible(): Boolean

        fun isToolbarVisible(): Boolean

        fun lockScreenInPortraitMode()

        fun notifyAnnotationHasChanged(annotation: removeAndRecycleView)

        /**
         * Each register method has an unregister method taking the same listener type, just as
         * each bind method has an unbind method.
         */
        fun registerAnnotationCreationModeChangeListener(listener: requiresPropertyOrdering.read)

        fun registerAnnotationEditingModeChangeListener(listener: requiresPropertyOrdering.RemoteActionCompatParcelizer)

        fun registerDocumentListener(listener: DataSource)

        fun registerTextSelectionModeChangeListener(listener: setCodec.write)

        fun removeToolbar()

        fun setModularSearchViewDocument(document: setSize)

        fun setThumbnailBarDocument(document: setSize)

        fun setThumbnailGridDocument(document: setSize)

        fun setToolbarTitle(title: String)

        fun showCreationView()

        fun showGridView()

        fun showSearchView()

        fun showShareView(annotation: String)

        fun showThumbnailBar()

        fun showToastMessage(message: String)

        fun showToolbar()

        fun unbindAnnotationCreationController()

        fun unbindAnnotationEditingController()

        fun unbindTextSelectionController()

        fun unregisterAnnotationCreationModeChangeListener(listener: requiresPropertyOrdering.read)

        fun unregisterAnnotationEditingModeChangeListener(listener: requiresPropertyOrdering.RemoteActionCompatParcelizer)

        fun unregisterDocumentListener(listener: DataSource)

        fun unregisterTextSelectionModeChangeListener(listener: setCodec.write)
    }

    /**
     * Lifecycle calls come in pairs, attachView with detachView, start with stop and pause with
     * resume; refresh, close and handleBack stand alone.
     */
    interface Presenter {
        fun attachView()

        fun detachView()

        fun start()

        fun handleBack(): Boolean

        fun stop()

        fun pause()

        fun resume()

        fun refresh()

        fun close()
    }
}
