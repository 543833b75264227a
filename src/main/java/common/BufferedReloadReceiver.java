package common;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BufferedReloadReceiver extends ThrottledReloadReceiver {

    /**
     * List of awaiting docs changes that should be de-served after current delay expires.
     */
    LinkedList<HashMap<String, Object>> receivedDelayedChanges = new LinkedList<>();
    /**
     * Store for in-app notifications to be send back after delay expires.
     */
    Map<String, ArrayList<HashMap<String, Object>>> receivedDelayedNoticesData = new HashMap<>();

    @Override
    public void handleReloadIntent(Intent intent) {
        final boolean isDocumentChanged = isDocumentChanged(intent);
        final boolean isInAppNotificationFired = isInAppNotificationFired(intent);

        // Outside the throttle window, the intent is delivered at once. A document change wins
        // over a notification if both flags are set.
        if (!shouldDelayUpdate()) { // If delay is not needed right now:
            if (isDocumentChanged) {
                onDocumentChanged(Collections.singletonList(getChangedDocument(intent)));
            }  else if (isInAppNotificationFired) {
                // A single notification is wrapped into the same name-to-list shape used for
                // buffered notices.
                Map<String, ArrayList<HashMap<String, Object>>> dataMap = new HashMap<>();
                ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
                dataList.add(getInAppNotificationData(intent));
                dataMap.put(getInAppNotificationName(intent), dataList);
                onNotificationData(Collections.unmodifiableMap(dataMap));
            } else {
                onNotify();
            }

            // Each immediate delivery starts a new 5 second window.
            markUpdateAsDone();
        } else { // If this packet should trigger delayed reload:
            // Inside the window, intents are buffered. An intent that is neither a change nor a
            // notice is not stored but still schedules the delayed call. If nothing else arrives,
            // that call falls back to onNotify().
            if (isDocumentChanged) { // If it's doc change push it to the queue
                receivedDelayedChanges.add(getChangedDocument(intent));
            } else if (isInAppNotificationFired) { // If it is notification push it in arrays by action name.
                // Notices are grouped by name, and arrival order is kept within each name.
                ArrayList<HashMap<String, Object>> noticeData = receivedDelayedNoticesData.get(getInAppNotificationName(intent));
                if (noticeData == null) {
                    noticeData = new ArrayList<>();
                    receivedDelayedNoticesData.put(getInAppNotificationName(intent), noticeData);
                }
                noticeData.add(getInAppNotificationData(intent));
            }

            issueUpdateDelay();
        }
    }

    /**
     * No-op by default. Subclasses override it to receive notification data.
     */
    protected void onNotificationData(Map<String, ArrayList<HashMap<String, Object>>> noticeDataMap) {

    }

    @Override
    public void onDelayFinished() {
        final boolean hasChanges = !receivedDelayedChanges.isEmpty();
        final boolean hasNoticesData = !receivedDelayedNoticesData.isEmpty();

        if (hasChanges || hasNoticesData) {
            if (hasChanges) {
                // Changes are passed as a copy, since the queue is cleared below.
                onDocumentChanged(Collections.unmodifiableList(new LinkedList<>(receivedDelayedChanges)));
            }
            if (hasNoticesData) {
                // Notices are passed as an unmodifiable view, not a copy, and the map is cleared
                // right after this returns. Implementations must copy anything they keep.
                onNotificationData(Collections.unmodifiableMap(receivedDelayedNoticesData));
            }
        } else {
            onNotify();
        }

        receivedDelayedChanges.clear();
        receivedDelayedNoticesData.clear();

        // Delivery after the delay also opens a new throttle window.
        markUpdateAsDone();
    }

    /**
     * Main override method to serve reloaded document changes to inheritor after delay/throttling.
     * @param documentChanges list of document changes
     */
    protected abstract void onDocumentChanged(List<HashMap<String, Object>> documentChanges);

    /**
     * Fallback method for reload result. Called when a reload brings neither a document change nor an
     * in-app notification.
     */
    protected abstract void onNotify();
}
