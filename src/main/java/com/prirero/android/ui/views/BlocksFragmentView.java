/*
 * Builds the scrolling screen of content blocks for a navigation document, placing each block's
 * view in a RelativeLayout in one column or, when a feature flag allows, in two columns.
 * rebuildBlocks walks blockInfos in order and, for each block, reuses a matching creator from the
 * host fragment or makes a new one. It then positions the block's view with rules relative to a
 * centre anchor and to the last block in each column. LayoutState holds the views plus a layout
 * cursor (last block and summed height per column, and a pending side) that the place helpers read
 * and update, and rebuildBlocks resets it first. Creators that were not reused are then
 * unregistered, and the fragment's creator list is replaced with the ones used in this build.
 */
package com.prirero.android.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.fragments.BlocksNavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.models.block.common.HintEditTextBlockCreator;
import com.prirero.android.models.navdoc.NavDoc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.NavViewController;
import common.Condition;
import o.FeatureFlags;
import common.FilterStage;
import common.Pipeline;
import o.Logger;
import o.ScrollContainer;

public final class BlocksFragmentView extends NavViewController<NavDoc, BlocksNavFragment> {

	private LayoutState layoutState = new LayoutState(getContentView());
	/**
	 * rebuildBlocks does nothing while this is null; its order is the order blocks are laid out
	 * in.
	 */
	public List<BlockInfo<?, ?>> blockInfos;

	/**
	 * Tells the next block which column to sit under after a block that requires its next block
	 * below it; NONE means the usual height balancing applies.
	 */
	public enum GroupBelowPrevious {
		NONE, LEFT, RIGHT
	}

	/**
	 * Each value mirrors the RelativeLayout rule constant of the same name, so rebuildBlocks can
	 * remove exactly the rules the place helpers add.
	 */
	public enum HomePositionRules {
		ALIGN_PARENT_LEFT(9),
		ALIGN_PARENT_RIGHT(11),
		LEFT_OF(0),
		RIGHT_OF(1),
		ALIGN_PARENT_TOP(10),
		BELOW(3);

		final int value;

		HomePositionRules(int value) {
			this.value = value;
		}
	}

	public BlocksFragmentView(BlocksNavFragment fragment, NavDoc navDoc, View view) {
		super(fragment, navDoc, view);
		applyTheme();
	}

	/**
	 * Lays out all blocks in one or two columns, reusing the creators that
	 * already exist for a block instead of recreating them
	 */
	public final synchronized void rebuildBlocks() {
		if (blockInfos == null) return;

		// Resets the layout cursor so both columns start empty at the top, with no last block and
		// zero height.
		layoutState.blocksContainer.removeAllViews();
		layoutState.scroller.scrollTo(0, 0);
		layoutState.lastLeftBlock = null;
		layoutState.lastRightBlock = null;
		layoutState.leftHeight = 0;
		layoutState.rightHeight = 0;
		layoutState.pendingSide = GroupBelowPrevious.NONE;

		// remove all layout rules that where applied last time this
		// method was called to avoid recyclerbehavior
		for (BlockCreator<?, ?, ?> info : getHostFragment() != null ? getHostFragment().getBlockCreators() : Collections.<BlockCreator<?, ?, ?>>emptyList()) {
			// clear layout rules
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) info.viewHolder.getBlockView()
					.getLayoutParams();
			// Without this, a reused block moved from the left column to full width would keep its
			// old LEFT_OF and BELOW rules alongside the new ones.
			for (HomePositionRules rule : HomePositionRules.values()) {
				params.removeRule(rule.value);
			}
		}

		LayoutInflater inflater = requireFragment().getActivity().getLayoutInflater();

		// Add an empty view to be the center of screen
		layoutState.container = inflater.inflate(R.layout.blocks_center_anchor,
				layoutState.blocksContainer, false);
		// The anchor is added before any block because placeLeft and placeRight use its id in
		// LEFT_OF and RIGHT_OF, which splits half-width blocks around it.
		layoutState.blocksContainer.addView(layoutState.container);

		// Incremented before use, so view ids start at 1, and BELOW rules later refer to these ids
		// through getId().
		int blockViewId = 0;
		// Only creators whose view was added successfully go here; the list decides which old
		// creators get unregistered and becomes the fragment's new list.
		List<BlockCreator<?, ?, ?>> updatedCreators = new ArrayList<>();

		// get nav theme to pass to each block creator
		JsonNode navTheme = ThemeHelper.getInstance().themeOrLoad().getNav(navDoc);

		for (final BlockInfo<?, ?> blockInfo : blockInfos) {

			blockViewId++;

			// try to get a creator of this block if it's already been created
			BlockCreator<?, ?, ?> creatorOfInfo = findCreator(blockInfo);
			// Declared outside the try so the catch can unregister a creator made in this pass. A
			// reused creator that fails is left out of updatedCreators and is unregistered by the
			// loop after the build.
			BlockCreator<?, ?, ?> newCreator = null;

			try {
				final BlockCreator<?, ?, ?> blockCreator;

				if (creatorOfInfo == null) {

					// creator has not been initialized
					newCreator = blockInfo.getNewBlockCreator();
					blockCreator = ((BlockCreator) newCreator)
							.createNewBlockView(layoutState.blocksContainer, blockViewId)
							.withNavThemeDirectives(navTheme)
							.registerReloadTriggers()
							.adjustViewHeight();

				} else {

					// we have a creator for this block, we just need to update the info
					blockCreator = ((BlockCreator) creatorOfInfo).withUpdatedBlockInfo(blockInfo)
							.withNewViewId(blockViewId);
				}

				// Set up the block and apply the theme once its data is loaded
				blockCreator.loadLazyBlockData(() -> blockCreator.setupBlockView()
						.themeBlockView());

				final ViewGroup blockView = blockCreator.viewHolder.getBlockView();

				BlockInfo.UiInfo uiInfo = blockCreator.getUiInfo();
				if (uiInfo != null) {

					// Obtain block view params to fix layout-side and margins
					BlockInfo.UiInfo.Width width = uiInfo.getWidth();
					// Column heights are kept as sums of these multipliers, not pixels.
					int blockHeight = uiInfo.getHeight().getHeightMultiplier();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) blockView.getLayoutParams();

					//if two columns is enabled
					if (FeatureFlags.instance.isTwoColumnLayoutEnabled()) {
						// Worked trace with all heights 1 and both columns at 0: half block A goes
						// left (left=1), half block B goes right because left>right (right=1), and
						// full block C is placed full width under the left column because the
						// heights are equal, leaving both at 2.
						if (layoutState.pendingSide != GroupBelowPrevious.NONE) {
							if (width == BlockInfo.UiInfo.Width.FULL) {
								placeFullWidth(layoutParams, blockView, blockHeight);
							} else {
								if (layoutState.pendingSide == GroupBelowPrevious.LEFT) {
									placeLeft(layoutParams, blockView, blockHeight);
								}
								else {
									placeRight(layoutParams, blockView, blockHeight);
								}
							}

							// A pending side affects only the one block that follows.
							layoutState.pendingSide = GroupBelowPrevious.NONE;
						}
						// Both columns at the same height: half-width blocks start on the left
						else if (layoutState.leftHeight == layoutState.rightHeight) {
							if (width == BlockInfo.UiInfo.Width.FULL) {
								placeFullWidth(layoutParams, blockView, blockHeight);
							} else {
								placeLeft(layoutParams, blockView, blockHeight);
							}

						}
						// We need to balance the heights of the columns
						else if (layoutState.leftHeight > layoutState.rightHeight) {
							// Half-width blocks fill the shorter right column
							if (width == BlockInfo.UiInfo.Width.HALF) {
								placeRight(layoutParams, blockView, blockHeight);
							} else {
								placeFullWidth(layoutParams, blockView, blockHeight);
							}
						}
						else if (layoutState.leftHeight < layoutState.rightHeight) {
							if (width == BlockInfo.UiInfo.Width.HALF) {
								placeLeft(layoutParams, blockView, blockHeight);
							} else {
								placeFullWidth(layoutParams, blockView, blockHeight);
							}
						}
					} else {
						//force to show block on one column
						placeFullWidth(layoutParams, blockView, blockHeight);
					}

					// Ignore margins for some particular blocks; these skip the remaining layout steps
					boolean marginsOverridden = false;
					// These block types skip setLayoutParams, and isNextBlockBelowRequired is
					// never checked for them, so they never set a pending side.
					BlockInfo info = blockCreator.getBlockInfo();
					if (info != null) {
						switch (info.getBlockType()) {
							case BANNER_IMAGE:
								layoutParams.leftMargin = 0;
								layoutParams.rightMargin = 0;
								marginsOverridden = true;
								break;
							case SEPARATOR:
							case TOGGLE:
							case LIST_HEADER:
								layoutParams.leftMargin = 0;
								layoutParams.rightMargin = 0;
								layoutParams.topMargin = 0;
								layoutParams.bottomMargin = 0;
								marginsOverridden = true;
								break;
							default:
								break;
						}
					}

					if (!marginsOverridden) {
						blockView.setLayoutParams(layoutParams);

						// Place this block below the last one from either of the sides depending on block rules
						// I.e. make align with the previous block in this side
						if (uiInfo.isNextBlockBelowRequired()) {
							// After placeRight or placeFullWidth the view is lastRightBlock, so a
							// full-width block gives RIGHT. A block from placeLeft gives LEFT.
							if (blockView == layoutState.lastRightBlock) {
								layoutState.pendingSide = GroupBelowPrevious.RIGHT;
							} else {
								layoutState.pendingSide = GroupBelowPrevious.LEFT;
							}
						}
					}
				}

				// Add the created view into the container
				if (blockCreator.viewHolder.getBlockView().getParent() != null) {
					// addView fails if the child already has a parent, so a reused view still
					// attached elsewhere is detached first.
					ViewGroup vg = (ViewGroup) blockCreator.viewHolder.getBlockView().getParent();
					vg.removeView(blockCreator.viewHolder.getBlockView());
				}

				layoutState.blocksContainer.addView(blockCreator.viewHolder.getBlockView());
				// Added only after addView succeeds, so a block that throws earlier is left out.
				updatedCreators.add(blockCreator);
			}
			catch (Exception ex) {
				// The failing block is skipped, but blockViewId has already advanced, so the ids
				// of the blocks that follow keep a gap.
				Logger.error(ex, "Malformed block's data found for: " + blockInfo.getId());
				if (newCreator != null) {
					newCreator.unregisterFromChanges();
				}
			}
		}

		// for each creator that has not been recreated, unregister it
		for (BlockCreator<?, ?, ?> blockCreator : getHostFragment() != null ? getHostFragment().getBlockCreators() : Collections.<BlockCreator<?, ?, ?>>emptyList()) {
			// Old creators that were not reused in this pass stop listening for changes before the
			// list is replaced.
			if (!updatedCreators.contains(blockCreator)) {
				blockCreator.unregisterFromChanges();
			}
		}

		// clear old list and add them updated block creators to the fragment
		(getHostFragment() != null ? getHostFragment().getBlockCreators() : Collections.<BlockCreator<?, ?, ?>>emptyList()).clear();
		(getHostFragment() != null ? getHostFragment().getBlockCreators() : Collections.<BlockCreator<?, ?, ?>>emptyList()).addAll(updatedCreators);
		// Runs after the list is replaced, so it only sees the creators of this build.
		focusHintEditText();
	}

	/**
	 * Returns the first fragment creator that matches blockInfo, or null if none matches or there
	 * is no host fragment.
	 */
	private BlockCreator<?, ?, ?> findCreator(BlockInfo<?, ?> blockInfo) {
		for (BlockCreator<?, ?, ?> b : getHostFragment() != null ? getHostFragment().getBlockCreators() : Collections.<BlockCreator<?, ?, ?>>emptyList()) {
			if (b.isFromBlockInfo(blockInfo)) {
				return b;
			}
		}
		return null;
	}

	private void focusHintEditText() {
		Pipeline<BlockCreator<?, ?, ?>> creators = Pipeline.of(getHostFragment() != null ? getHostFragment().getBlockCreators() : Collections.<BlockCreator<?, ?, ?>>emptyList());
		Condition<BlockCreator<?, ?, ?>> isHintEditText = creator -> creator instanceof HintEditTextBlockCreator;
		List<BlockCreator<?, ?, ?>> list = new Pipeline<>(creators.params,
				new FilterStage<>(creators.iterator, isHintEditText)).collect();

		// Focus and the keyboard go to a hint edit text only when exactly one exists; with zero or
		// several, nothing is focused.
		if (list.size() == 1) {
			((HintEditTextBlockCreator) list.get(0)).focusEditTextAndShowSoftKeyboard();
		}
	}

	private void placeLeft(RelativeLayout.LayoutParams params, ViewGroup blockView, int blockHeight) {
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.LEFT_OF, layoutState.container.getId());
		// Half the padding goes on the inner side of each column, so the gap between the columns
		// adds up to about one full padding, the same side margin a full-width block gets; the int
		// cast comes before the division, so an odd value rounds down.
		params.rightMargin = (int) blockView.getContext().getResources()
				.getDimension(R.dimen.block_text_shadow_padding) / 2;
		placeBelowLeft(params);
		layoutState.lastLeftBlock = blockView;
		layoutState.leftHeight += blockHeight;
	}

	private void placeBelowLeft(RelativeLayout.LayoutParams params) {
		// The first block in a column has no predecessor and is pinned to the top of the
		// container.
		if (layoutState.lastLeftBlock != null) {
			params.addRule(RelativeLayout.BELOW, layoutState.lastLeftBlock.getId());
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
	}

	private void placeRight(RelativeLayout.LayoutParams params, ViewGroup blockView, int blockHeight) {
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.RIGHT_OF, layoutState.container.getId());
		params.leftMargin = (int) blockView.getContext().getResources()
				.getDimension(R.dimen.block_text_shadow_padding) / 2;
		placeBelowRight(params);
		layoutState.lastRightBlock = blockView;
		layoutState.rightHeight += blockHeight;
	}

	private void placeBelowRight(RelativeLayout.LayoutParams params) {
		if (layoutState.lastRightBlock != null) {
			params.addRule(RelativeLayout.BELOW, layoutState.lastRightBlock.getId());
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
	}

	/**
	 * Stacks under the taller column, or under the left one on a tie. Both heights are then set to
	 * the new total, so the next half-width block starts level: for example, left=3 and right=1
	 * with a block of height 2 gives left=right=5.
	 */
	private void placeFullWidth(RelativeLayout.LayoutParams params, ViewGroup blockView, int blockHeight) {
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.leftMargin = params.rightMargin = (int) blockView.getContext().getResources()
				.getDimension(R.dimen.block_text_shadow_padding);
		if (layoutState.leftHeight >= layoutState.rightHeight) {
			placeBelowLeft(params);
			layoutState.leftHeight += blockHeight;
			layoutState.rightHeight = layoutState.leftHeight;
		} else {
			placeBelowRight(params);
			layoutState.rightHeight += blockHeight;
			layoutState.leftHeight = layoutState.rightHeight;
		}
		// Both columns continue below this block, so the next half-width block on either side is
		// placed under it.
		layoutState.lastLeftBlock = blockView;
		layoutState.lastRightBlock = blockView;
	}

	@Override
	public final void applyTheme() {
		super.applyTheme();

		// Called from the constructor as well as from reTheme, so theming reads the current nav
		// theme each time.
		JsonNode translatedTheme = ThemeHelper.getInstance().themeOrLoad().getNav(navDoc);

		// theming layout elements
		Themer.applyBackground("view", layoutState.blocksContainer, translatedTheme, ContrastModeColor.Background4);
		Themer.applyBackground("view", layoutState.scroller, translatedTheme, null);
	}

	/**
	 * Rethemes the blocks
	 */
	@Override
	public final void reTheme() {
		// Each creator gets the fresh nav theme before rethemeing its view; the container
		// background is then reapplied through applyTheme.
		JsonNode navTheme = ThemeHelper.getInstance().themeOrLoad().getNav(navDoc);

		// re-theme all block views
		for (BlockCreator<?, ?, ?> c : getHostFragment() != null ? getHostFragment().getBlockCreators() : Collections.<BlockCreator<?, ?, ?>>emptyList()) {
			c.withNavThemeDirectives(navTheme).reThemeBlockView();
		}

		applyTheme();
	}

	public final void clearBlocks() {
		// Unlike rebuildBlocks, this leaves the column cursor and the creators untouched; the next
		// rebuild resets the cursor itself.
		layoutState.blocksContainer.removeAllViews();
		layoutState.scroller.scrollTo(0, 0);
	}

	@Override
	public final ViewHolder getViewHolder() {
		return layoutState;
	}

	/**
	 * The ViewHolder returned by getViewHolder; besides the views, it carries the mutable cursor
	 * that the place helpers share during one rebuild.
	 */
	public final class LayoutState extends ViewHolder {
		protected final ScrollContainer scroller;
		protected final RelativeLayout blocksContainer;
		ViewGroup lastLeftBlock;
		ViewGroup lastRightBlock;
		GroupBelowPrevious pendingSide = GroupBelowPrevious.NONE;
		/**
		 * The centre anchor inflated during each rebuild.
		 */
		View container;
		/**
		 * Running sums of height multipliers per column; placeFullWidth makes them equal again.
		 */
		int leftHeight = 0;
		int rightHeight = 0;

		public LayoutState(View view) {
			super(view);
			scroller = view.findViewById(R.id.scroller);
			blocksContainer = view.findViewById(R.id.blocks_container);
		}
	}
}
