package app;

/**
 * Params with one boolean, which NavSearchEvent sets to false.
 */
public final class SearchParams extends EventParams {
    public boolean flag;
}
