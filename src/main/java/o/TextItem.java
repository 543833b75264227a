/*
 * A BaseItem holding one text string, read and written through TextProvider; it is null until set.
 */
package o;

public final class TextItem
extends BaseItem
implements TextProvider {
    private String text;

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final void setText(String text) {
        this.text = text;
    }
}
