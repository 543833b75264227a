/*
 * Forwards each click to ReaderBasedJsonParser.handleClick with the stored parser, ignoring the
 * clicked view.
 */
package o;

import android.view.View;

public final class ParserClickListener implements View.OnClickListener {

    private ReaderBasedJsonParser parser;

    public ParserClickListener(ReaderBasedJsonParser parser) {
        this.parser = parser;
    }

    @Override
    public final void onClick(View view) {
        ReaderBasedJsonParser.handleClick(parser);
    }
}
