/*
 * Meeting response states, each with a lowercase label matched against the block's status string.
 */
package com.prirero.android.modules.meeting

enum class MeetingStatusType(private val label: String) {
    YES("yes"), NO("no"), MAYBE("maybe"), UNKNOWN("unknown");

    companion object {
        fun labelOf(type: MeetingStatusType): String {
            return type.label
        }
    }
}
