/*
 * Bare holder for a boolean array and an int array, used by package code.
 */
package o;

public final class EscapeBuffer {

    boolean[] flags;

    int[] codes;
}
