/*
 * Builds and themes a scrolling screen of blocks. The constructor binds the layout's views through
 * Holder and sets up a vertical staggered grid whose column count comes from the nav document for
 * the current orientation. It also adds item padding, wires or disables pull-to-refresh, and shows
 * or hides a parallax header image. When the document asks for a thin landscape column, a one-shot
 * layout listener pads the list sideways after its first size change. applyTheme colours the
 * new-blocks button and the list background, and setupAppBar collapses the bar when there is no
 * header image. release detaches adapters and listeners and drops the holder, so the other methods
 * must run before release.
 */
package o;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.roche.mytrialconnect.R;
import com.prirero.android.adapters.decoration.PaddingDecoration;
import com.prirero.android.fragments.BlocksListNavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.BlocksListNavDoc;

import common.DrawableUtils;

public final class BlocksListNavViewController extends NavViewController<BlocksListNavDoc, BlocksListNavFragment> {
    /**
     * Resized to the column count in the constructor; it starts as a single element.
     */
    public int[] spans = new int[1];
    public BlocksListNavViewController.Holder holder;
    public StaggeredGridLayoutManager layoutManager;
    public AppBarLayout.OnOffsetChangedListener appBarListener;

    /**
     * Looks up the screen's views once by id so the controller and its listeners reach them
     * through fields; release nulls the mutable ones.
     */
    public final class Holder extends NavViewController.ViewHolder {
        final ImageView headerImage;
        final CollapsingToolbarLayout collapsingLayout;
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public AppBarLayout appBar;
        public final TextView newBlocksButton;

        Holder(View view) {
            super(view);
            this.appBar = (AppBarLayout) view.findViewById(R.id.appbar);
            this.headerImage = (ImageView) view.findViewById(R.id.header_image);
            this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
            this.collapsingLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_layout);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.rvBlocks);
            this.newBlocksButton = (TextView) view.findViewById(R.id.btnNewBlocks);

        }
    }

    public BlocksListNavViewController(final BlocksListNavFragment blocksListNavFragment, BlocksListNavDoc blocksListNavDoc, View view) {
        super(blocksListNavFragment, blocksListNavDoc, view);
        this.holder = new BlocksListNavViewController.Holder(this.getView());
        // Any orientation other than landscape uses the portrait count, and landscape uses the
        // landscape count. The value sets both the grid's span count and the length of spans.
        final int columnCount = this.getHostFragment().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ? this.navDoc.getPortraitColumnCount() : this.navDoc.getLandscapeColumnCount();
        this.layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        this.spans = new int[columnCount];
        this.holder.recyclerView.setLayoutManager(this.layoutManager);

        // The document gives list padding in dp; it is converted to pixels here and truncated to
        // int for the decoration.
        float horizontalPadding = SystemUtils.dpToPx(blocksListNavDoc.getListPadding().getHorizontal());
        float verticalPadding = SystemUtils.dpToPx(blocksListNavDoc.getListPadding().getVertical());

        this.holder.recyclerView.addItemDecoration(new PaddingDecoration((int) horizontalPadding, (int) verticalPadding));
        // Change animations run with zero duration, so rebound items switch at once instead of
        // animating.
        this.holder.recyclerView.getItemAnimator().setChangeDuration(0L);
        // When pull-to-refresh is off, the layout is disabled so the swipe gesture does nothing;
        // the colour scheme below is set either way.
        if (blocksListNavDoc.isPullToRefreshEnabled()) {
            this.holder.refreshLayout.setOnRefreshListener(new BlocksListRefreshListener(this));
        } else {
            this.holder.refreshLayout.setEnabled(false);
        }

        this.holder.refreshLayout.setColorSchemeColors(Themer.getColorPrimary());
        // With no parallax header in the document, the collapsing layout keeps whatever visibility
        // the layout file gave it.
        if (this.navDoc.getParallaxHeader() != null) {
            BlocksListNavDoc.ParallaxHeader parallaxHeader = this.navDoc.getParallaxHeader();
            if (!TextUtils.isEmpty(parallaxHeader.getImageUrl())) {
                this.holder.collapsingLayout.setVisibility(View.VISIBLE);
                final BlocksListNavViewController controller = this;

                // The listener sizes the header only once loading completes; a null drawable or a
                // failed bitmap conversion leaves the height unchanged.
                ImageLoader.loadImage(parallaxHeader.getImageUrl(), this.holder.headerImage, new ImageLoader.ImageListener() {
                    @Override
                    public final void onLoadingComplete(Drawable drawable) {
                        super.onLoadingComplete(drawable);
                        if (drawable != null) {
                            Bitmap bitmap = DrawableUtils.getInstance().toBitmap(drawable.mutate());
                            if (bitmap != null) {
                                // Follow the image's aspect ratio, capped at width / 2.15, never below the current height
                                float height = controller.holder.headerImage.getWidth();
                                // Example: a view 1080 px wide and 300 px high with a bitmap 1000
                                // wide by 800 high gives 0.8 × 1080 = 864, capped at 1080 / 2.15 ≈
                                // 502; the max with 300 keeps 502.
                                height = Math.max(controller.holder.headerImage.getHeight(), Math.min((float) bitmap.getHeight() / (float) bitmap.getWidth() * height, height / 2.15F));
                                controller.holder.headerImage.setMaxHeight((int) height);
                            }
                        }
                    }
                });
            } else {
                this.holder.collapsingLayout.setVisibility(View.GONE);
            }
        }

        final View recycler = this.holder.recyclerView;
        if (this.navDoc.isLandscapeColumnThin()) {
            // Captures the size at construction. The listener acts on the first layout pass where
            // either dimension differs, then removes itself so the padding is set only once.
            final int initialWidth = recycler.getWidth();
            final int initialHeight = recycler.getHeight();
            recycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    if (recycler.getWidth() != initialWidth || recycler.getHeight() != initialHeight) {
                        recycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Display display = getHostFragment().getActivity().getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        // In landscape, pad both sides so the list keeps the width it would have in portrait
                        if (size.x > size.y) {
                            // Example: a 2000 × 1000 display gives a ratio of 2, so a 1800 px list
                            // keeps 900 px of content and gets 450 px of padding on each side.
                            double ratio = (double) size.x / (double) size.y;
                            int contentWidth = (int) ((double) recycler.getWidth() / ratio);
                            int sidePadding = (recycler.getWidth() - contentWidth) / 2;
                            recycler.setPadding(sidePadding, 0, sidePadding, 0);
                        } else {
                            recycler.setPadding(0, 0, 0, 0);
                        }
                    }

                }
            });
        } else {
            // Without the thin-column option, the list has no padding on any side.
            recycler.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public final void release() {
        super.release();
        this.holder.recyclerView.setAdapter(null);
        this.holder.recyclerView.setLayoutManager(null);
        this.holder.recyclerView.clearOnScrollListeners();
        this.holder.refreshLayout.setOnRefreshListener(null);
        AppBarLayout appBar = this.holder.appBar;
        AppBarLayout.OnOffsetChangedListener listener = this.appBarListener;
        // The app bar listener is removed from the app bar, and only when it exists.
        if (listener != null) {
            appBar.removeOnOffsetChangedListener(listener);
        }
        this.holder.recyclerView = null;
        this.holder.refreshLayout = null;
        this.holder.appBar = null;
        this.holder = null;
        this.appBarListener = null;
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        Context context = App.context;
        Drawable drawable = this.holder.newBlocksButton.getBackground().mutate();
        drawable.setColorFilter(Themer.getColorPrimary(), PorterDuff.Mode.SRC_ATOP);
        this.holder.newBlocksButton.setBackground(drawable);
        this.holder.newBlocksButton.setTextColor(context.getResources().getColor(android.R.color.white));
        Themer.applyBackground("view", this.holder.recyclerView, ThemeHelper.getInstance().themeOrLoad().getNav(this.navDoc), ContrastModeColor.Background4);
    }

    /** Keeps the app bar closed when the screen has no parallax header image to show in it. */
    public final void setupAppBar() {
        BlocksListNavDoc.ParallaxHeader header = this.navDoc.getParallaxHeader();
        if (header == null || TextUtils.isEmpty(header.getImageUrl())) {
            // Collapses immediately with no animation; when a header image exists, the bar's state
            // is left unchanged.
            this.holder.appBar.setExpanded(false, false);
        }
    }

    @Override
    public final Holder getViewHolder() {
        // Null once release has run.
        return this.holder;
    }
}
