/*
 * Extends CustomAlertDialog with a helper that adds several text fields in one call through its
 * addEditText, and returns the fields so callers can read them later.
 */
package app.obdevan.customview;

import android.content.Context;
import android.widget.EditText;

/** CustomAlertDialog with a form of text fields. */
public class CustomInputDialog extends CustomAlertDialog {
	public CustomInputDialog(Context context) {
		super(context);
	}

	public CustomInputDialog(Context context, byte unused) {
		super(context, unused);
	}

	/** Adds one field per entry: its text, its hint, and whether it is one line. */
	public final EditText[] addInputFields(String[] texts, String[] hints, boolean[] singleLine) {
		// hints and singleLine must be at least as long as texts, or an
		// ArrayIndexOutOfBoundsException is thrown; the returned fields keep the order of texts.
		final EditText[] e = new EditText[texts.length];
		for (int i = 0; i < texts.length; i++)
			e[i] = addEditText(texts[i], hints[i], singleLine[i]);
		return e;
	}
}
