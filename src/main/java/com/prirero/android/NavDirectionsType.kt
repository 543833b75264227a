/*
 * Maps each navigation direction string to a navigation action id and the fragment class it opens.
 * The enum is keyed by `navString`: `fromString` scans the constants for an exact match and falls
 * back to `UNKNOWN`, which routes to the blank fragment. Unmatched strings are reported to
 * `CrashReporter` instead of thrown, so callers always get a usable constant. `NavDirectionInfo`
 * is a separate mutable holder for a direction's display data, such as label, icon, position and
 * priority.
 */
package com.prirero.android

import com.roche.mytrialconnect.R
import com.prirero.android.fragments.BlankFragment
import com.prirero.android.fragments.BlocksListNavFragment
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.fragments.CarouselNavFragment
import com.prirero.android.fragments.DocumentNavFragment
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.fragments.ListNavFragment
import com.prirero.android.fragments.LoadingFragment
import com.prirero.android.fragments.MediaNavFragment
import com.prirero.android.fragments.ScanNavFragment
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.fragments.WebViewNavFragment
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.android.fragments.conversation.NewMessageNavFragment
import com.prirero.android.modules.meeting.NewMeetingNavUi
import com.prirero.android.modules.qrscanner.ScannerNavFragment
import com.prirero.android.notes.NoteNavUi

import kotlin.jvm.JvmStatic

import o.CrashReporter
import common.NavPosition

/**
 * `fragmentName` defaults to `fragmentClass.name`, the fully qualified JVM name, so for `EnumNav`
 * it is the package-qualified name of `EnumNavFragment`; no constant overrides it.
 */
enum class NavDirectionsType(
    val navString: String,
    val fragmentDestination: Int,
    val fragmentClass: Class<*>,
    val fragmentName: String = fragmentClass.name
) {
    EnumNav("enum_nav", R.id.to_fragment_enum, EnumNavFragment::class.java),
    BlocksNav("blocks_nav", R.id.to_fragment_blocks, BlocksNavFragment::class.java),
    /**
     * Lookups match on `navString`, not the constant name, so "blocks_list_nav" resolves here even
     * though the constant is called `BetterBlocksNav`.
     */
    BetterBlocksNav("blocks_list_nav", R.id.to_fragment_blocks_list, BlocksListNavFragment::class.java),
    ConversationNav("conversation_nav", R.id.to_fragment_conversation, ConversationNavFragment::class.java),
    CarouselNav("carousel_nav", R.id.to_fragment_carousel, CarouselNavFragment::class.java),
    ListNav("list_nav", R.id.to_fragment_list_nav, ListNavFragment::class.java),
    NoteNav("note_nav", R.id.to_fragment_note, NoteNavUi::class.java),
    NewMessageNav("newmessage_nav", R.id.to_fragment_new_message, NewMessageNavFragment::class.java),
    NewMeetingNav("newmeeting_nav", R.id.to_fragment_new_meeting, NewMeetingNavUi::class.java),
    ScanNav("scan_nav", R.id.to_fragment_scan, ScanNavFragment::class.java),
    ScannerNav("scanner_nav", R.id.to_fragment_scanner, ScannerNavFragment::class.java),
    SessionsNav("sessionslist_nav", R.id.to_fragment_sessions, SessionsNavFragment::class.java),
    AgendaNav("agenda_nav", R.id.to_fragment_agenda, AgendaNavFragment::class.java),
    WebViewNav("webview_nav", R.id.to_fragment_webView, WebViewNavFragment::class.java),
    DocumentNav("document_nav", R.id.to_fragment_document, DocumentNavFragment::class.java),
    MediaNav("media_nav", R.id.to_fragment_media, MediaNavFragment::class.java),
    LoadingNav("downloading_nav", R.id.to_fragment_loading, LoadingFragment::class.java),
    /**
     * `UNKNOWN` is the last constant, so the lookup loop reaches it only after every real
     * direction has failed to match.
     */
    UNKNOWN("", R.id.to_fragment_blank, BlankFragment::class.java);

    companion object {
        /**
         * Lets Java callers write `NavDirectionsType.fromString(...)` without going through
         * `Companion`.
         */
        @JvmStatic
        fun fromString(directionString: String?): NavDirectionsType {
            // A linear scan over all 18 constants; since every `navString` is distinct, the first
            // match is the only match.
            for (directionType in values()) {
                // The comparison is case-sensitive and null-safe: "Agenda_nav" matches nothing,
                // and a null argument never equals any `navString`, so both fall through to the
                // report and `UNKNOWN`.
                if (directionType.navString == directionString) {
                    return directionType
                }
            }


            // The navigation bar has no direction of its own, so it is not reported
            if (directionString != "navigation_bar_nav") {
                // The exception is recorded, not thrown, so navigation goes on to the blank
                // fragment instead of crashing.
                CrashReporter.getInstance().recordException(
                    java.lang.IllegalStateException("Trying to get direction from: $directionString")
                )
            }

            return UNKNOWN
        }
    }

    /**
     * A nested, non-inner class: it holds no reference to any enum constant. Its private no-arg
     * constructor cannot be called from outside, so instances come only from the full constructor.
     */
    class NavDirectionInfo {
        private constructor()

        /**
         * In a class with no primary constructor, the property initializers below run before this
         * body, so these assignments overwrite the null and 0 defaults.
         */
        constructor(
            name: String?, description: String?, id: String?, label: String?, position: NavPosition?,
            icon: String?, tag: String?, path: String?, priority: Int
        ) {
            this.name = name
            this.description = description
            this.id = id
            this.label = label
            this.position = position
            this.icon = icon
            this.tag = tag
            this.path = path
            this.priority = priority
        }


        /**
         * All fields stay mutable after construction, so any holder of an instance can change what
         * a direction shows.
         */
        var name: String? = null
        var description: String? = null
        var id: String? = null
        var label: String? = null
        var position: NavPosition? = null
        var icon: String? = null
        var tag: String? = null
        var path: String? = null
        var priority: Int = 0
    }
}
