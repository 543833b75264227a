/*
 * Gives typed access to every view of the feed-topic layout, so callers reach them without
 * repeated lookups. Callers get an instance either from inflate, which builds
 * R.layout.block_feed_topic and then hands the root to bind, or by passing an already inflated
 * root straight to bind. bind looks up twenty required child views in a fixed order and throws
 * naming the first one that is absent. The root is cast to ContainerView and stored twice, as
 * rootView and as tvMainLayout. All fields are final and set once in the private constructor, so a
 * binding never changes after bind returns.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import o.ContainerView;
import o.GuidelineView;
import o.PlayerView;
import androidx.viewbinding.ViewBindings;

public final class BlockFeedTopicBinding {

    public final PlayerView pvVideo;
    public final ContainerView rlImage;
    /**
     * Kept private and exposed through getRootView and getRoot. It is the same object as
     * tvMainLayout.
     */
    private final ContainerView rootView;
    public final TextView tvSupplementary;
    public final TextView tvTime;
    /**
     * Not a child lookup: bind fills this with the root itself, so it can never be reported as
     * missing.
     */
    public final ContainerView tvMainLayout;

    public final TextView btnExpand;
    public final View footerBlockLineSeparator;
    public final GuidelineView gCenter;
    public final ProgressBar imageProgress;
    public final ImageView ivContextualMenu;
    public final ImageView ivImage;
    public final ImageView ivSupplementary;
    public final LinearLayout llAttachments;
    public final LinearLayout llFooterBlock;
    public final LinearLayout llInnerBlocks;
    public final LinearLayout llLeftActions;
    public final LinearLayout llModeratorFooter;
    public final LinearLayout llRightActions;
    public final View moderatorBarBlockLineSeparator;

    public final TextView tvDescription;
    public final TextView tvTitle;

    /**
     * Only bind calls this constructor, and only after every lookup succeeded, so no public view
     * field of a built instance is null.
     */
    private BlockFeedTopicBinding(ContainerView rootView,
            TextView btnExpand,
            View footerBlockLineSeparator,
            GuidelineView gCenter,
            ProgressBar imageProgress,
            ImageView ivContextualMenu,
            ImageView ivImage,
            ImageView ivSupplementary,
            LinearLayout llAttachments,
            LinearLayout llFooterBlock,
            LinearLayout llInnerBlocks,
            LinearLayout llLeftActions,
            LinearLayout llModeratorFooter,
            LinearLayout llRightActions,
            View moderatorBarBlockLineSeparator,
            PlayerView pvVideo,
            ContainerView rlImage,
            TextView tvDescription,
            ContainerView tvMainLayout,
            TextView tvSupplementary,
            TextView tvTime,
            TextView tvTitle) {
        this.rootView = rootView;
        this.btnExpand = btnExpand;
        this.footerBlockLineSeparator = footerBlockLineSeparator;
        this.gCenter = gCenter;
        this.imageProgress = imageProgress;
        this.ivContextualMenu = ivContextualMenu;
        this.ivImage = ivImage;
        this.ivSupplementary = ivSupplementary;
        this.llAttachments = llAttachments;
        this.llFooterBlock = llFooterBlock;
        this.llInnerBlocks = llInnerBlocks;
        this.llLeftActions = llLeftActions;
        this.llModeratorFooter = llModeratorFooter;
        this.llRightActions = llRightActions;
        this.moderatorBarBlockLineSeparator = moderatorBarBlockLineSeparator;
        this.pvVideo = pvVideo;
        this.rlImage = rlImage;
        this.tvDescription = tvDescription;
        this.tvMainLayout = tvMainLayout;
        this.tvSupplementary = tvSupplementary;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the same root as getRootView, typed as plain View for callers that need no
     * ContainerView methods.
     */
    public final View getRoot() {
        return getRootView();
    }

    public final ContainerView getRootView() {
        return rootView;
    }

    /**
     * With no parent, the root gets no LayoutParams from a parent and is not attached; the caller
     * must add it to a hierarchy.
     */
    public static BlockFeedTopicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlockFeedTopicBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, while a non-null parent still
        // supplies LayoutParams for the root. Attaching is left to the addView call below.
        View root = inflater.inflate(R.layout.block_feed_topic, parent, false);
        // If attachToParent is true while parent is null, addView throws NullPointerException
        // before any binding is made.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a missing view fails only once the root is
        // already in the parent.
        return bind(root);
    }

    /**
     * Fails on a null rootView as soon as the first lookup runs. A view found under the right id
     * but of another type fails its cast with ClassCastException, not the missing-view exception.
     */
    public static BlockFeedTopicBinding bind(View rootView) {
        // id ends up holding the first required view that was not found
        int id;
        // Every failing branch leaves id holding the missing view's resource ID and falls out of
        // this labeled block to the throw below. Success returns from the innermost branch and
        // never reaches the throw.
        missingId:
        {
            // id is set before each lookup, so it already names the view being searched for when
            // that lookup returns null. Lookups run in declaration order, so with both btnExpand
            // and tvTitle absent, the message names btnExpand.
            id = R.id.btnExpand;
            TextView btnExpand = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnExpand != null) {
                id = R.id.footerBlockLineSeparator;
                View footerBlockLineSeparator = ViewBindings.findChildViewById(rootView, id);
                if (footerBlockLineSeparator != null) {
                    id = R.id.gCenter;
                    GuidelineView gCenter = (GuidelineView) ViewBindings.findChildViewById(rootView, id);
                    if (gCenter != null) {
                        id = R.id.imageProgress;
                        ProgressBar imageProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                        if (imageProgress != null) {
                            id = R.id.ivContextualMenu;
                            ImageView ivContextualMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivContextualMenu != null) {
                                id = R.id.ivImage;
                                ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivImage != null) {
                                    id = R.id.ivSupplementary;
                                    ImageView ivSupplementary = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    // This branch has no else. id still holds R.id.ivSupplementary
                                    // from the assignment above, so falling out of the block still
                                    // reports the right view.
                                    if (ivSupplementary != null) {
                                        id = R.id.llAttachments;
                                        LinearLayout llAttachments = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (llAttachments != null) {
                                            id = R.id.llFooterBlock;
                                            LinearLayout llFooterBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (llFooterBlock != null) {
                                                id = R.id.llInnerBlocks;
                                                LinearLayout llInnerBlocks = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (llInnerBlocks != null) {
                                                    id = R.id.llLeftActions;
                                                    LinearLayout llLeftActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (llLeftActions != null) {
                                                        id = R.id.llModeratorFooter;
                                                        LinearLayout llModeratorFooter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (llModeratorFooter != null) {
                                                            id = R.id.llRightActions;
                                                            LinearLayout llRightActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (llRightActions != null) {
                                                                id = R.id.moderatorBarBlockLineSeparator;
                                                                View moderatorBarBlockLineSeparator = ViewBindings.findChildViewById(rootView, id);
                                                                if (moderatorBarBlockLineSeparator != null) {
                                                                    id = R.id.pvVideo;
                                                                    PlayerView pvVideo = (PlayerView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (pvVideo != null) {
                                                                        id = R.id.rlImage;
                                                                        ContainerView rlImage = (ContainerView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (rlImage != null) {
                                                                            id = R.id.tvDescription;
                                                                            TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvDescription != null) {
                                                                                // The root is reused here instead of searched for.
                                                                                // If the root is not a ContainerView, this cast
                                                                                // throws ClassCastException.
                                                                                ContainerView tvMainLayout = (ContainerView) rootView;

                                                                                id = R.id.tvSupplementary;
                                                                                TextView tvSupplementary = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvSupplementary != null) {
                                                                                    id = R.id.tvTime;
                                                                                    TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvTime != null) {
                                                                                        id = R.id.tvTitle;
                                                                                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        // Reached only after all twenty lookups found their
                                                                                        // views. A null tvTitle falls out with id already
                                                                                        // set to R.id.tvTitle.
                                                                                        if (tvTitle != null) {
                                                                                            // The root is passed both as rootView and as
                                                                                            // tvMainLayout, so both fields refer to one object.
                                                                                            return new BlockFeedTopicBinding((ContainerView) rootView, btnExpand, footerBlockLineSeparator, gCenter, imageProgress, ivContextualMenu, ivImage, ivSupplementary, llAttachments, llFooterBlock, llInnerBlocks, llLeftActions, llModeratorFooter, llRightActions, moderatorBarBlockLineSeparator, pvVideo, rlImage, tvDescription, tvMainLayout, tvSupplementary, tvTime, tvTitle);
                                                                                        }
                                                                                    } else {
                                                                                        // Sets id to the value it already holds from the
                                                                                        // lookup. Each else branch below does the same for
                                                                                        // its own view, so removing one would not change
                                                                                        // which ID is reported.
                                                                                        id = R.id.tvTime;
                                                                                    }
                                                                                } else {
                                                                                    id = R.id.tvSupplementary;
                                                                                }
                                                                            } else {
                                                                                id = R.id.tvDescription;
                                                                            }
                                                                        } else {
                                                                            id = R.id.rlImage;
                                                                        }
                                                                    } else {
                                                                        id = R.id.pvVideo;
                                                                    }
                                                                } else {
                                                                    id = R.id.moderatorBarBlockLineSeparator;
                                                                }
                                                            } else {
                                                                id = R.id.llRightActions;
                                                            }
                                                        } else {
                                                            id = R.id.llModeratorFooter;
                                                        }
                                                    } else {
                                                        id = R.id.llLeftActions;
                                                    }
                                                } else {
                                                    id = R.id.llInnerBlocks;
                                                }
                                            } else {
                                                id = R.id.llFooterBlock;
                                            }
                                        } else {
                                            id = R.id.llAttachments;
                                        }
                                    }
                                } else {
                                    id = R.id.ivImage;
                                }
                            } else {
                                id = R.id.ivContextualMenu;
                            }
                        } else {
                            id = R.id.imageProgress;
                        }
                    } else {
                        id = R.id.gCenter;
                    }
                } else {
                    id = R.id.footerBlockLineSeparator;
                }
            } else {
                id = R.id.btnExpand;
            }
        }
        // getResourceName gives the full "package:type/entry" name. A missing tvTime yields
        // "Missing required view with ID: " followed by the package, then ":id/tvTime".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
