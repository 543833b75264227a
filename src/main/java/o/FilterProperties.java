package o;

/** Properties of a filter event: whether filtering is on and the value it was set to. */
public class FilterProperties extends EventProperties {
    public boolean enabled;
    public boolean value;
}
