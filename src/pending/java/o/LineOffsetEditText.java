/*
 * Edit text that shows the first entry of a ParsedText and, before each draw, computes a line
 * number for every display line and stores them in a LineNumbering. Numbering starts from the
 * parsed first line offset. It advances on the first display line of each newline-terminated
 * paragraph and on the last line. It is recomputed only when the line count or that offset
 * changes.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import java.util.List;

public class LineOffsetEditText extends BaseEditText {

	private ParsedText parsed;

	private int cachedLineCount;

	private int cachedFirstOffset;

	private LineNumbering escape;

	public LineOffsetEditText(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		requestFocus();
		escape = new LineNumbering();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewUtils.applyStyle(getContext(), this);
	}


	/**
	 * The parsed lines must hold at least one entry. A non-null first entry replaces the text and
	 * puts the cursor at 0. A null one reapplies the current text and restores the previous
	 * selection when its start is in range.
	 */
	public void setText(String value) {
		List<String> lines = (parsed = new ParsedText(value)).lines;
		int position = 0;
		CharSequence first = lines.get(0);
		int start;
		int end;
		if (first != null) {
			start = 0;
			end = 0;
		} else {
			start = getSelectionStart();
			end = getSelectionEnd();
		}
		super.setText(first == null ? getEditableText() : first);
		if (start >= 0 && start <= length()) {
			position = start;
		}
		if (position >= 0 && position <= length()) {
			if (end != start) {
				setSelection(start, end);
				return;
			}
			setSelection(position);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (parsed != null) {
			// Checking against the cached values avoids rebuilding the arrays on every draw.
			if (cachedLineCount != getLineCount() || cachedFirstOffset != parsed.lineOffsets[0]) {
				cachedFirstOffset = parsed.lineOffsets[0];
				cachedLineCount = getLineCount();
				int number = parsed.lineOffsets[0];
				int lineCount = cachedLineCount;
				Layout layout = getLayout();
				String text = getText().toString();
				boolean[] endsWithNewline = new boolean[lineCount];
				escape.markedLines = new boolean[lineCount];
				escape.lineNumbers = new int[lineCount];
				if (!TextUtils.isEmpty(text)) {
					for (int line = 0; line < lineCount; line++) {
						endsWithNewline[line] = text.charAt(layout.getLineEnd(line) - 1) == '\n';
						if (endsWithNewline[line]) {
							// mark the first display line of the paragraph that ends here
							int previous = line - 1;
							// Walks back to the previous paragraph end so the mark lands on the
							// first wrapped line of this paragraph.
							while (previous >= 0 && !endsWithNewline[previous]) {
								previous--;
							}
							escape.markedLines[previous + 1] = true;
						}
					}
					escape.markedLines[lineCount - 1] = true;
					for (int line = 0; line < escape.markedLines.length; line++) {
						if (escape.markedLines[line]) {
							number++;
						}
						escape.lineNumbers[line] = number;
					}
				} else {
					// Empty text gets one unmarked line numbered 1, whatever the offset is.
					escape.markedLines[0] = false;
					escape.lineNumbers[0] = 1;
				}
			}
		}
		super.onDraw(canvas);
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		return super.onKeyDown(i, keyevent);
	}

	@Override
	public boolean onKeyUp(int i, KeyEvent keyevent) {
		return super.onKeyUp(i, keyevent);
	}

	@Override
	public boolean onTextContextMenuItem(int i) {
		return super.onTextContextMenuItem(i);
	}

}
