/*
 * Opens a new RadioStationPicker for a tapped subgenre. It passes the subgenre's name as "station"
 * and its space-escaped radio path as "href", so the same picker activity class starts again for
 * that subgenre.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class SubgenreClickListener implements OnItemClickListener {
	final RadioStationPicker picker;
	SubgenreClickListener(final RadioStationPicker picker) { this.picker = picker; }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(picker.getApplicationContext(), RadioStationPicker.class);
		Bundle bundle = new Bundle();
		bundle.putString("station", picker.subgenreAdapter.getName(position));
		bundle.putString("href", picker.subgenreAdapter.getRadioPath(position));
		intent.putExtras(bundle);
		picker.startActivity(intent);
	}
}
