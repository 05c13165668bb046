/*
 * Opens the selected-curator screen when a grid tile is tapped. It reads the handle from the tile
 * title's tag and the title from its text, both set by the adapter's getView. Taps are ignored
 * while the adapter shows only its placeholder, and any failure is swallowed.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class CuratorItemClickListener implements AdapterView.OnItemClickListener {
	final CuratorAdapter adapter;
	CuratorItemClickListener(CuratorAdapter adapter) {this.adapter = adapter;}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!adapter.empty)
			try {
				Intent intent = new Intent(adapter.activity.getApplicationContext(),
						FMA_CuratorSelected.class);
				View title2 = view.findViewById(R.id.TextView_tile);
				intent.putExtra("curator_handle", (String) title2.getTag());
				intent.putExtra("curator_title", ((TextView) title2).getText());
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
			}
	}
}
