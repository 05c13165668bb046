/*
 * TextView carrying a public albumId that callers set and read; the view's own code never uses it.
 */
package app.obdevan.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Home tile: album art as background, or a placeholder text; albumId tells which album it shows. */
public class HomeImageTextView extends TextView {
	public int albumId;

	public HomeImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
