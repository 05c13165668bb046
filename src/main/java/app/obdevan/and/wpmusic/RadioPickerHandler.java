/*
 * Updates a RadioStationPicker on the handler's thread according to the message code. Code 0 hides
 * the progress view and fills the station list through a new StationAdapter. Code 1 hides
 * progress, shows a short connection-error toast and closes the picker. Any other code is ignored.
 */
package app.obdevan.and.wpmusic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class RadioPickerHandler extends Handler {
	final RadioStationPicker picker;
	RadioPickerHandler(final RadioStationPicker picker) { this.picker = picker; }

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			try {
				picker.progress.hide();
				picker.stationAdapter = new StationAdapter(picker);
				picker.stationList.setAdapter(picker.stationAdapter);
				picker.stationList.setSelector(R.drawable.nothumb);
			}
			catch(Exception e) { }
			break;
		case 1:
			try {
				picker.progress.hide();
				WPToast.makeText(picker, R.string.connection_error, Toast.LENGTH_SHORT).show();
				picker.finish();
			}
			catch(Exception e) { }
			break;
		}
	}
};
