/*
 * Single-method contract that turns one string into another.
 */
package o;

public interface StringMapper {
    String map(String str);
}
