/*
 * Text input field that starts at text size 13 in every constructor and can switch its background
 * between an error border and a default border drawable.
 */
package com.rensatra.tick.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.rensatra.alfaadhi.R;

public class NxGEditText extends EditText {

	public NxGEditText(Context context)
	{
		super(context);
		// The one-argument setTextSize uses scaled pixels, so 13 grows with the user's font scale.
		this.setTextSize(13.0F);
	}

	public NxGEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setTextSize(13.0F);
	}

	public NxGEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTextSize(13.0F);
	}

	// Shows the error border
	public final void applyErrorStyle()
	{
		// Only the error style sets this 10-pixel left padding.
		this.setPadding(10, 0, 0, 0);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.errorborder));
	}

	// Restores the default border
	public final void applyDefaultStyle()
	{
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.defaultborder));
	}

}
