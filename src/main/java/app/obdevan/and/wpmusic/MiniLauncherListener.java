/*
 * Click handler that opens the MiniLauncher activity, building the intent from the application
 * context and starting it from the radio activity.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

final class MiniLauncherListener implements View.OnClickListener {

final RadioActivity activity;

	MiniLauncherListener(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View p1) {
		Intent i = new Intent(activity.getApplicationContext(), MiniLauncher.class);
		activity.startActivity(i);
		
	}

}
