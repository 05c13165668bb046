/*
 * Recolors the chat send button while it is pressed. Up and cancel both restore the resting
 * colors. Any other touch action gives it the translucent accent with the default text color.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class ChatBoxTouchListener implements View.OnTouchListener {
	final ChatBox chatBox;
	ChatBoxTouchListener(ChatBox chatBox) {this.chatBox = chatBox;}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		
		case MotionEvent.ACTION_CANCEL:
			chatBox.sendButton.setBackgroundColor(Color.parseColor("#eeffffff"));
			chatBox.sendButton.setTextColor(ThemeColors.darkText);
			break;
		default:
			chatBox.sendButton.setBackgroundColor(ThemeColors.getTranslucentAccent());
			chatBox.sendButton.setTextColor(ThemeColors.defaultTextColor);
			break;
		}
		// Returning false leaves the event unconsumed, so the button's normal click handling still
		// runs.
		return false;
	}
}
