package internal;

public interface NamedOption extends BaseOptions {
    /**
     * @return the name of the option.
     */
    String getName() ;

    /**
     * Replaces the value returned by getName.
     */
    void setName(String name) ;
}
