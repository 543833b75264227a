/*
 * Shows a slider block: a pager whose pages are nested blocks loaded in the background, with a
 * circle page indicator. setupBlockView attaches a reused adapter. It then launches a coroutine
 * that loads block infos from the block data's source loader and builds nested creators from them.
 * The same coroutine sizes the indicator and shows or hides it, hands the creators to the adapter,
 * and starts or stops auto-scrolling from the slider config. Both setup and theming read
 * viewHolder, so it must be set before they run.
 */
package com.prirero.android.models.block

import android.view.View
import android.view.ViewGroup
import com.roche.mytrialconnect.R
import com.prirero.android.adapters.listviews.SliderBlockAdapter
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.ds.SourceLoader
import com.viewpagerindicator.CirclePageIndicator
import o.AutoScrollViewPager
import common.ErrorReporter
import o.ScopeProvider
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

open class SliderBlockCreator : ContainerBlockCreator<SliderContent, SliderBlockCreator.SliderBlockViewHolder>() {

    private var sliderBlockAdapter: SliderBlockAdapter? = null

    override fun getBlockData(): SliderBlockData =
        super.getBlockData() as SliderBlockData

    val pageBlocksSourceLoader: SourceLoader?
        get() = getBlockData().sourceLoader

    val sliderConfig: SliderConfig?
        get() = getBlockData().sliderConfig

    override fun setupBlockView(): SliderBlockCreator {
        super.setupBlockView()
        when {
            // The adapter is created once and kept. Later setups clear its creators so old pages
            // are not shown while the new list loads.
            sliderBlockAdapter == null -> sliderBlockAdapter =
                    SliderBlockAdapter()
            else -> sliderBlockAdapter!!.blockCreators = emptyList()
        }

        viewHolder!!.viewPager.adapter = sliderBlockAdapter
        viewHolder!!.pageIndicator.setViewPager(viewHolder!!.viewPager)

        ScopeProvider.scope.launch {
            // Load the nested block infos; failures are reported and end the flow without a value
            val blockInfos = pageBlocksSourceLoader?.load<List<BlockInfo<*, *>>>()
                    ?.catch { ErrorReporter.report(it) }
                    ?.firstOrNull()
            // A null loader, a failed load or an empty flow all leave blockInfos null. The pager
            // then keeps its empty adapter and its earlier auto-scroll state.
            if (blockInfos != null) {
                val blockCreators = buildNestedBlockCreators(blockInfos, viewHolder!!.viewPager)
                // Keeps every other page alive off screen: four pages give a limit of 3.
                viewHolder!!.viewPager.offscreenPageLimit = blockCreators.size - 1
                when {
                    // An indicator that is already GONE always falls to the else branch. Once
                    // hidden, it stays hidden on later loads even if more pages arrive.
                    viewHolder!!.pageIndicator.visibility != View.GONE && blockCreators.size > 1 -> when {
                        viewHolder!!.pageIndicator.visibility != View.VISIBLE ->
                            viewHolder!!.pageIndicator.visibility = View.VISIBLE
                    }
                    else -> viewHolder!!.pageIndicator.visibility = View.GONE
                }
                // Example: 4 pages, radius 5, left and right padding 2 each, gives 4 * 5 * 3 + 4 =
                // 64.
                val layoutParams = viewHolder!!.pageIndicator.layoutParams
                // The indicator's width grows with the number of pages
                layoutParams.width = CouchTyper.toInt(
                        blockCreators.size.toFloat() * viewHolder!!.pageIndicator.radius * 3 + viewHolder!!.pageIndicator.paddingRight + viewHolder!!.pageIndicator.paddingLeft, 0)

                // The list is set before notifying, so the pager reads the new pages on refresh.
                sliderBlockAdapter!!.blockCreators = blockCreators
                sliderBlockAdapter!!.notifyDataSetChanged()

                when {
                    // Without a configured interval, auto-scroll is stopped, which ends any
                    // scrolling started by an earlier setup of the reused pager.
                    sliderConfig != null && sliderConfig!!.autoSlidingMillis != null -> {
                        val sliderInterval = sliderConfig!!.autoSlidingMillis!!
                        viewHolder!!.viewPager.setInterval(sliderInterval)
                        viewHolder!!.viewPager.startAutoScroll()
                    }
                    else -> viewHolder!!.viewPager.stopAutoScroll()
                }
            }
        }

        return this
    }

    override fun themeBlockView(): SliderBlockCreator {
        val directives = blockDirectives
        Themer.applyBackground(viewHolder!!.blockView, directives, null)
        Themer.applyPageIndicator("page_control", viewHolder!!.pageIndicator, directives)
        return this
    }

    class SliderBlockViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        /**
         * The layout must hold both ids with these view types, or construction throws on the cast.
         */
        val viewPager: AutoScrollViewPager = blockView.findViewById<View>(R.id.block_pager) as AutoScrollViewPager
        val pageIndicator: CirclePageIndicator = blockView.findViewById<View>(R.id.block_page_indicator) as CirclePageIndicator
    }

}
