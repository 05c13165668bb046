/*
 * Builds its layout in code: a title from the which extra, the current path, a save button and a
 * folder list. It starts at the folder saved under prefkey, or at external storage when that is
 * not a folder. Tapping an entry descends into it, or climbs for "..", and save writes the current
 * folder's absolute path and closes.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Browses folders and stores the chosen one under the preference key the caller names ("prefkey"). */
public final class LocationSelector extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private SharedPreferences prefs;
	private String prefKey;
	private File dir;
	private TextView pathView;
	private ListView list;
	private final ArrayList<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefKey = getIntent().getStringExtra("prefkey");
		final LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("which"));
		pathView = new TextView(this);
		final Button save = new Button(this);
		save.setText(R.string.save);
		save.setOnClickListener(this);
		list = new ListView(this);
		list.setOnItemClickListener(this);
		root.addView(title);
		root.addView(pathView);
		root.addView(save);
		// Width -1 (match parent) and height 0 with weight 1, so the list takes the space left
		// below the other views.
		root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1f));
		setContentView(root);
		// Falls back to external storage whenever the saved value does not name an existing
		// folder.
		final File saved = new File(prefs.getString(prefKey, ""));
		show(saved.isDirectory() ? saved : Environment.getExternalStorageDirectory());
	}

	private void show(final File folder) {
		dir = folder;
		pathView.setText(folder.getAbsolutePath());
		names.clear();
		// The root folder has no parent, so it gets no ".." entry.
		if (folder.getParentFile() != null)
			names.add("..");
		// listFiles returns null when the folder cannot be read, and the list then holds at most
		// "..".
		final File[] files = folder.listFiles();
		if (files != null) {
			// Sorting by path orders the entries by name within one folder, and plain files are
			// left out.
			Arrays.sort(files);
			for (File f : files)
				if (f.isDirectory())
					names.add(f.getName());
		}
		// A new adapter is built each time, so the refilled names list is shown.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final String name = names.get(position);
		// Entries are resolved against dir, the current folder that show keeps up to date.
		show("..".equals(name) ? dir.getParentFile() : new File(dir, name));
	}

	@Override
	public void onClick(final View v) {
		// commit writes the folder synchronously, before finish closes the screen.
		prefs.edit().putString(prefKey, dir.getAbsolutePath()).commit();
		finish();
	}
}
