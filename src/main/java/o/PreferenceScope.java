package o;

/** Which preferences a setting lives in: DEFAULT is the app's default shared preferences. */
public enum PreferenceScope {
    DEFAULT
}
