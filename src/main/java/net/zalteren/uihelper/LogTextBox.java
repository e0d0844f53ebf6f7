package net.zalteren.uihelper;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text box of the update log; it scrolls vertically as lines are added.
 */
public class LogTextBox extends TextView {

	public LogTextBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A TextView scrolls its text only with a movement method like this one set.
		setMovementMethod(new ScrollingMovementMethod());
		setVerticalScrollBarEnabled(true);
	}
}
