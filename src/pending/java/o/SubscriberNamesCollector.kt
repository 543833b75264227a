/*
 * Turns each subscriber list into a list of name pairs. Screen-share subscribers are dropped, each
 * remaining one is looked up in the coordinator's current name map, and the local user's entry is
 * put first.
 */
package o

import com.opentok.android.Stream
import com.opentok.android.Subscriber
import kotlinx.coroutines.flow.FlowCollector

class SubscriberNamesCollector(
    private val downstream: FlowCollector<List<Pair<String, String>?>>,
    private val viewModel: VideoCallViewModel
) :
    FlowCollector<List<Subscriber>> {

    override suspend fun emit(value: List<Subscriber>) {
        // Subscribers with no stream are kept, because the null-safe comparison gives false for
        // them.
        downstream.emit(value
            .filterNot { it.stream?.streamVideoType == Stream.StreamVideoType.StreamVideoTypeScreen }
            .map { viewModel.coordinator.nameLookup.current()[it] }
            .toMutableList()
            .apply {
                // Index 0 always holds the local user's id paired with youLabel, so even an empty
                // subscriber list emits one entry.
                add(0, viewModel.repository.activeEvent.user.id to viewModel.youLabel)
            }
        )
    }
}
