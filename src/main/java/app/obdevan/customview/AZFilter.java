/*
 * Each setter stores its flag and rewrites the text at once; the constructor draws the default a-z
 * label.
 */
package app.obdevan.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Sort button: shows the order a list is in, by name a-z / z-a, or by date. */
public class AZFilter extends TextView {
	private boolean byName = true, ascending = true;

	public AZFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		show();
	}

	public final void setAlphabetical(boolean alphabetical) {
		// Alias of setByName.
		setByName(alphabetical);
	}

	public final void setByName(boolean byName) {
		this.byName = byName;
		show();
	}

	public final void setAscending(boolean ascending) {
		this.ascending = ascending;
		show();
	}

	private void show() {
		// Example: byName false and ascending true shows old.
		setText(byName ? (ascending ? "a-z" : "z-a") : (ascending ? "old" : "new"));
	}
}
