package net.zalteren.uihelper;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text box of the update log; it scrolls vertically as lines are added.
 */
public class LogTextBox extends TextView {

	public LogTextBox(Context context) {
		super(context);
		init();
	}

	/**
	 * Used when inflated from a layout.
	 */
	public LogTextBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setMovementMethod(new ScrollingMovementMethod());
		setVerticalScrollBarEnabled(true);
	}
}
