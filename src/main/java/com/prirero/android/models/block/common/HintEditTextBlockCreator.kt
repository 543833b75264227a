package com.prirero.android.models.block.common

import android.view.ViewGroup
import android.widget.EditText
import com.prirero.android.models.block.BlockContent
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.roche.mytrialconnect.R
import o.SystemUtils

/** A block of one text field; its input value is the text typed into it. */
class HintEditTextBlockCreator :
    NewBlockCreator<BlockContent, HintEditTextBlockCreator.HintEditTextViewHolder>() {

    /** Moves the focus into the text field and opens the soft keyboard on it. */
    fun focusEditTextAndShowSoftKeyboard() {
        viewHolder.editText.requestFocus()
        SystemUtils.showKeyboard(viewHolder.editText.context, viewHolder.editText)
    }

    class HintEditTextViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val editText: EditText = blockView.findViewById(R.id.editText)

        override val inputValue: Any?
            get() = editText.text?.toString()
    }
}
