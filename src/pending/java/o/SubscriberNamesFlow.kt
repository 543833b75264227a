/*
 * Adapts the subscriber-list flow into a flow of name pairs. Each collect call subscribes upstream
 * anew and wraps the caller's collector in a fresh SubscriberNamesCollector.
 */
package o

import com.opentok.android.Subscriber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscriberNamesFlow(
    private val upstream: Flow<List<Subscriber>>,
    private val viewModel: VideoCallViewModel
) : Flow<List<Pair<String, String>?>> {

    override suspend fun collect(collector: FlowCollector<List<Pair<String, String>?>>) {
        upstream.collect(
            SubscriberNamesCollector(
                collector,
                viewModel
            )
        )
    }
}
