package com.rensatra.tick.Component;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Fits the text to the view by shrinking its size in 2 px steps, never below minTextSize, and at
 * that floor can cut the text and append "...".
 */
public class AutoResizeTextView extends TextView {

	private boolean pendingResize = false;
	private float maxTextSize = 0;
	private float minTextSize = 3;
	private float spacingMultiplier = 1.0f;
	private float spacingAdd = 0.0f;
	private boolean enableEllipsis = true;

	private float defaultTextSize;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Starts with the size the attributes give; the setTextSize overrides keep this value
		// current, and the resize loop starts from it.
		defaultTextSize = getTextSize();
	}

	private int measureTextHeight(CharSequence text, TextPaint refTextPaint,
			int targetWidth, float fontSize) {
		// Measures with a copy so that trying sizes never changes the size of the view's own
		// paint.
		TextPaint test = new TextPaint(refTextPaint);
		test.setTextSize(fontSize);
		StaticLayout layout = new StaticLayout(text, test, targetWidth,
				Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);
		return layout.getHeight();
	}

	private void resizeText(int width, int height) {

		CharSequence text = getText();
		// Do not resize if the view does not have dimensions or there is no
		// text
		if (text == null || text.length() == 0 || height <= 0 || width <= 0) {
			return;
		}

		// Do not resize if no text size has been set
		if (defaultTextSize == 0) {
			return;
		}

		TextPaint paint = getPaint();
		float originalTextSize = paint.getTextSize();
		// A maxTextSize of 0 or less means no cap.
		float targetTextSize = (maxTextSize > 0) ? Math.min(defaultTextSize,
				maxTextSize) : defaultTextSize;

		int textHeight = measureTextHeight(text, paint, width, targetTextSize);
		while (textHeight > height && targetTextSize > minTextSize) {
			// Clamped so the loop always ends at minTextSize; e.g. default 8, min 3 tries 8, 6, 4,
			// 3.
			targetTextSize = Math.max(targetTextSize - 2, minTextSize);
			textHeight = measureTextHeight(text, paint, width, targetTextSize);
		}
		// Truncates only when even the smallest size still overflows the height.
		if (enableEllipsis && targetTextSize == minTextSize
				&& textHeight > height) {
			// we are starting to reduce the text size beyond what is
			// display friendly. enable ellipses.
			TextPaint textPaint = new TextPaint(paint);
			StaticLayout layout = new StaticLayout(text, textPaint, width,
					Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd,
					false);

			if (layout.getLineCount() > 0) {
				// The line at y == height may be cut off, so the one before it is kept; -1 means
				// not even the first line fits, and the text becomes empty.
				int lastLine = layout.getLineForVertical(height) - 1;
				String ellipsizedText = "";
				if (lastLine < 0) {
					ellipsizedText = "";
				} else {
					int start = layout.getLineStart(lastLine);
					int end = layout.getLineEnd(lastLine);
					float lineWidth = layout.getLineWidth(lastLine);
					// reserve space for ellipses
					float ellipseWidth = paint.measureText("...");
					// Drops characters from the end until the line plus "..." fits the width.
					while (width < lineWidth + ellipseWidth) {
						end = end - 1;
						lineWidth = paint.measureText(text.subSequence(start,
								end + 1).toString());
					}
					ellipsizedText = text.subSequence(0, end) + "...";
				}
				setText(ellipsizedText);
			}

		}

		// Must follow setText, because onTextChanged puts back the default size; the superclass's
		// setter leaves defaultTextSize as it is, so the next text starts from the full size again.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
		setLineSpacing(spacingAdd, spacingMultiplier);

		// Reset force resize flag
		pendingResize = false;
	}

	// Resize text after measuring
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Compound paddings include drawables, so the limits are the real text area.
		if (changed || pendingResize) {
			int widthLimit = (right - left) - getCompoundPaddingLeft()
					- getCompoundPaddingRight();
			int heightLimit = (bottom - top) - getCompoundPaddingBottom()
					- getCompoundPaddingTop();
			resizeText(widthLimit, heightLimit);
		}
		// Runs after resizing so the layout uses the new size.
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			// Only marks the view; the resize itself happens in the next onLayout.
			pendingResize = true;
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		pendingResize = true;
		if (defaultTextSize > 0) {
			// Since the text has changed, we should reset the maxTextSize to
			// the default text size as well
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
			maxTextSize = defaultTextSize;
		}
	}

	/**
	 * Resizes the text to fit the view's current size minus its paddings.
	 */
	public final void resizeToBounds() {
		// Resize the text by removing paddings from the width and height to
		// client area for text
		int heightLimit = getHeight() - getPaddingBottom() - getPaddingTop();
		// Uses plain padding, unlike onLayout, which subtracts compound padding.
		int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();
		resizeText(widthLimit, heightLimit);
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		// Cached so that measuring uses the same spacing as drawing.
		spacingMultiplier = mult;
		spacingAdd = add;
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		defaultTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// getTextSize returns pixels whatever the unit, so defaultTextSize is always in px.
		defaultTextSize = getTextSize();
	}
}
