/*
 * Three independent yes-or-no tests applied to a getEmptyName value.
 */
package o;

public interface NameMatcher {
    boolean matchesSecondary(getEmptyName arg);

    boolean matchesPrimary(getEmptyName arg);

    boolean matchesTertiary(getEmptyName arg);
}
