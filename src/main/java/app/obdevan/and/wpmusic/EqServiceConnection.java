/*
 * Once the playback service binds, links the equalizer screen to that service's audio effects. It
 * stores the service on EqPresetManager, starts the pause timer and receiver, caches the band
 * count and level range, then builds the band sliders and attaches listeners for the virtualizer,
 * bass boost and balance controls. The manager's refreshPending flag limits that view construction
 * to the first connection, and later connections skip it. Without an equalizer the screen shows an
 * error toast and closes. Each listener created here holds this connection so it can reach the
 * manager.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.obdevan.customview.ZCheckBox;

import com.taltelio.android.wp7ui.widget.WPToast;

final class EqServiceConnection implements ServiceConnection {

	final EqPresetManager manager;

	EqServiceConnection(final EqPresetManager eqpm) {
		manager = eqpm;
	}

	@Override
	public final void onServiceConnected(final ComponentName name,
			final IBinder service) {
		// The binder is cast to PlaybackBinder, so any other binder type throws here.
		manager.playbackService = ((PlaybackBinder) service).getService();
		manager.pauseTimer.start();
		// The pause receiver listens for the SERVICECHANGE broadcast action.
		manager.registerReceiver(manager.pauseReceiver,
				new IntentFilter(
						"app.obdevan.and.wpmusic.SERVICECHANGE"));
		if (manager.playbackService.equalizer != null) {
			manager.useEqId();
			// Band count and range are cached on the manager so slider listeners can offset
			// progress by bandLevelMin without querying the equalizer.
			manager.numberOfBands = manager.playbackService.equalizer
					.getNumberOfBands();
			manager.bandLevelMin = manager.playbackService.equalizer
					.getBandLevelRange()[0];
			manager.bandLevelMax = manager.playbackService.equalizer
					.getBandLevelRange()[1];
			manager.pivot.refresh();

			// refreshPending stays true after the first pass, so a reconnect does not inflate and
			// add a second set of sliders.
			if (!manager.refreshPending) {
				manager.initBalReset();
				View eqHolder = manager.getLayoutInflater().inflate(
						R.layout.eq_bands_holder, null);
				// Inflating with a null root drops the layout params from the XML, so full-size
				// params are set here.
				eqHolder.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				LinearLayout ll = (LinearLayout) eqHolder
						.findViewById(R.id.equalizer_anchor);

				manager.populateBandSliders(ll);
				ll.setVisibility(View.VISIBLE);
				manager.eqHolder.addView(eqHolder);

				Virtualizer vir = manager.playbackService.getVirtualizer();
				// When the service has no virtualizer, its checkbox and slider keep their default
				// visibility.
				if (vir != null) {
					manager.virtualizerCheck.setVisibility(View.VISIBLE);
					manager.virtualizerCheck.setChecked(manager.prefs
							.getBoolean("virtualizer_check", false));
					// The slider's enabled state follows the stored checkbox value, which defaults
					// to false, so the slider starts disabled until the effect is turned on.
					manager.bassBoostView.setEnabled(manager.prefs.getBoolean(
							"virtualizer_check", false));
					manager.virtualizerCheck.setOnCheckChangeListener(new VirtualizerToggleListener(this, vir));

					// A max of 1000 matches the effect's strength scale, so progress goes straight
					// to setStrength; both the primary and secondary progress start at the current
					// rounded strength.
					manager.bassBoostView.setMax(1000);
					manager.bassBoostView.setVisibility(View.VISIBLE);
					manager.bassBoostView.setProgress(vir
							.getRoundedStrength());
					manager.bassBoostView.setSecondaryProgress(vir
							.getRoundedStrength());
					manager.bassBoostView
							.setOnSeekBarChangeListener(new VirtualizerSeekListener(this, vir));
				}
				// The bass boost checkbox is looked up here and stored in virtualizerCheck2.
				manager.virtualizerCheck2 = (ZCheckBox) manager.findViewById(R.id.bassboost_check);

				BassBoost bv = manager.playbackService.getBassBoost();
				// The same pattern as the virtualizer, using the "bassboost_check" preference and
				// the bassBoostView2 slider.
				if (bv != null) {
					manager.virtualizerCheck2.setVisibility(View.VISIBLE);
					manager.virtualizerCheck2.setChecked(manager.prefs
							.getBoolean("bassboost_check", false));
					manager.bassBoostView2.setEnabled(manager.prefs.getBoolean(
							"bassboost_check", false));
					manager.virtualizerCheck2.setOnCheckChangeListener(new BassBoostToggleListener(this, bv));

					manager.bassBoostView2.setMax(1000);
					manager.bassBoostView2.setVisibility(View.VISIBLE);
					manager.bassBoostView2.setProgress(bv
							.getRoundedStrength());
					manager.bassBoostView2.setSecondaryProgress(bv
							.getRoundedStrength());
					manager.bassBoostView2
							.setOnSeekBarChangeListener(new BassBoostSeekListener(this, bv));

				}

				// The balance listener is attached whether or not either effect exists.
				manager.audioBalanceView
						.setOnSeekBarChangeListener(new PanSeekListener(this));
				manager.refreshPending = true;
			}
		} else {
			// Without an equalizer, the screen is closed after a short message.
			WPToast.makeText(manager.getApplicationContext(),
					"Error Initializing Application Equalizer",
					Toast.LENGTH_SHORT).show();
			manager.finish();
		}
		// Visualizer setup failures are printed and ignored, so the equalizer controls stay usable
		// without a waveform.
		try {
			manager.initVisualizer(manager.playbackService
					.getAudioSessionId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		// Both the service and this connection are cleared from the manager when the binding is
		// lost.
		manager.playbackService = null;
		manager.serviceConnection = null;
	}

}
