/*
 * Shows the equalizer screen: a list of presets, a panel of manual band sliders, a waveform
 * visualizer, bass boost, virtualizer and left/right balance controls. onCreate builds the views
 * and restores the balance control from the saved speaker dims. onResume starts and binds the
 * playback service, and onPause saves the service's dims and unbinds. loadPresets and
 * showBandsDialog read playbackService.equalizer, so they need the service connected before they
 * run. loadPresets creates a preset table with one column per band, reloads the saved-preset
 * cursor and the equalizer's built-in names, and refreshes the adapter.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ShapeDrawable;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.AudioBalanceView;
import app.obdevan.customview.BassBoostView;
import app.obdevan.customview.ZCheckBox;
import app.util.VerticalSeekBar;

import com.obdevan.eqdotsview.VsWaveMirrorView;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class EqPresetManager extends MediaActivity {

	/**
	 * Width of the waveform line, worked out in onCreate as 2dp converted to pixels.
	 */
	int strokeWidth;
	AudioBalanceView audioBalanceView;
	PresetListAdapter presetAdapter;
	WPPivotControl pivot;
	short numberOfBands;
	short bandLevelMax;
	short bandLevelMin;
	VsWaveMirrorView waveMirror;
	Visualizer visualizer;
	LinearLayout eqHolder;
	BassBoostView bassBoostView;
	BassBoostView bassBoostView2;
	DialogInterface.OnClickListener dialogClickListener;
	ZCheckBox virtualizerCheck;
	ZCheckBox virtualizerCheck2;
	String[] presetNames;
	String unusedString;
	Cursor presetCursor;
	int headerHeight = 0;
	private ListView presetList;
	private TextView headerText;
	/**
	 * These listeners are built when the field is set up and keep a reference to this activity.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new PresetClickListener(EqPresetManager.this);
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new PresetLongClickListener(EqPresetManager.this);
	String selectedPreset = null;
	boolean tableCreated = false;
	boolean presetsChanged = false;
	boolean refreshPending = false;
	/**
	 * Copy of the accent colour taken at creation; onResume compares it with the current theme to
	 * decide whether to recolour the views.
	 */
	private int accentColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.equa_manager);

		findViewById(R.id.searchbutton).setVisibility(View.GONE);
		PodcastDatabase.openDatabase(getApplicationContext());
		super.bindTopBar();

		presetList = (ListView) findViewById(R.id.lay1);
		eqHolder = (LinearLayout) findViewById(R.id.eqholder);

		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(AppFonts.boldTypeface);
		headerText.setText(getString(R.string.eq_manager).toUpperCase());

		// Converts dp to pixels for the screen density, e.g. 40dp at density 2.0 gives 80px.
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics());

		strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				2, getResources().getDisplayMetrics());

		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setHeader(0, R.string.presets).setHeader(1, R.string.manual);
		pivot.lockSwipe();

		waveMirror = (VsWaveMirrorView) findViewById(R.id.vswavemirror1);
		waveMirror.setColor(ThemeColors.dimWhite);
		waveMirror.setStrokeWidth((float) strokeWidth);
		waveMirror.applyStyle();
		waveMirror.reset();

		super.setupListeners();

		presetList.setDividerHeight(0);
		presetList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Friction far below the platform default, so a fling coasts much farther before it stops.
		presetList.setFriction(.0025f);
		presetList.setSelector(R.drawable.nothumb);
		presetList.setOnItemClickListener(itemClickListener);
		presetList.setOnItemLongClickListener(itemLongClickListener);



		presetAdapter = new PresetListAdapter(EqPresetManager.this);
		presetList.setAdapter(presetAdapter);

		TextView balanceh = (TextView) findViewById(R.id.balanceheader);
		balanceh.setTypeface(AppFonts.boldTypeface);
		balanceh.setText(getString(R.string.audio_balance).toUpperCase());

		bassBoostView = (BassBoostView) findViewById(R.id.SeekBar01);
		bassBoostView.setLabel(getString(R.string.intensity).toUpperCase(), AppFonts.boldTypeface);

		bassBoostView2 = (BassBoostView) findViewById(R.id.SeekBar02);
		bassBoostView2.setLabel(getString(R.string.intensity).toUpperCase(), AppFonts.boldTypeface);

		virtualizerCheck = (ZCheckBox) findViewById(R.id.virtualizer_check);

		audioBalanceView = (AudioBalanceView) findViewById(R.id.audiobal);
		audioBalanceView.setLabels(getString(R.string.balance_left), 
				getString(R.string.balance_right), AppFonts.boldTypeface);

		// The dims default to 1.0 (not dimmed), so on first run the balance sits at the centre, 5;
		// e.g. left 0.6 with right 1.0 gives (int)(0.6*5) = 3, and right 0.4 with left 1.0 gives
		// (int)(10 - 2) = 8.
		float leftDim = prefs.getFloat("leftspeakerdim", 1.0f);
		float rightDim = prefs.getFloat("rightspeakerdim", 1.0f);
		// 5 is the centre; a dimmed left speaker moves below it, a dimmed right speaker above it
		audioBalanceView.setProgress(leftDim == rightDim ? 5
				: leftDim < 1.0f ? (int) (leftDim * 5.0f) : (int) (10.0f - rightDim * 5.0f));


	}

	/**
	 * Gets the band count from the service's equalizer and uses it to build the table schema and
	 * the query. It then loads the built-in preset names and tells the adapter to redraw.
	 */
	static void loadPresets(EqPresetManager manager) {

		manager.numberOfBands = manager.playbackService.equalizer.getNumberOfBands();

		// For 3 bands this builds "BAND_0 INT,BAND_1 INT,BAND_2 INT,". The trailing comma is used
		// up by the DATE_CREATED column that follows in the statement.
		String bandColumns = "";
		for (short band = 0; band < manager.numberOfBands; band++) {
			bandColumns = bandColumns + "BAND_" + band + " INT,";
		}

		// The flag only skips repeating the statement within this instance. IF NOT EXISTS keeps an
		// existing table, including one whose band count differs from the current equalizer.
		if(!manager.tableCreated) {
			PodcastDatabase.execSql("CREATE TABLE IF NOT EXISTS EQ_PRESETS (PRESET_NAME VARCHAR, " + bandColumns + " DATE_CREATED VARCHAR);");
			manager.tableCreated = true;
		}

		String bandSelection = "";
		for (short band = 0; band < manager.numberOfBands; band++) {
			bandSelection = bandSelection + ", BAND_" + band;
		}

		// Newest presets come first, and PRESET_NAME is column 0, so band i is at cursor index i +
		// 1.
		manager.presetCursor = PodcastDatabase.rawQuery("SELECT PRESET_NAME" + bandSelection + " FROM EQ_PRESETS ORDER BY DATE_CREATED DESC", (String[]) null);

		// These are the equalizer's own built-in presets, separate from the rows saved in
		// EQ_PRESETS.
		short numberOfPresets = manager.playbackService.equalizer.getNumberOfPresets();
		manager.presetNames = new String[numberOfPresets];
		for (short preset = 0; preset < numberOfPresets; preset++) {
			manager.presetNames[preset] = manager.playbackService.equalizer.getPresetName(preset);
		}

		manager.presetAdapter.notifyDataSetChanged();
	}

	final void useEqId() {
		loadPresets(this);
	}

	final void saveNewPreset() {
		showBandsDialog(this);
	}

	final void initVisualizer(int audioSessionId) {
		setupVisualizer(this, audioSessionId);
	}

	/**
	 * Puts the balance control back in line with the service's speaker dims.
	 */
	final void initBalReset() {
		float leftDim = playbackService.leftDim, rightDim = playbackService.rightDim;
		// Same mapping as in onCreate, but from the live service values; e.g. left 1.0 with right
		// 0.2 gives (int)(10 - 1) = 9.
		audioBalanceView.setProgress(leftDim == rightDim ? 5
				: leftDim < 1.0f ? (int) (leftDim * 5.0f) : (int) (10.0f - rightDim * 5.0f));
	}

	/**
	 * Only sets the flag; nothing shown here reads it.
	 */
	static void markPresetsChanged(EqPresetManager manager) {
		manager.presetsChanged = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// startService comes before bindService because the bind passes flags 0, without
		// BIND_AUTO_CREATE, so the bind alone would not create the service.
		Intent i = new Intent(this, PlaybackService.class);
		serviceConnection = new EqServiceConnection(this);
		startService(i);
		bindService(i, serviceConnection, 0);

		// A theme change made while this screen was away is applied here by recolouring the volume
		// text, the waveform and the balance control.
		if(accentColor != ThemeColors.accentColor) {
			accentColor = ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
			waveMirror.setColor(accentColor);
			AudioBalanceView.refreshColors();
		}

		// Turns back on the capture that onPause switched off.
		if(visualizer != null) {
			visualizer.setEnabled(true);
		}

	}

	/**
	 * Replaces any earlier visualizer, so only one capture session is open at a time.
	 */
	static void setupVisualizer(EqPresetManager manager, int audioSessionId) {

		if(manager.visualizer != null) {
			manager.visualizer.release();
		}

		manager.visualizer = new Visualizer(audioSessionId);
		// Visualizer only accepts setCaptureSize while it is disabled; it throws
		// IllegalStateException if enabled.
		manager.visualizer.setEnabled(false);
		manager.visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
		// Asks only for waveform data (true, false), delivered at the highest capture rate the
		// device supports.
		manager.visualizer.setDataCaptureListener(new WaveCaptureListener(manager), Visualizer.getMaxCaptureRate(), true, false);
		manager.visualizer.setEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();

		if(visualizer != null) {
			visualizer.setEnabled(false);
		}

		// Saves the dims only when the service is connected; onCreate reads these keys to place
		// the balance control next time.
		if(playbackService != null) {
			SharedPreferences.Editor e = prefs.edit();
			e.putFloat("leftspeakerdim", playbackService.leftDim);
			e.putFloat("rightspeakerdim", playbackService.rightDim);
			e.commit();

		}

		try{
			unbindService(serviceConnection);
		}catch(Exception e) {
			//Was not bound
		}


	}

	@Override
	public void onDestroy() {

		// Order of teardown: close the cursor, detach the adapter, release the native visualizer,
		// then recycle the view tree before the superclass finishes.
		if(presetCursor != null) {
			presetCursor.close();
		}

		presetList.setAdapter(null);
		presetAdapter = null;

		if(visualizer != null) {
			visualizer.setEnabled(false);
			visualizer.release();
			visualizer = null;
		}
		ViewCleaner.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}

	/**
	 * Opens a dialog holding a fresh set of band sliders; its cancel and save listeners are given
	 * both the manager and the dialog.
	 */
	static void showBandsDialog(EqPresetManager manager) {

		com.taltelio.android.wp7ui.widget.WPDialog dialog = new com.taltelio.android.wp7ui.widget.WPDialog(manager, manager.fullscreenEnabled);
		dialog.setTitle(manager.getString(R.string.configure_preset_bands).toUpperCase());
		dialog.setCancelable(true);

		View bandsView = manager.getLayoutInflater().inflate(R.layout.eq_bands_holder, null);
		bandsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout anchor = (LinearLayout) bandsView.findViewById(R.id.equalizer_anchor);
		manager.populateBandSliders(anchor);
		anchor.setVisibility(View.VISIBLE);

		dialog.setContent(bandsView);
		dialog.setNegativeButton(R.string.cancel, new CancelBandsListener(manager, dialog));
		dialog.setPositiveButton(R.string.save, new SaveBandsListener(manager, dialog));
		dialog.show();
	}

	final void populateBandSliders(LinearLayout eqHolder) {

		// Clears the views first so that repeated calls do not stack extra sliders.
		eqHolder.removeAllViews();

		// With no equalizer the holder is left empty.
		if(playbackService.equalizer != null) {

			short bands = playbackService.equalizer.getNumberOfBands();

			bandLevelMin = playbackService.equalizer.getBandLevelRange()[0];
			bandLevelMax = playbackService.equalizer.getBandLevelRange()[1];

			android.view.ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			for (short i = 0; i < bands; i++) {

				ShapeDrawable eqslider = new ShapeDrawable();
				eqslider.getPaint().setColor(ThemeColors.accentColor);

				LinearLayout linear = new LinearLayout(getApplicationContext());
				linear.setOrientation(LinearLayout.VERTICAL);
				linear.setGravity(Gravity.CENTER);
				linear.setLayoutParams(lp);
				// lp2 is the same object as lp, so the weight of 1.0 also applies to every column
				// container that shares it.
				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) lp;
				lp2.weight = 1.0f;
				VerticalSeekBar seekbar = new VerticalSeekBar(getApplicationContext());
				seekbar.setProgressDrawable(null);
				seekbar.setThumb(getResources().getDrawable(R.drawable.nothumb));
				seekbar.setLayoutParams(lp2);
				seekbar.setPadding(0, 0, 0, 0);
				// The bar's range is the whole band span, e.g. a range of -1500 to 1500 gives a
				// max of 3000.
				seekbar.setMax(bandLevelMax - bandLevelMin);
				seekbar.setProgress(playbackService.equalizer.getBandLevel(i) + bandLevelMax);
				seekbar.setThumbOffset(0);
				seekbar.setTrackColor(ThemeColors.accentColor);
				seekbar.setThumbColor(0xffffffff);
				// Each listener holds its band index, so a slider change goes to the matching
				// equalizer band.
				seekbar.setOnSeekBarChangeListener(new BandSeekListener(EqPresetManager.this, i));
				linear.addView(seekbar);
				eqHolder.addView(linear);

			}
		}
	}

}
