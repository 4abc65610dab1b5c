/*
 * Draws text cut to fit its line limit with an ellipsis. onTextChanged, setMaxLines and
 * onSizeChanged only mark the result stale, and onDraw does the cutting through resetText just
 * before drawing. resetText measures candidate strings with a StaticLayout at the padded width and
 * sets the shortened text with programmaticChange raised, so that onTextChanged does not record it
 * as new full text.
 */
package com.health.healthmobile.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that ends text running past its maximum number of lines with an ellipsis. The full
 * text is kept aside and the shortened one is worked out again before drawing whenever the text,
 * the line limit or the size changes.
 */
public class EllipsizingTextView extends TextView {

	private static final String ELLIPSIS = "\u2026";

	// No field initializers: the TextView constructor already calls setText and setMaxLines,
	// and an initializer would run afterwards and undo what they recorded.
	private String fullText;
	/**
	 * True when the shown text may no longer match fullText at the current width and line limit;
	 * only resetText clears it.
	 */
	private boolean isStale;
	/**
	 * Raised only while resetText calls setText, so onTextChanged can tell its own shortening
	 * apart from text set by callers.
	 */
	private boolean programmaticChange;

	public EllipsizingTextView(Context context) {
		super(context);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (!programmaticChange) {
			fullText = text.toString();
			isStale = true;
		}
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		isStale = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		isStale = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isStale)
			resetText();
		super.onDraw(canvas);
	}

	private void resetText() {
		// fullText is null until a text change has been seen, and then the current text is used as
		// it is.
		String workingText = fullText != null ? fullText : getText().toString();
		int maxLines = getMaxLines();
		// When there is no positive line limit, or layout has not yet given a width, nothing is
		// cut and the full text is put back.
		if (maxLines > 0 && getWidth() > 0) {
			Layout layout = createWorkingLayout(workingText);
			if (layout.getLineCount() > maxLines) {
				// Cut at the end of the last allowed line, then drop characters until the
				// ellipsis fits as well
				workingText = workingText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
				// If even one character plus the ellipsis needs too many lines, the loop empties
				// the text and the ellipsis is shown alone.
				while (workingText.length() > 0
						&& createWorkingLayout(workingText + ELLIPSIS).getLineCount() > maxLines)
					workingText = workingText.substring(0, workingText.length() - 1).trim();
				workingText = workingText + ELLIPSIS;
			}
		}
		// setText runs only when the text differs, so a draw that finds nothing to change does not
		// set the text again.
		if (!workingText.equals(getText().toString())) {
			programmaticChange = true;
			try {
				setText(workingText);
			} finally {
				programmaticChange = false;
			}
		}
		isStale = false;
	}

	private Layout createWorkingLayout(String workingText) {
		// Clamped at zero so padding wider than the view never gives StaticLayout a negative
		// width.
		int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
		return new StaticLayout(workingText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), false);
	}
}
