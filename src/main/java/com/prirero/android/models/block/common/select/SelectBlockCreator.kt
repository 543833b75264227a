/*
 * A dropdown-like form block shows a placeholder text and opens a bottom sheet listing
 * SelectableContent items when clicked. The chosen item is kept in the view holder, and its id
 * becomes the block's input value. A click hides the keyboard and builds a dialog through
 * createBottomSheetDialog, withTitle and withItems. The item listener then updates the holder and
 * text and dismisses the dialog stored in bottomSheetDialog. The selection is written to a Bundle
 * by getBundleToRestore and read back by restoreFromBundle.
 */
package com.prirero.android.models.block.common.select

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.NullNode
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.android.models.block.common.select.adapter.SelectBlockAdapter
import com.prirero.android.models.block.common.select.adapter.SelectBlockItemDecoration
import com.prirero.android.models.block.common.select.data.SelectContent
import com.prirero.android.models.block.common.select.data.SelectableContent
import o.SystemUtils as KeyboardUtils
import shared.setDebouncedClickListener
import com.prirero.android.helpers.ContrastModeHelper
import com.roche.mytrialconnect.R

class SelectBlockCreator : NewBlockCreator<SelectContent, SelectBlockCreator.SelectBlockViewHolder>() {

    /**
     * Drives the contrast-mode tint of the sheet background and title, while the list adapter gets
     * its own helper instance.
     */
    private val contrastModeHelper = ContrastModeHelper()

    override fun setupBlockView(): SelectBlockCreator {
        super.setupBlockView()

        setupViewHolder()

        return this
    }

    fun setupViewHolder() {
        // Block content must already be bound, since the non-null assertion throws otherwise; this
        // text stays until a pick or a restore replaces it.
        viewHolder.selectBlockText.text = getBlockContent()!!.placeHolder
    }

    override fun setupActions(): SelectBlockCreator {
        setupListeners()

        return this
    }

    fun setupListeners() {
        viewHolder.blockView.setDebouncedClickListener { onBlockClicked() }
    }

    override fun themeBlockView(): SelectBlockCreator {
        Themer.applyBackground(viewHolder.blockView, NullNode.instance, ContrastModeColor.Background3)
        Themer.applyTextStyle("", viewHolder.selectBlockText, NullNode.instance, ContrastModeColor.Foreground1)
        Themer.applyBackground(viewHolder.selectBlockDivider, NullNode.instance, ContrastModeColor.Background2)

        return this
    }

    fun onBlockClicked() {
        // Hides any open soft keyboard before the sheet is built and shown.
        hideKeyboard()

        showBottomListSheet(getBlockContent()!!.listTitle, getBlockContent()!!.items)
    }

    internal fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(viewHolder.blockView.context, viewHolder.selectBlockText)
    }

    fun showBottomListSheet(title: String, items: List<SelectableContent>) {
        viewHolder.itemView.context?.let { context ->
            val bottomSheetDialog = createBottomSheetDialog(context, title, items, initSelectBlockItemListener())
            // Stored before show because the item listener dismisses it through this lateinit
            // field; a selection arriving before assignment would throw.
            this.bottomSheetDialog = bottomSheetDialog
            bottomSheetDialog.show()
        }
    }

    fun initSelectBlockItemListener(): SelectBlockItemListener {
        return object : SelectBlockItemListener {
            override fun onSelectBlockItemSelected(selectableContent: SelectableContent) {
                // This stored item feeds both inputValue and getBundleToRestore.
                viewHolder.selectableContent = selectableContent
                updateBlockText(selectableContent.title)

                // Dismisses the most recently shown dialog, since each click creates a new one and
                // overwrites the field.
                bottomSheetDialog.dismiss()
            }
        }
    }

    override fun getBundleToRestore(): Bundle {
        return Bundle().apply {
            // Saves only the current selection, which is the default SelectableContent if nothing
            // was picked.
            putParcelable("selectable", viewHolder.selectableContent)
        }
    }

    override fun restoreFromBundle(bundle: Bundle) {
        // Reads the nested bundle stored per block input key; if the bundle or its entry is
        // missing, the block keeps its current state.
        bundle.getBundle("blocks_nav_" + blockInputKey)?.let { bundle ->
            bundle.getParcelable<SelectableContent>("selectable")?.let { selectable ->
                if (selectable.id.isNotEmpty()) {
                    viewHolder.selectableContent = selectable
                    viewHolder.selectBlockText.text = selectable.title
                }
            }
        }
    }

    fun createBottomSheetDialog(
        context: Context,
        title: String,
        listOfItems: List<SelectableContent>,
        listener: SelectBlockItemListener
    ): BottomSheetDialog {
        return BottomSheetDialog(context)
            .apply {
                setContentView(R.layout.bottom_list_sheet)

                // Swaps the background of the Material bottom sheet container for the block's
                // shape, and tints it only in contrast mode.
                window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.apply {
                    setBackgroundResource(R.drawable.shape_block_select)

                    if (contrastModeHelper.isContrastMode()) {
                        setBackgroundTintList(ColorStateList.valueOf(
                            contrastModeHelper.colorFor(ContrastModeColor.Background3)
                        ))
                    }
                }
            }
            .withTitle(title)
            .withItems(listOfItems, listener)
    }

    /**
     * Declared as a member extension so it can reach contrastModeHelper; if the layout lacks the
     * title view, the title is silently skipped.
     */
    fun BottomSheetDialog.withTitle(title: String): BottomSheetDialog {
        apply {
            findViewById<TextView>(R.id.selectableBlockListTitle)?.apply {
                text = title

                if (contrastModeHelper.isContrastMode()) {
                    setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground1))
                }
            }
        }

        return this
    }

    fun BottomSheetDialog.withItems(
        selectableItems: List<SelectableContent>,
        selectBlockItemListener: SelectBlockItemListener
    ): BottomSheetDialog {
        apply {
            // If this lookup returns null, the adapter is still built but never attached, so the
            // list shows nothing.
            val recyclerView = findViewById<RecyclerView>(R.id.selectableBlockListRecyclerView)
            val selectBlockAdapter = SelectBlockAdapter(
                selectableItems,
                selectBlockItemListener,
                ContrastModeHelper()
            )

            recyclerView?.apply {
                // The dialog's context is used, not the list's own one
                addItemDecoration(SelectBlockItemDecoration(this@withItems.context))
                adapter = selectBlockAdapter

                // Uses a vertical linear layout, so items stack one per row in list order.
                val linearLayoutManager = LinearLayoutManager(this@withItems.context)
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                layoutManager = linearLayoutManager
            }
        }

        return this
    }

    fun updateBlockText(text: String) {
        viewHolder.selectBlockText.text = text
    }

    class SelectBlockViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val selectBlockText: TextView = blockView.findViewById(R.id.selectBlockText)
        val selectBlockDivider: View = blockView.findViewById(R.id.selectBlockDivider)

        /**
         * Placeholder value until the user picks an item or a restore sets one.
         */
        var selectableContent: SelectableContent = SelectableContent()

        /**
         * The submitted value is the item's id only; its title is used just for display.
         */
        override val inputValue: Any? get() {
            return selectableContent.id
        }
    }

    interface SelectBlockItemListener {
        fun onSelectBlockItemSelected(selectableContent: SelectableContent)
    }

    lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     * Delegates to the base class's withViewHolder so a prepared holder can be attached from
     * outside.
     */
    fun setViewHolder(viewHolder: SelectBlockViewHolder) {
        withViewHolder(viewHolder)
    }
}
