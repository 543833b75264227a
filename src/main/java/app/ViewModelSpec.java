/*
 * An abstract, accessor-only shape for a view model, grouped into three nested abstract types that
 * callers reach through labels(), details() and flags(). It holds no state and no logic of its
 * own, and concrete subclasses supply every value, including the long timestamps in Details.
 */
package app;

public abstract class ViewModelSpec {
    public abstract static class Flags {
        public abstract String key();
        public abstract String token();
        public abstract boolean active();
    }

    public abstract static class Details {
        public abstract String path();
        public abstract String type();
        public abstract String name();
        public abstract boolean isEnabled();
        public abstract int size();
        public abstract int count();
        public abstract int level();
        public abstract long updatedAt();
        public abstract long createdAt();
    }

    public abstract static class Labels {
        public abstract int id();
        public abstract String caption();
        public abstract String title();
        public abstract String subtitle();
        public abstract String description();
        public abstract String hint();
    }

    public abstract Labels labels();
    public abstract Details details();
    public abstract Flags flags();
}
