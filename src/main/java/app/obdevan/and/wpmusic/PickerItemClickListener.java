/*
 * Handles a tap on a place in the metro-area picker. It reads the metroArea element of the tapped
 * item, records its position and display name on the picker, stores its id and name in
 * preferences, and closes the picker.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.AdapterView;

import org.jsoup.nodes.Element;

/** The tapped place's metro area becomes the events' area (EventsHome reads it), and the picker closes. */
final class PickerItemClickListener implements AdapterView.OnItemClickListener {
	final SKMetroAreaPicker picker;

	PickerItemClickListener(SKMetroAreaPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Each list item is a jsoup Element that holds a metroArea child.
		Element metro = ((Element) parent.getItemAtPosition(pos)).selectFirst("metroArea");
		picker.selectedIndex = pos;
		picker.selectedArea = metro.attr("displayName");
		// commit writes synchronously, so the stored area is saved before the picker finishes and
		// the next screen reads it.
		picker.prefs.edit().putString("sk_metroareaID", metro.attr("id")).putString("sk_metroareaName", picker.selectedArea).commit();
		picker.finish();
	}
}
