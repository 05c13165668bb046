package com.taltelio.android.wp7ui.widget;

/** Told the list position of the index a WPJumpView jumps to. */
public interface JumpListener {
	void onJump(int index);
}
