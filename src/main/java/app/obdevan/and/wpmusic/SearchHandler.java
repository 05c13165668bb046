/*
 * Ends a search on a RadioStationSearchPicker according to the message code; both codes first
 * unlock the search field and hide the loading view and progress. Code 0 then shows the results,
 * and code 1 shows a connection-error toast and closes the picker.
 */
package app.obdevan.and.wpmusic;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class SearchHandler extends Handler {
	final RadioStationSearchPicker picker;
	SearchHandler(final RadioStationSearchPicker picker) { this.picker = picker; }

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			try {
				picker.searchField.setEnabled(true);
				picker.loadingView.setVisibility(View.GONE);
				picker.progress.hide();
				// The adapter is created on the first result and reused afterwards; it reads
				// picker.results directly, so later searches only need a change notification.
				if (picker.resultAdapter == null) {
					picker.resultAdapter = new SearchResultAdapter2(picker); 
					picker.resultList.setAdapter(picker.resultAdapter);
				}
				else picker.resultAdapter.notifyDataSetChanged();
			}
			catch(Exception e) { }
			break;
		case 1:
			try {
				picker.searchField.setEnabled(true);
				picker.loadingView.setVisibility(View.GONE);
				picker.progress.hide();
				WPToast.makeText(picker, R.string.connection_error, Toast.LENGTH_SHORT).show();
				picker.finish();
			}
			catch(Exception e) { }
			break;
		}
	}
};
