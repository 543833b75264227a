/*
 * Callbacks for player loading, metadata, mute changes and the first rendered frame.
 */
package o;

import java.util.Map;

public interface PlayerEventListener {
    void onLoadingChanged(boolean z);

    void onMetaData(Map<String, Object> map);

    void onMutedStateChanged(boolean z);

    void onRenderedFirstFrame();
}
