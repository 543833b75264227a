package o;

/**
 * Result holding a boundary result, a refresh result and an id.
 */
public abstract class PagingResult {
    public abstract BoundaryResult getBoundaryResult();

    public abstract RefreshResult getRefreshResult();

    /**
     * A primitive long, so an id can never be null.
     */
    public abstract long getId();
}
