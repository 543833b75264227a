package app;

/** One entry of an {@link ItemDescriptor}'s item list. */
public final class ItemEntry {
}
