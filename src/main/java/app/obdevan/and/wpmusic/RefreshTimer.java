/*
 * Polls chat messages using a 60-second countdown that ticks every 3 seconds. Each tick starts a
 * fetch, and when the countdown finishes it restarts the chat's refresh timer.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;

public final class RefreshTimer extends CountDownTimer {
	final ChatBox chatBox;
	RefreshTimer(ChatBox chatBox) {super(60000, 3000); this.chatBox = chatBox;}
	@Override
	public final void onFinish() {
		chatBox.refreshTimer.start();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		new FetchMessagesTask(chatBox).execute();
	}
}
