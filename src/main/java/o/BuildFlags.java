package o;

/** Build-time switches of this build. */
public final class BuildFlags {
    /** False: this is a release build. */
    public static final boolean DEBUG = false;

    private BuildFlags() {
    }
}
