/*
 * Immutable holder for three nullable Integer values and three booleans, with a mutable Builder
 * whose public fields have the same names and types.
 */
package app;

public class ColorResource {
    public final Integer secondaryValue;
    public final Integer primaryValue;
    public final Integer tertiaryValue;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    public final boolean tertiaryFlag;

    /**
     * Fields are assigned one to one from the arguments; null Integers are accepted and stored as
     * null.
     */
    public ColorResource(Integer primaryValue, Integer secondaryValue, Integer tertiaryValue, boolean primaryFlag, boolean secondaryFlag, boolean tertiaryFlag) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.tertiaryValue = tertiaryValue;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.tertiaryFlag = tertiaryFlag;
    }

    /**
     * Its defaults are null for every value and false for every flag; callers copy these fields
     * into the ColorResource constructor themselves.
     */
    public static class Builder {
        public Integer primaryValue = null;
        public Integer secondaryValue = null;
        public Integer tertiaryValue = null;
        public boolean primaryFlag = false;
        public boolean secondaryFlag = false;
        public boolean tertiaryFlag = false;
    }
}
