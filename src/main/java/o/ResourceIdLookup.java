package o;

/**
 * Looks resource ids up by name and names by id.
 */
public interface ResourceIdLookup {
    boolean containsName(String resourceName);

    int getId(String resourceName);

    String getName(int resourceId);
}
