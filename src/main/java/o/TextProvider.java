/*
 * Read-write contract for a single string, layered on BottomDecoration.
 */
package o;

public interface TextProvider
extends BottomDecoration {
    public String getText();

    public void setText(String text);
}
