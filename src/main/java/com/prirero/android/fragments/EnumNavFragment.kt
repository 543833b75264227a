/*
 * Shows an enum navigation document in a fragment. onCreateView builds and renders an EnumNavView
 * and keeps it in navView. The receiver from getAppReloadReceiver sends notifications to onNotify,
 * which re-renders, and document changes to onDocumentChanged, which starts LoadEnumDocTask for
 * the home fragment and re-renders otherwise. isEnumHomeFragment compares the document id with a
 * string built by the companion's decode, which keeps its working values in shared DecodeState
 * fields under one lock.
 */
package com.prirero.android.fragments

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.AndroidCharacter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prirero.android.R
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.utils.ReloadTriggers
import o.BackgroundTask
import common.DecodeState
import o.EnumNavRenderer as EnumNavView
import common.BufferedReloadReceiver as FragmentReloadReceiver

/**
 * Fragment that shows an [EnumNavDoc].
 */
class EnumNavFragment: NavFragment<EnumNavDoc, EnumNavView>() {

    /**
     * Starts from the base class's triggers and adds every trigger of each header's and each
     * element's dataSource. Entries without a data source add nothing, and with no navDoc the base
     * set is returned unchanged.
     */
    override fun getReloadTriggers(): ReloadTriggers {
        val triggers = super.getReloadTriggers()
        val navDoc = this.navDoc ?: return triggers

        // The cast is unchecked, so a navDoc of any other type throws ClassCastException here.
        val enumNavDoc = navDoc as EnumNavDoc

        for (header in enumNavDoc.headers) {
            if (header.dataSource != null) {
                triggers.addAll(header.dataSource!!.reloadTriggers)
            }
        }

        for (elem in enumNavDoc.elements) {
            if (elem.dataSource != null) {
                triggers.addAll(elem.dataSource!!.reloadTriggers)
            }
        }

        return triggers
    }

    /**
     * Reload triggers cause no action in this fragment; re-rendering happens only through onNotify
     * and onDocumentChanged.
     */
    override fun onReloadTriggered() {
        // No-Op
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        hasToolbar = !isSpotmanFragment
        val view = inflateFragmentView(inflater, container, R.layout.enumnav_fragmenet)
        val fragmentRoot = view as ViewGroup
        // The renderer gets this fragment, the current navDoc and the inflated root, and renders
        // once here. It is stored in navView so later notifications re-render this same instance
        // instead of building a new one.
        val renderedView = EnumNavView(this, navDoc, fragmentRoot).apply {
            render()
        }

        navView = renderedView

        return renderedView.getView()
    }

    /**
     * False while navDoc is null; otherwise the decoded string is compared with the document id,
     * ignoring case, and the decode arguments are computed at runtime through platform calls.
     */
    protected val isEnumHomeFragment: Boolean
        get() = if (navDoc == null) false else decode(
            (AndroidCharacter.getMirror('0').code - 29).toByte(),
            Drawable.resolveOpacity(0, 0) + 9,
            charArrayOf()
        ).intern().equals((navDoc as EnumNavDoc?)!!.id, ignoreCase = true)

    /**
     * Each call returns a new receiver. onNotify and onNotificationData both only re-render and
     * ignore the notification payload, while document changes are forwarded with their list.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        return object : FragmentReloadReceiver() {
            override fun onNotify() {
                this@EnumNavFragment.onNotify()
            }

            override fun onNotificationData(notificationsData: Map<String, ArrayList<HashMap<String, Any>>>?) {
                this@EnumNavFragment.onNotify()
            }

            override fun onDocumentChanged(changedDocs: List<HashMap<String, Any>>) {
                this@EnumNavFragment.onDocumentChanged(changedDocs)
            }
        }
    }

    /**
     * changedDocs is never inspected: the home fragment reloads its document in the background,
     * and any other fragment re-renders its existing view.
     */
    protected fun onDocumentChanged(changedDocs: List<HashMap<String, Any>>?) {
        if (isEnumHomeFragment) {
            LoadEnumDocTask().execute()
        } else {
            val homeView = navView
            if (homeView != null) {
                homeView!!.render()
            }
        }
    }

    /**
     * Does nothing until onCreateView has stored a renderer in navView.
     */
    protected fun onNotify() {
        val homeView = navView
        if (homeView != null) {
            homeView!!.render()
        }
    }

    inner class LoadEnumDocTask : BackgroundTask() {

        private var enumNavDoc: EnumNavDoc? = null

        override fun doInBackground() {
            (navDoc as EnumNavDoc).id
        }

        /**
         * Hands the task's document to the fragment through setNavDoc and to the renderer before
         * re-rendering, so both hold the same document.
         */
        override fun onSuccess() {
            setNavDoc(enumNavDoc)
            val fragView = navView
            if (fragView != null) {
                fragView!!.navDoc = enumNavDoc
                fragView!!.render()
            }
        }
    }

    companion object {

        private val TAG = "EnumNavFragment"
        /**
         * The code of key is the grid width tk: a char code c sits at row c / tk and column c %
         * tk, and table is read row-major at row * tk + column.
         */
        private val table: CharArray
        private val key: Char = '\u0003'

        init {

            table = charArrayOf()

        }

        /**
         * Decodes [input] two characters at a time against [table]; pairs of equal
         * characters and a trailing odd character are only shifted back by [shift].
         */
        private fun decode(shift: Byte, length: Int, input: CharArray): String {
            // The lock serializes callers, because every intermediate value lives in DecodeState
            // fields that all callers share.
            synchronized(DecodeState.lock) {
                val chArr = table
                val tk = key.code
                val out = CharArray(length)
                var len = length
                // An odd length leaves its last char to be shifted on its own; for length 5,
                // out[4] is shifted and the pairs start at 0 and 2.
                if (len % 2 != 0) {
                    len--
                    out[len] = (input[len].code - shift).toChar()
                }
                if (len > 1) {
                    // The index is reset because DecodeState keeps its value from the previous
                    // call.
                    DecodeState.index = 0
                    while (DecodeState.index < len) {
                        DecodeState.first = input[DecodeState.index]
                        DecodeState.second = input[DecodeState.index + 1]
                        run {
                            // A pair of equal chars is only shifted back and never looked up in
                            // table.
                            if (DecodeState.first == DecodeState.second) {
                                out[DecodeState.index] = (DecodeState.first.code - shift).toChar()
                                out[DecodeState.index + 1] = (DecodeState.second.code - shift).toChar()
                                return@run
                            }
                            // With tk = 3, code 7 gives row 7 / 3 = 2 and column 7 % 3 = 1.
                            DecodeState.firstRow = DecodeState.first.code / tk
                            DecodeState.firstColumn = DecodeState.first.code % tk
                            DecodeState.secondRow = DecodeState.second.code / tk
                            DecodeState.secondColumn = DecodeState.second.code % tk
                            // Same column: each row moves up one and wraps, so row 0 becomes tk -
                            // 1.
                            if (DecodeState.firstColumn == DecodeState.secondColumn) {
                                DecodeState.firstRow = (DecodeState.firstRow + tk - 1) % tk
                                DecodeState.secondRow = (DecodeState.secondRow + tk - 1) % tk
                                out[DecodeState.index] = chArr[DecodeState.firstRow * tk + DecodeState.firstColumn]
                                out[DecodeState.index + 1] = chArr[DecodeState.secondRow * tk + DecodeState.secondColumn]
                            } else {
                                if (DecodeState.firstRow == DecodeState.secondRow) {
                                    // Same row: each column moves left one and wraps in the same
                                    // way.
                                    DecodeState.firstColumn = (DecodeState.firstColumn + tk - 1) % tk
                                    DecodeState.secondColumn = (DecodeState.secondColumn + tk - 1) % tk
                                    out[DecodeState.index] = chArr[DecodeState.firstRow * tk + DecodeState.firstColumn]
                                    out[DecodeState.index + 1] = chArr[DecodeState.secondRow * tk + DecodeState.secondColumn]
                                    return@run
                                } else {
                                    // Otherwise the columns are swapped; with tk = 3, cells (2,1)
                                    // and (0,2) give table entries (2,2) and (0,1).
                                    out[DecodeState.index] = chArr[DecodeState.firstRow * tk + DecodeState.secondColumn]
                                    out[DecodeState.index + 1] = chArr[DecodeState.secondRow * tk + DecodeState.firstColumn]
                                }
                            }
                        }
                        // return@run only leaves the pair's block, so every path reaches this
                        // step.
                        DecodeState.index += 2
                    }
                }
                return String(out)
            }
        }
    }
}
