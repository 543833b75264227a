/*
 * Shows a PDF read through a content Uri inside a PSPDFKit PdfFragment and lets a
 * ShowPdfContract.UserActionsListener drive what is shown around it. The static factory builds the
 * fragment arguments and a shared PdfConfiguration; onCreate reads those arguments back, creates a
 * NotesAnnotationController as that listener and sets the document source. Once the view exists,
 * lifecycle callbacks, back presses and action-bar button clicks are forwarded to the listener,
 * which answers through the PdfView methods that show, hide and bind the overlays. The static
 * configuration is shared state: the methods that hand a loaded document to the thumbnail bar,
 * grid and search view all pass it along.
 */
package com.prirero.android.pdf.showpdf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.fragment.NavHostFragment;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.document.providers.ContentResolverDataProvider;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.yb;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;
import com.pspdfkit.utils.PdfUtils;
import com.roche.mytrialconnect.R;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.navdoc.DocumentNavDoc;
import com.prirero.android.models.navdoc.NavDoc;

import app.NotesAnnotationController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import o.EditClickListener;
import o.GridClickListener;
import o.QnAClickListener;
import o.SearchClickListener;
import o.ServiceLocator;
import o.ShareClickListener;
import o.ToolbarActions;
import shared.AnnotationCreationInspector;
import shared.AnnotationCreationModeController;
import shared.AnnotationCreationToolbarView;
import shared.AnnotationEditingInspector;
import shared.AnnotationEditingModeController;
import shared.AnnotationEditingToolbarView;
import shared.AnnotationModeListeners;
import shared.DefaultAnnotationCreationInspector;
import shared.DefaultAnnotationEditingInspector;
import shared.InspectorCoordinatorLayout;
import shared.IntentFlags;
import shared.LoadedDocument;
import shared.ModularSearchView;
import shared.PdfDocumentListener;
import shared.PdfDocumentSource;
import shared.PdfToolbar;
import shared.SearchHighlighter;
import shared.SearchResult;
import shared.SearchViewListener;
import shared.ShowPdfContract;
import shared.TextSelectionListeners;
import shared.TextSelectionModeController;
import shared.TextSelectionToolbarView;
import shared.ThumbnailBar;
import shared.ThumbnailBarController;
import shared.ThumbnailGrid;
import shared.ViewMeasureUtils;

/**
 * The view side of NotesAnnotationController. It builds its overlays in code on top of the PdfFragment
 * view: the thumbnail bar, thumbnail grid, annotation toolbar coordinator, app toolbar and search
 * view.
 */
public class ShowPdfFragment extends PdfFragment implements ShowPdfContract.PdfView, ToolbarActions.Listener {
    /**
     * Argument keys; NAV_DOCUMENT_ARG and PDF_FILE_URI_ARG are written by
     * newBundleWithPdfFileUriAndNavDoc and read back in onCreate.
     */
    static final String NAV_DOCUMENT_ARG = "nav_document_arg";
    static final String PSPDFKIT_CONFIGURATION_ARG = "PSPDFKit.Configuration";
    static final String PSPDFKIT_P_ARG = "PSPDFKit.P";
    static final String PSPDFKIT_CONTENT_SIGNATURES_ARG = "PSPDFKit.ContentSignatures";
    static final String PDF_FILE_URI_ARG = "pdf_file_uri_arg";
    /**
     * Static, so it is shared by every instance; it is assigned only in
     * newBundleWithPdfFileUriAndNavDoc and passed to each overlay's setDocument, so that factory
     * must have run in this process before any set...Document call.
     */
    private static PdfConfiguration pspdfConfiguration;
    /**
     * Read only in enableOrDisableTextHighlight, so a change takes effect the next time a creation
     * controller is bound.
     */
    private boolean isTextHighlightEnabled;
    /**
     * Assigned only in addToolbar(); the enable/disable button methods dereference it and so need
     * addToolbar() to have run first.
     */
    private PdfToolbar pdfToolbar;

    private ToolbarCoordinatorLayout toolbarCoordinatorLayout;
    private SearchHighlighter highlighter;
    private ModularSearchView pspdfSearchViewModular;
    private ThumbnailGrid pspdfThumbnailGrid;
    private ThumbnailBar pspdfThumbnailBar;
    /**
     * UI elements
     **/
    private Toolbar toolbar;
    /**
     * The inflated custom action-bar layout, kept so removeToolbar can detach it again.
     */
    private View actionBarButtonView;

    private AnnotationCreationToolbarView annotationCreationToolbar;
    private TextSelectionToolbarView textSelectionToolbar;
    private AnnotationEditingToolbarView annotationEditingToolbar;

    /**
     * Last title passed to setToolbarTitle, reapplied whenever the options menu is rebuilt.
     */
    private String toolbarTitle;
    /**
     * Content Uri from the arguments; used both as the document source and as the share stream.
     */
    private Uri pdfFileUri;
    /**
     * Created in onCreate; lifecycle callbacks, back presses and toolbar clicks are all forwarded
     * to it.
     */
    private ShowPdfContract.UserActionsListener userActionsListener;

    private AnnotationEditingInspector annotationEditingInspectorController;
    private AnnotationCreationInspector annotationCreationInspectorController;

    /**
     * Builds the arguments this fragment expects and, as a side effect, replaces the shared static
     * configuration. navDoc must be non-null because its fullscreen flag is read here, and
     * onCreate later casts it to DocumentNavDoc, so any other NavDoc subtype fails there with a
     * ClassCastException.
     */
    public static Bundle newBundleWithPdfFileUriAndNavDoc(Uri uri, NavDoc navDoc) {
        PdfConfiguration.write builder = new PdfConfiguration.write();
        // Pages scroll horizontally, one page at a time, fitted to the screen.
        PageScrollDirection scrollDirection = PageScrollDirection.HORIZONTAL;
        c.a(scrollDirection, "orientation");
        builder.MediaBrowserCompat$ItemReceiver = scrollDirection;
        builder.read = false;
        builder.RatingCompat = true;

        PageLayoutMode layoutMode = PageLayoutMode.SINGLE;
        c.a(layoutMode, "mode");
        builder.MediaBrowserCompat$CustomActionResultReceiver = layoutMode;
        PageFitMode fitMode = PageFitMode.FIT_TO_SCREEN;
        c.a(fitMode, "mode");
        builder.AudioAttributesImplBaseParcelizer = fitMode;
        builder.IconCompatParcelizer = false;

        // HIGHLIGHT and NOTE are the only annotation types stored on the builder.
        List<AnnotationType> annotationTypes = Arrays.asList(AnnotationType.HIGHLIGHT, AnnotationType.NOTE);
        if (annotationTypes == null) {
            builder.MediaMetadataCompat = new ArrayList<>();
        } else {
            builder.MediaMetadataCompat = annotationTypes;
        }

        // Builds the configuration and keeps it in the static field for the set...Document
        // methods.
        pspdfConfiguration = builder.write();

        Bundle pdfFragmentArgs = new Bundle();

        // Both PSPDFKit list keys are stored explicitly as null.
        pdfFragmentArgs.putStringArrayList(PSPDFKIT_P_ARG, null);
        pdfFragmentArgs.putStringArrayList(PSPDFKIT_CONTENT_SIGNATURES_ARG, null);
        pdfFragmentArgs.putParcelable(PSPDFKIT_CONFIGURATION_ARG, pspdfConfiguration);
        pdfFragmentArgs.putSerializable(ShowPdfFragment.NAV_DOCUMENT_ARG, navDoc);
        pdfFragmentArgs.putParcelable(ShowPdfFragment.PDF_FILE_URI_ARG, uri);
        pdfFragmentArgs.putBoolean("fullscreen", navDoc.isFullscreen());

        return pdfFragmentArgs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The nav document is cast to DocumentNavDoc, so the arguments must come from the factory
        // with that subtype; the listener receives this fragment as its view.
        userActionsListener = new NotesAnnotationController(this, (DocumentNavDoc) getArguments().getSerializable(NAV_DOCUMENT_ARG));

        // file URI
        pdfFileUri = getArguments().getParcelable(PDF_FILE_URI_ARG);
        // The document is read through the content resolver from the Uri, so any Uri the resolver
        // can open works, not only file paths.
        ContentResolverDataProvider contentResolverDataProvider = new ContentResolverDataProvider(pdfFileUri);
        setCustomPdfSource(new PdfDocumentSource(contentResolverDataProvider));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The callback is registered against the view lifecycle owner, so it is removed when the
        // view is destroyed and re-added with each new view.
        super.onActivityCreated(savedInstanceState);

        // Back pressed logic
        ShowPdfFragment fragment = this;
        requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                // The listener gets the first chance to consume back; only when it returns false
                // does the fragment pop the navigation back stack.
                if (!fragment.userActionsListener.onBackPressed()) {
                    NavHostFragment.findNavController(fragment).popBackStack();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: each overlay is added to the root FrameLayout on top of the earlier ones,
        // and addSearchView uses the toolbar field, so addToolbar must run before it.
        super.onViewCreated(view, savedInstanceState);
        addBottomThumbnailBar(view);
        addThumbnailGrid(view);
        addToolbarCoordinator(view);
        addToolbar(view);
        addSearchView(view);

        // opaque background behind the document
        view.setBackgroundColor(this.getResources().getColor(android.R.color.background_light));

        // enables the options menu callbacks
        setHasOptionsMenu(true);
    }

    /**
     * Inflated with a null root, so the FrameLayout params set below are what size and place it;
     * it then becomes the activity's support action bar, which the show/hide/title methods work
     * through.
     */
    private void addToolbar(View view) {
        toolbar = (Toolbar) getLayoutInflater().inflate(
                R.layout.toolbar_default, null
        );
        toolbar.setId(R.id.fragment_toolbar_id);

        // set color from theme
        ThemeHelper themeHelper = ThemeHelper.getInstance();
        String navBarLocation = "navigation_bar";
        String toolbarBackgroundLocation = "background_color";
        // Looks up navigation_bar, then background_color, in the default theme and reads it as
        // text.
        String navBackgroundColorPath = themeHelper.themeOrLoad().getDefault().path(navBarLocation).path(toolbarBackgroundLocation).asText();

        // When the text does not parse to a colour, the result is null and the toolbar keeps the
        // background from its layout.
        Number toolBackgroundColor = themeHelper.parseColorOrNull(navBackgroundColorPath);
        if (toolBackgroundColor != null) {
            toolbar.setBackgroundColor(toolBackgroundColor.intValue());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        ((ViewGroup) view).addView(toolbar, params);
        ((PrireRoActivity) requireActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Pinned to the bottom at full width; choosing a page in the bar moves the document to that
     * page.
     */
    private void addBottomThumbnailBar(View view) {
        pspdfThumbnailBar = new ThumbnailBar(requireContext());
        pspdfThumbnailBar.setId(R.id.pspdf_thumbnailbar_id);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;

        pspdfThumbnailBar.setOnPageChangedListener((thumbnailBar, i) -> setPageIndex(i));

        pspdfThumbnailBar.setBackgroundColor(1610612736);
        ((ViewGroup) view).addView(pspdfThumbnailBar, params);
        ThumbnailBarController thumbnailBarController = pspdfThumbnailBar.controller;
        // The bar's controller must exist so its document listener can be registered; otherwise
        // setup stops with an AssertionError.
        if (thumbnailBarController != null) {
            registerDocumentListener(thumbnailBarController.getDocumentListener());
        } else {
            throw new AssertionError("Thumbnail bar mode not set");
        }
    }

    private void addSearchView(View view) {
        // The highlighter is added as a drawable provider so search hits are drawn over the pages.
        highlighter = new SearchHighlighter(requireContext());

        addDrawableProvider(highlighter);
        pspdfSearchViewModular = new ModularSearchView(requireContext());
        pspdfSearchViewModular.setId(R.id.pspdf_searchview_modular_id);
        // Starts hidden and fills the whole view; showSearchView and hideSearchView switch it
        // later.
        pspdfSearchViewModular.setVisibility(View.GONE);
        FrameLayout.LayoutParams searchViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        pspdfSearchViewModular.setLayoutParams(searchViewLayoutParams);
        // keep the search view below the toolbar once the toolbar has been measured
        ViewMeasureUtils.Measurer.doOnMeasured(toolbar,
                () -> pspdfSearchViewModular.setPadding(0, toolbar.getMeasuredHeight(), 0, 0));

        ((ViewGroup) view).addView(pspdfSearchViewModular);

        // Registered as a document listener so it is notified by the PdfFragment's document
        // events.
        registerDocumentListener(pspdfSearchViewModular);

        // connect the pspdfkit find widgets
        ShowPdfFragment fragment = this;
        pspdfSearchViewModular.setSearchViewListener(new SearchViewListener() {
            @Override
            public final void onSearchCleared() {
                fragment.highlighter.clearSearchResults();
            }

            @Override
            public final void onSearchResultSelected(SearchResult searchResult) {
                // The selection is always passed to the highlighter, but the document only scrolls
                // for a non-null result, to the union rectangle of the matched text block on its
                // page.
                fragment.highlighter.setSelectedSearchResult(searchResult);
                if (searchResult != null) {
                    fragment.scrollTo(PdfUtils.createPdfRectUnion(searchResult.textBlock.pageRects),
                            searchResult.pageIndex, 250L, false);
                }
            }

            @Override
            public final void onMoreSearchResults(List<SearchResult> matches) {
                // New matches are added to those already highlighted rather than replacing them;
                // onSearchCleared empties the set.
                fragment.highlighter.addSearchResults(matches);
            }
        });


    }

    /**
     * Full-screen grid that starts INVISIBLE, not GONE, and is forced to left-to-right layout.
     */
    private void addThumbnailGrid(View view) {
        pspdfThumbnailGrid = new ThumbnailGrid(requireContext());
        pspdfThumbnailGrid.setId(R.id.pspdf_thumbnail_grid_id);
        pspdfThumbnailGrid.setClipToPadding(false);
        pspdfThumbnailGrid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        pspdfThumbnailGrid.setVisibility(View.INVISIBLE);

        ((ViewGroup) view).addView(pspdfThumbnailGrid, params);
        registerDocumentListener(pspdfThumbnailGrid);

        // Tapping a thumbnail moves the document to that page and closes the grid in one step.
        pspdfThumbnailGrid.setOnPageClickListener((gridView, page) -> {
            setPageIndex(page);
            gridView.hide();
        });
    }

    /**
     * The coordinator is wrapped in its own full-size container before being added; the three mode
     * toolbars are created here but enter the coordinator only when a controller is bound.
     */
    private void addToolbarCoordinator(View view) {
        FrameLayout toolbarCoordinatorLayoutContainer = new FrameLayout(requireContext());
        toolbarCoordinatorLayoutContainer.setId(R.id.pspdf_toolbar_coordinator_container_id);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        toolbarCoordinatorLayout = new ToolbarCoordinatorLayout(requireContext());

        toolbarCoordinatorLayoutContainer.addView(toolbarCoordinatorLayout);
        ((ViewGroup) view).addView(toolbarCoordinatorLayoutContainer, params);

        annotationCreationToolbar = new AnnotationCreationToolbarView(requireContext());
        textSelectionToolbar = new TextSelectionToolbarView(requireContext());
        annotationEditingToolbar = new AnnotationEditingToolbarView(requireContext());

        InspectorCoordinatorLayout controllerContainer = new InspectorCoordinatorLayout(requireContext());
        // Added last and elevated so the inspectors are drawn on top.
        controllerContainer.setElevation(16f);
        ((ViewGroup) view).addView(controllerContainer);

        // Both inspectors share the elevated container, so their panels draw above the overlays
        // added earlier.
        annotationEditingInspectorController = new DefaultAnnotationEditingInspector(requireContext(), controllerContainer);
        annotationCreationInspectorController = new DefaultAnnotationCreationInspector(requireContext(), controllerContainer);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart, onResume, onPause and onStop each call super first and then notify the
        // listener; onStart maps to onAttached and onStop to onToolbarTeardown.
        userActionsListener.onAttached();
    }

    @Override
    public void onResume() {
        super.onResume();
        userActionsListener.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        userActionsListener.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        userActionsListener.onToolbarTeardown();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu is emptied so no items show, and the stored title is reapplied because the
        // action bar title can be reset when the menu is rebuilt.
        menu.clear();
        setToolbarTitle(toolbarTitle);
    }

    @Override
    public boolean isToolbarVisible() {
        // Without an attached activity the toolbar counts as hidden and the show/hide calls below
        // do nothing.
        if (getActivity() != null) {
            return ((PrireRoActivity) getActivity()).getSupportActionBar().isShowing();
        }
        return false;
    }

    @Override
    public void showToolbar() {
        if (getActivity() != null) {
            ((PrireRoActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void hideToolbar() {
        if (getActivity() != null) {
            ((PrireRoActivity) getActivity()).getSupportActionBar().hide();
        }
    }

    @Override
    public boolean isThumbnailBarVisible() {
        // Only VISIBLE counts; hideThumbnailBar uses GONE, so the bar also gives up its layout
        // space.
        return (pspdfThumbnailBar.getVisibility() == View.VISIBLE);
    }

    @Override
    public void showThumbnailBar() {
        pspdfThumbnailBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideThumbnailBar() {
        pspdfThumbnailBar.setVisibility(View.GONE);
    }

    @Override
    public void addToolbar() {
        // Does nothing without an activity or without a support action bar, and in that case
        // pdfToolbar stays unset.
        if (getActivity() != null) {
            ActionBar ab = ((PrireRoActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                ab.setDisplayShowCustomEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);

                // Constructed with this fragment as its ToolbarActions.Listener. The
                // on...Clicked methods below forward to the presenter.
                pdfToolbar = new PdfToolbar(this);
                View toolbarLayout = getActivity().getLayoutInflater().inflate(
                        R.layout.toolbar_pdf, null);

                pdfToolbar.searchButton = toolbarLayout.findViewById(R.id.searchButton);
                pdfToolbar.gridButton = toolbarLayout.findViewById(R.id.gridButton);
                pdfToolbar.annotateButton = toolbarLayout.findViewById(R.id.annotateButton);
                pdfToolbar.qaButton = toolbarLayout.findViewById(R.id.qaButton);
                pdfToolbar.shareButton = toolbarLayout.findViewById(R.id.shareButton);

                // Each click listener wraps pdfToolbar, which was built with this fragment as its
                // listener, so a tap reaches the matching on...Clicked method at the end of this
                // class.
                pdfToolbar.searchButton.setOnClickListener(new SearchClickListener(pdfToolbar));
                pdfToolbar.gridButton.setOnClickListener(new GridClickListener(pdfToolbar));
                pdfToolbar.annotateButton.setOnClickListener(new EditClickListener(pdfToolbar));
                pdfToolbar.qaButton.setOnClickListener(new QnAClickListener(pdfToolbar));
                pdfToolbar.shareButton.setOnClickListener(new ShareClickListener(pdfToolbar));
                actionBarButtonView = toolbarLayout;
                ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                // The button row replaces the action bar's custom view and fills it in both
                // directions.
                ab.setCustomView(actionBarButtonView, lp);
            }

        }
    }

    @Override
    public void removeToolbar() {
        // Detaching from whatever parent holds it lets a later addToolbar() set the view again; if
        // it was never added or is already detached, nothing happens.
        if (actionBarButtonView != null && actionBarButtonView.getParent() != null) {
            ((ViewGroup) actionBarButtonView.getParent()).removeView(actionBarButtonView);
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        // Stored even without an activity, so onCreateOptionsMenu can apply it later.
        toolbarTitle = title;
        if (getActivity() != null) {
            ((PrireRoActivity) getActivity()).getSupportActionBar().setTitle(title);
        }

    }

    @Override
    public void enableGrid() {
        // The grid, search, share, edit and QnA switches only change button visibility and require
        // pdfToolbar from addToolbar().
        pdfToolbar.gridButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableGrid() {
        pdfToolbar.gridButton.setVisibility(View.GONE);
    }

    @Override
    public void enableSearch() {
        pdfToolbar.searchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableSearch() {
        pdfToolbar.searchButton.setVisibility(View.GONE);
    }

    @Override
    public void enableSharing() {
        pdfToolbar.shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableSharing() {
        pdfToolbar.shareButton.setVisibility(View.GONE);
    }

    @Override
    public void enableEdit() {
        pdfToolbar.annotateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableEdit() {
        pdfToolbar.annotateButton.setVisibility(View.GONE);
    }

    @Override
    public void enableTextHighlight() {
        // Only sets the flag; the highlight button is updated on the next
        // bindAnnotationCreationController.
        isTextHighlightEnabled = true;
    }

    @Override
    public void disableTextHighlight() {
        isTextHighlightEnabled = false;
    }

    public void enableQnA() {
        pdfToolbar.qaButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableQnA() {
        pdfToolbar.qaButton.setVisibility(View.GONE);
    }

    @Override
    public boolean isGridViewVisible() {
        // Visibility comes from the overlay's own displayed state, not from View visibility.
        return this.pspdfThumbnailGrid.isDisplayed();
    }

    @Override
    public void showGridView() {
        pspdfThumbnailGrid.show();
    }

    @Override
    public void hideGridView() {
        pspdfThumbnailGrid.hide();
    }

    @Override
    public boolean isSearchViewVisible() {
        return this.pspdfSearchViewModular.isDisplayed();
    }

    @Override
    public void showSearchView() {
        pspdfSearchViewModular.show();
    }

    @Override
    public void hideSearchView() {
        pspdfSearchViewModular.hide();
    }



    @Override
    public boolean isCreationViewVisible() {
        // Creation mode counts as visible while the coordinator's AudioAttributesCompatParcelizer
        // field is non-null.
        return toolbarCoordinatorLayout.AudioAttributesCompatParcelizer != null;
    }

    @Override
    public void showCreationView() {
        // Showing and hiding the creation view switches PdfFragment annotation modes instead of
        // changing view visibility.
        enterAnnotationCreationMode();
    }

    @Override
    public void hideCreationView() {
        exitCurrentlyActiveMode();
    }

    @Override
    public void showShareView(String fileUri) {
        // The fileUri argument serves only as subject and text; the attached stream is the
        // fragment's own pdfFileUri.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);

        String pdfFileTitle = fileUri;

        // share subject
        share.putExtra(Intent.EXTRA_SUBJECT, pdfFileTitle);
        // share text
        share.putExtra(Intent.EXTRA_TEXT, pdfFileTitle);
        // file URI
        share.putExtra(Intent.EXTRA_STREAM, this.pdfFileUri);

        share.setType("application/pdf");
        // Flags for the share intent come from IntentFlags.forSharing.
        share.setFlags(IntentFlags.forSharing());

        if (getActivity() != null) {
            // Started on the activity, so any result goes to the activity's onActivityResult, not
            // this fragment's; the chooser title is translated from the general.share_using key.
            getActivity().startActivityForResult(Intent.createChooser(share, ServiceLocator.translator().translate("general.share_using")), 27083);
        }
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void lockScreenInPortraitMode() {
        if (getActivity() != null) {
            // Portrait lock and UNSPECIFIED release both act on the host activity and are skipped
            // without one.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void clearScreenOrientationMode() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void bindAnnotationCreationController(AnnotationCreationModeController controller) {
        // The inspector is bound on its own, then the toolbar is bound and shown only when it and
        // the coordinator exist, both created in onViewCreated.
        if (annotationCreationInspectorController != null) {
            annotationCreationInspectorController.bindController(controller);
        }

        if (annotationCreationToolbar != null && toolbarCoordinatorLayout != null) {
            annotationCreationToolbar.bindController(controller);
            // Add the annotation creation toolbar to the coordinator layout.
            toolbarCoordinatorLayout.read(annotationCreationToolbar);
        }

        // Runs after binding so the current isTextHighlightEnabled is applied to the bound
        // toolbar's highlight item.
        enableOrDisableTextHighlight();
    }

    private void enableOrDisableTextHighlight() {
        // Find the text highlight item in the annotation creation toolbar.

        View highlightItem = annotationCreationToolbar.findViewById(R.id.pspdf__annotation_creation_toolbar_item_highlight);

        // When the toolbar has no child with that id, its visibility is left as it is.
        if (highlightItem != null) {
            if (isTextHighlightEnabled) {
                highlightItem.setVisibility(View.VISIBLE);
            } else {
                highlightItem.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void unbindAnnotationCreationController() {
        // Remove the annotation creation toolbar from the coordinator layout.
        toolbarCoordinatorLayout.IconCompatParcelizer(true);
        // After removal the toolbar and the inspector are unbound; both fields are set in
        // onViewCreated, so this needs the view to exist.
        annotationCreationToolbar.unbindController();
        annotationCreationInspectorController.unbindController();
    }

    @Override
    public void bindAnnotationEditingController(AnnotationEditingModeController controller) {
        // Same order as creation mode: inspector first, then the toolbar is bound and shown only
        // if it and the coordinator exist.
        if (annotationEditingInspectorController != null) {
            annotationEditingInspectorController.bindController(controller);
        }

        if (annotationEditingToolbar != null && toolbarCoordinatorLayout != null) {
            annotationEditingToolbar.bindController(controller);
            // Add the annotation editing toolbar to the coordinator layout.
            toolbarCoordinatorLayout.read(annotationEditingToolbar);
        }
    }

    @Override
    public void unbindAnnotationEditingController() {
        // Remove the annotation editing toolbar from the coordinator layout.
        toolbarCoordinatorLayout.IconCompatParcelizer(true);
        // Mirrors bindAnnotationEditingController: remove from the coordinator, then unbind
        // toolbar and inspector.
        annotationEditingToolbar.unbindController();
        annotationEditingInspectorController.unbindController();
    }

    @Override
    public void bindTextSelectionController(TextSelectionModeController controller) {
        if (textSelectionToolbar != null && toolbarCoordinatorLayout != null) {
            // An existing controller is cleared and yb.a() is called before the new one is set;
            // itemsBound is reset so refresh rebuilds the items for the new controller.
            if (textSelectionToolbar.controller != null) {
                textSelectionToolbar.controller = null;
                yb.a();
            }
            textSelectionToolbar.itemsBound = false;
            textSelectionToolbar.controller = controller;
            textSelectionToolbar.refresh();

            toolbarCoordinatorLayout.read(textSelectionToolbar);
        }
    }

    @Override
    public void unbindTextSelectionController() {
        // Same clearing as in bind but no new controller is set, leaving the toolbar empty with
        // itemsBound false.
        toolbarCoordinatorLayout.IconCompatParcelizer(true);
        if (textSelectionToolbar.controller != null) {
            textSelectionToolbar.controller = null;
            yb.a();
        }
        textSelectionToolbar.itemsBound = false;
    }

    @Override
    public void setThumbnailBarDocument(LoadedDocument document) {
        // Each overlay receives the loaded document together with the shared static configuration.
        pspdfThumbnailBar.setDocument(document, pspdfConfiguration);
    }

    @Override
    public void setModularSearchViewDocument(LoadedDocument document) {
        pspdfSearchViewModular.setDocument(document, pspdfConfiguration);
    }

    @Override
    public void setThumbnailGridDocument(LoadedDocument document) {
        pspdfThumbnailGrid.setDocument(document, pspdfConfiguration);
    }

    @Override
    public void registerDocumentListener(PdfDocumentListener documentListener) {
        // Exposes PdfFragment's listener registration through ShowPdfContract.PdfView; the
        // overlays use it too, during onViewCreated.
        super.addDocumentListener(documentListener);
    }

    @Override
    public void unregisterDocumentListener(PdfDocumentListener documentListener) {
        super.removeDocumentListener(documentListener);
    }

    @Override
    public void registerAnnotationCreationModeChangeListener(AnnotationModeListeners.CreationModeChangeListener onAnnotationCreationModeChangeListener) {
        // Each register/unregister pair forwards to the matching PdfFragment add/remove method.
        super.addOnAnnotationCreationModeChangeListener(onAnnotationCreationModeChangeListener);
    }

    @Override
    public void unregisterAnnotationCreationModeChangeListener(AnnotationModeListeners.CreationModeChangeListener onAnnotationCreationModeChangeListener) {
        super.removeOnAnnotationCreationModeChangeListener(onAnnotationCreationModeChangeListener);
    }

    @Override
    public void registerAnnotationEditingModeChangeListener(AnnotationModeListeners.EditingModeChangeListener onAnnotationEditingModeChangeListener) {
        super.addOnAnnotationEditingModeChangeListener(onAnnotationEditingModeChangeListener);
    }

    @Override
    public void unregisterAnnotationEditingModeChangeListener(AnnotationModeListeners.EditingModeChangeListener onAnnotationEditingModeChangeListener) {
        super.removeOnAnnotationEditingModeChangeListener(onAnnotationEditingModeChangeListener);
    }

    @Override
    public void registerTextSelectionModeChangeListener(TextSelectionListeners.ModeChangeListener onTextSelectionModeChangeListener) {
        super.addOnTextSelectionModeChangeListener(onTextSelectionModeChangeListener);
    }

    @Override
    public void unregisterTextSelectionModeChangeListener(TextSelectionListeners.ModeChangeListener onTextSelectionModeChangeListener) {
        super.removeOnTextSelectionModeChangeListener(onTextSelectionModeChangeListener);
    }

    @Override
    public void onSearchClicked() {
        // Button clicks become listener toggles; edit maps to onCreationToggled and share to
        // onShare.
        userActionsListener.onSearchToggled();
    }

    @Override
    public void onGridClicked() {
        userActionsListener.onGridToggled();
    }

    @Override
    public void onEditClicked() {
        userActionsListener.onCreationToggled();
    }

    @Override
    public void onShareClicked() {
        userActionsListener.onShare();
    }

    @Override
    public void onQnAClicked() {

    }

}
