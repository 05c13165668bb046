/*
 * Browses the file system as a list, starting at a root folder that depends on the platform level.
 * It keeps two parallel arrays as a stack: each level holds a folder path and the scroll position
 * to restore for it. openFolder rebuilds the shared entries list for one path, refreshes the
 * adapter and sets the header to either the device title or a breadcrumb. goUp drops the top level
 * and reopens the folder below it. The Back key calls goUp until only the root is left, and after
 * that it falls through to the default handling. The click listeners and the delete button
 * listener are all built with this activity, so they can reach these fields.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPButtonView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class FileBrowser extends MediaActivity {
	
	/**
	 * One pattern is used both for the modified time of each list entry and for the file
	 * description text.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"d/M/yyyy h:mm a");
	
	ListView fileList;
	FileListAdapter fileAdapter;
	/**
	 * Index i of pathSegments and scrollPositions describes stack level i. The two arrays must
	 * always have the same length, and a length of 1 means the browser is at the root.
	 */
	String[] pathSegments;
	/**
	 * openFolder clears and refills this list for every folder, so it holds the contents of the
	 * current folder only.
	 */
	ArrayList<FileEntry> entries;
	int[] scrollPositions;
	private TextView smallHeader, largeHeader;
	/**
	 * These are substrings looked for inside a file's MIME type to decide whether it counts as
	 * media.
	 */
	private final String audioType = "audio", videoType = "video";
	LinearLayout bottomBar;
	private CustomSeekbar seekbar;
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		setContentView(R.layout.activity_baseview);
		
		findViewById(R.id.searchbutton).setVisibility(View.GONE);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_scrollbar);
		// The bottom bar starts hidden, and openFolder hides it again every time a folder is
		// opened.
		bottomBar.setVisibility(View.GONE);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonHolder = (LinearLayout) View.inflate(getApplicationContext(), R.layout.wpbuttonholder, null);
		buttonHolder.setLayoutParams(layoutParams);
		
		WPButtonView options = new WPButtonView(this);
		options.setLayoutParams(layoutParams);
		options.setText(R.string.options);
		// INVISIBLE keeps the button's space in the layout, so the delete button keeps its place
		// in the second slot.
		options.setVisibility(View.INVISIBLE);
		
		deleteButton = new WPButtonView(this);
		deleteButton.setLayoutParams(layoutParams);
		deleteButton.setText(getString(R.string.delete_));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		
		// On platforms older than this, the first button slot stays empty.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			((LinearLayout)buttonHolder.findViewById(R.id.buttonview1))
			.addView(options);
		
		((LinearLayout)buttonHolder.findViewById(R.id.buttonview2))
		.addView(deleteButton);
		
		bottomBar.addView(buttonHolder);
		
		super.bindTopBar();
		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		smallHeader.setText(getString(R.string.file_browser)
				.toUpperCase());
		
		// Converts 5 dp into pixels for the bar height. At a density of 2.0 this gives 10 pixels.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		seekbar = new CustomSeekbar(getApplicationContext());
		seekbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		seekbar.setSeekEnabled(false);
		seekbar.setProgressColor(ThemeColors.getTranslucentAccent());
		
		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.regularTypeface);
		largeHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
		ParentFolderClickListener upAction = new ParentFolderClickListener(this);
		// Tapping the large header goes to the parent folder through this listener.
		largeHeader.setOnClickListener(upAction);
		
		super.setupListeners();
		
		fileList = ((ListView) findViewById(R.id.ListView01));
		fileList.setSelector(R.drawable.nothumb);
		fileList.setFadingEdgeLength(0);
		fileList.setDividerHeight(0);
		fileList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		fileList.setFriction(0.0025f);
		entries = new ArrayList<FileEntry>();
		fileAdapter = new FileListAdapter(this, (byte) 0);
		fileList.setAdapter(fileAdapter);
		
		pathSegments = new String[1];
		scrollPositions = new int[1];
		// The root is /storage/ on newer platforms and / otherwise. It is stored as the only stack
		// level, with scroll 0.
		pathSegments[0] = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? "/storage/"
				: "/");
		scrollPositions[0] = 0;
		// The root is listed before the item listeners are attached.
		openFolder(pathSegments[0], scrollPositions[0]);
		
		fileList.setOnItemClickListener(new FileItemClickListener(this));
		
		fileList.setOnItemLongClickListener(new FileItemLongClickListener(this));

	}
	
	/**
	 * Builds an HTML fragment of three lines, each with a grey label: modified time, path and
	 * short-form size. If anything throws along the way, it returns the error string instead.
	 */
	final String describeFile(java.io.File f) {
		String description = "";
		try {
			String modified = dateFormat.format(new Date(f.lastModified()));
			StringBuilder sb = new StringBuilder();
			sb.append("<font color=\"grey\">").append("MODIFIED: ")
					.append("</font>").append(modified);
			sb.append("<br>");
			sb.append("<font color=\"grey\">").append("PATH: ")
					.append("</font>").append(f.getPath());
			String size = Formatter.formatShortFileSize(getApplicationContext(),
					f.length());
			sb.append("<br>");
			sb.append("<font color=\"grey\">").append("SIZE: ")
					.append("</font>").append(size);
			description = sb.toString();
			
		} catch (Exception ex) {
			description = getString(R.string.error_reading_tags);
		}
		return description;
	}

	/**
	 * Rebuilds entries from the folder at sPath and scrolls to position. Any exception here
	 * finishes the activity.
	 */
	final void openFolder(String sPath, int position) {

		try {

			bottomBar.setVisibility(View.GONE);
			final java.io.File pathFolder = new java.io.File(sPath);
			// listFiles returns null when the path is not a readable directory, so that case is
			// shown as an empty folder. Arrays.sort orders File objects by their pathnames.
			java.io.File[] listFiles = pathFolder.listFiles();
			if (listFiles != null) {
				Arrays.sort(listFiles);
			} else {
				listFiles = new java.io.File[0];
			}
			FileEntry fileEntry;
			this.entries.clear();
			for (int i = 0; i < listFiles.length; i++) {
				// Only entries that are readable, writable and not hidden are listed, so read-only
				// folders never appear.
				if (listFiles[i].canRead() && !listFiles[i].isHidden() && listFiles[i].canWrite()) {
					fileEntry = new FileEntry(this, (byte) 0);
					fileEntry.name = listFiles[i].getName();
					fileEntry.selected = false;
					fileEntry.path = listFiles[i].getAbsolutePath();
					fileEntry.modified = dateFormat.format(new Date(listFiles[i]
							.lastModified()));
					fileEntry.isFile = listFiles[i].isFile();
					MimeTypeMap mime = MimeTypeMap.getSingleton();
					if(listFiles[i].isFile()) {
						// The extension is the text after the last dot. With no dot, lastIndexOf
						// gives -1 and the substring starts at 0, so "README" becomes "readme" and
						// "Song.MP3" becomes "mp3".
						String extension = listFiles[i].getName().substring(listFiles[i].getName().lastIndexOf(".")+1);
						extension = extension.toLowerCase();
						String mimetype = mime.getMimeTypeFromExtension(extension);
						// A file counts as media when its MIME type contains "audio" or "video",
						// for example "audio/mpeg". An unknown extension gives null and the file
						// counts as non-media.
						fileEntry.isMedia = (mimetype != null) && (mimetype.contains(audioType) || mimetype.contains(videoType));
					} else {
						fileEntry.isMedia = false;
					}
					this.entries.add(fileEntry);
				}
			}

			fileAdapter.notifyDataSetChanged();

			fileList.setSelection(position);
			// Below the root the header shows a breadcrumb ending in the folder name. At the root
			// it shows the device title instead.
			if (pathSegments.length > 1) {
				final String title = pathFolder.getName();
				largeHeader.setText(Html.fromHtml(buildBreadcrumb(pathSegments, title)));
			} else {
				largeHeader.setText(Html.fromHtml(FileBrowser.this
						.getString(R.string.my_device)));
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}
	
	/**
	 * Builds the HTML header for the current stack. For three or more levels, every level between
	 * the root and the last adds a backslash and the first character of its folder name,
	 * lowercased, and the title is lowercased too. For example, levels /storage/,
	 * /storage/emulated, /storage/emulated/0 and /storage/emulated/0/Music give a grey "\e\0\"
	 * followed by "music". With two levels, only a grey backslash comes before the title, and the
	 * title keeps its case.
	 */
	private static String buildBreadcrumb(String[] segments, String title)
	{
		// Masking 0x888888 with 0xFFFFFF leaves it unchanged, so the colour string is "#888888".
		final String MAX_COLOR = "#" + String.format("%06X", 0xFFFFFF & 0x888888);
		String breadcrumb = "<font color=\"" + MAX_COLOR + "\">";
		int length = segments.length;
		if(length > 2)
		{
			StringBuffer path = new StringBuffer();
			for(int i = 1; i < length - 1; i++)
			{
				path.append("\\").append(new java.io.File(segments[i]).getName().charAt(0));
			}
			breadcrumb += path.toString().toLowerCase();
			breadcrumb += "\\" + "</font>" + title.toLowerCase();
		}
		else
		{
			breadcrumb += "\\" + "</font>" + title;
		}
		// &#60; is the HTML entity for '<', so Html.fromHtml does not read it as a tag.
		return "&#60;" + breadcrumb;
	}

	private LinearLayout buttonHolder;
	WPButtonView deleteButton;
	private int accentColor=ThemeColors.accentColor;

	@Override
	public void onResume()
	{
		super.onResume();
		final Intent intent = new Intent(FileBrowser.this,
				PlaybackService.class);
		// A fresh connection is made on each resume because onPause unbinds the previous one.
		serviceConnection = new FileBrowserConnection( this);
		startService(intent);
		bindService(intent, serviceConnection, 0);
		if(accentColor != ThemeColors.accentColor)
		{
			accentColor=ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
		}
	}

	/**
	 * Copies every level except the top one into arrays one shorter, then reopens the new top
	 * level at its saved scroll. For example, a stack of length 3 becomes 2 and opens
	 * pathSegments[1] at scrollPositions[1]. Exceptions are swallowed.
	 */
	final void goUp()
	{
		try
		{
			final String[] newPathSegments = new String[pathSegments.length - 1];
			final int[] newScrollPositions = new int[pathSegments.length - 1];
    					
			for (int s = 0; s < newPathSegments.length; s++)
			{
				newPathSegments[s] = pathSegments[s];
				newScrollPositions[s] = scrollPositions[s];
			}
			pathSegments = newPathSegments;
			scrollPositions = newScrollPositions;
			openFolder(pathSegments[pathSegments.length - 1], scrollPositions[pathSegments.length - 1]);
						
		} catch (Exception e)
		{
    	        				
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean handled = true;
    	// At the root, Back goes to the default handling. Deeper in the stack it goes up one level
    	// and the event is reported as handled.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		try
    		{
    			if (pathSegments.length == 1)
    			{
    				handled = super.onKeyDown(keyCode, event);
    			}else
    			{
    				goUp();
    			}
    		} catch (Exception e) 
    		{
    			
    		}
    	} else
    	{
    		handled = super.onKeyDown(keyCode, event);
    	}
    	return handled;
    }

	@Override
	public void onPause()
	{
		super.onPause();
		
		try
		{
			unbindService(serviceConnection);
		}
		catch (Exception e)
		{
		}
		
	}
	@Override
	public void onDestroy()
	{
		// Detaching the adapter drops the list's reference to it before the views are recycled.
		fileList.setAdapter(null);
		
		MediaUtils.recycleView(findViewById(android.R.id.content));
		
		super.onDestroy();
		
	}
}
