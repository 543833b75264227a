/*
 * Calls the view model's handleWhenEnabled or handleWhenDisabled according to isEnabled, passing
 * broadcaster and streamless through unchanged.
 */
package ixlalia

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.readBranch(
    pollViewModel: VirtualSessionViewModel,
    broadcaster: String,
    streamless: Boolean,
) {
    if (pollViewModel.isEnabled) {
        pollViewModel.handleWhenEnabled(
            broadcaster,
            streamless
        )
    } else {
        pollViewModel.handleWhenDisabled(
            broadcaster,
            streamless
        )
    }
}
