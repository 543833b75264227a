/*
 * Process-wide holder of a mutable map from string keys to suggestion data, created on the first
 * getInstance call.
 */
package app;

import com.prirero.android.models.block.common.HintEditTextBlockCreator;

import java.util.HashMap;
import java.util.Map;

public final class SuggestionStore {
    private static SuggestionStore instance;
    private Map<String, HintEditTextBlockCreator.SuggestionData> suggestions = new HashMap<>();

    private SuggestionStore() {
    }

    public static SuggestionStore getInstance() {
        if (instance == null) {
            instance = new SuggestionStore();
        }
        return instance;
    }

    /**
     * Returns the stored map itself, so additions and removals made by one caller are seen by
     * every other user of the instance.
     */
    public final Map<String, HintEditTextBlockCreator.SuggestionData> getSuggestions() {
        return suggestions;
    }
}
