/*
 * Outlined text button with its look set in code: centred white 16dp text and a 3 px white
 * outline, plus a pressed fill once a dialog listener is set. After setDialog and
 * setDialogClickListener, a click goes to the dialog listener, or else dismisses the dialog.
 */
package com.taltelio.android.wp7ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * A flat outlined button; in a WPDialog it calls its dialog listener, which closes the dialog where
 * it means to. A button without a listener closes it.
 */
public class WPButtonView extends WPTextView implements View.OnClickListener {
	private Dialog dialog;
	private DialogInterface.OnClickListener dialogListener;

	public WPButtonView(Context context) {
		this(context, null);
	}

	public WPButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// Padding and stroke width are raw pixels, not dp.
		setPadding(8, 16, 8, 16);
		final GradientDrawable d = new GradientDrawable();
		d.setStroke(3, Color.WHITE);
		setBackground(d);
		setClickable(true);
	}

	final void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/** pressedColor fills the button while it is pressed. */
	final void setDialogClickListener(DialogInterface.OnClickListener listener, int pressedColor) {
		dialogListener = listener;
		final GradientDrawable p = new GradientDrawable();
		p.setColor(pressedColor);
		final StateListDrawable d = new StateListDrawable();
		d.addState(new int[] {android.R.attr.state_pressed}, p);
		// The current outline becomes the default state, so this must run after the constructor's
		// background is set; a second call nests the previous StateListDrawable.
		d.addState(new int[0], getBackground());
		setBackground(d);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener always receives which = 0.
		if (dialogListener != null)
			dialogListener.onClick(dialog, 0);
		else if (dialog != null)
			dialog.dismiss();
	}
}
