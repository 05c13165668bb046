/*
 * CheckBox that acts as its own OnCheckedChangeListener and passes each change to up to three
 * optional listeners, in the order change, check, toggle.
 */
package app.obdevan.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/** Check box that reports each new state to the listeners set on it. */
public class ZCheckBox extends CheckBox implements CompoundButton.OnCheckedChangeListener {
	private CheckChangeListener changeListener;
	private CheckListener checkListener;
	private ToggleListener toggleListener;

	public ZCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Setting another OnCheckedChangeListener later replaces this one and silences all three
		// listeners.
		setOnCheckedChangeListener(this);
	}

	/**
	 * Each setter holds a single listener: a new one replaces the old, and null turns it off.
	 */
	public final void setOnCheckChangeListener(CheckChangeListener l) {
		changeListener = l;
	}

	public final void setOnCheckListener(CheckListener l) {
		checkListener = l;
	}

	public final void setOnToggleListener(ToggleListener l) {
		toggleListener = l;
	}

	@Override
	public void onCheckedChanged(CompoundButton b, boolean checked) {
		if (changeListener != null)
			changeListener.onCheckChanged(checked);
		if (checkListener != null)
			checkListener.onCheckChanged(checked);
		if (toggleListener != null)
			toggleListener.onToggle(checked);
	}
}
