/*
 * provide builds a new DefaultProvidedService on each call and returns it as a ProvidedService.
 * Builder exposes one shared RehashProvider plus mutable fields.
 */
package o;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RehashProvider implements ObjectProvider<ProvidedService> {
    @Override
    public final Object provide() {

        DefaultProvidedService xProviderModule = new DefaultProvidedService();
        // The object was just constructed, so this check cannot fail here.
        Objects.requireNonNull(xProviderModule, "Cannot return null from a non-@Nullable @Provides method");
        return (ProvidedService) xProviderModule;
    }

    public static final class Builder {
        /**
         * One RehashProvider shared by every user of Builder.INSTANCE.
         */
        static public final RehashProvider INSTANCE = new RehashProvider();
        public boolean enabled;
        public Entries.Entry reader;
        public int[] values = null;
        public int offset = 0;
        public int limit = 0;
        public int level;
        public int first;
        public int second;
        public int third;
        public int size;
        public final List<Entries.Entry> entries = new ArrayList<>();


    }
}
