/*
 * Builds one shared provider index when the class loads, and lookups by class go through it.
 */
package app;

import java.util.ArrayList;
import java.util.List;

public final class ProviderRegistry {
    private static final ComponentIndex registry;

    static {
        List<Provider> providers = new ArrayList<>();
        // Each provider is added only if its isAvailable check passes, in primary, secondary,
        // tertiary order, and the list never changes after the class loads.
        if (PrimaryProvider.isAvailable()) {
            providers.add(new PrimaryProvider());
        }
        if (SecondaryProvider.isAvailable()) {
            providers.add(new SecondaryProvider());
        }
        if (TertiaryProvider.isAvailable()) {
            providers.add(new TertiaryProvider());
        }
        registry = new ComponentIndex(providers);
    }

    public static <T extends Provider> T getProvider(Class<T> cls) {
        return registry.find(cls);
    }
}
