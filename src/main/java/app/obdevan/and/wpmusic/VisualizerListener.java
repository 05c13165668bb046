/*
 * Receives visualizer captures for EqPresetManager: waveform bytes go to the waveMirror view,
 * while FFT captures are only logged.
 */
package app.obdevan.and.wpmusic;

import android.media.audiofx.Visualizer;
import android.util.Log;

final class VisualizerListener implements Visualizer.OnDataCaptureListener {

	final EqPresetManager manager;

	VisualizerListener(final EqPresetManager eqpm) {
		manager = eqpm;
	}

	@Override
	public void onWaveFormDataCapture(final Visualizer vis,
			final byte[] waveform, final int samplingRate) {
		Log.d("ZPP", "ONWAVEFORM");
		// The capture array is handed straight to the view.
		manager.waveMirror.setWaveform(waveform);
	}

	@Override
	public void onFftDataCapture(final Visualizer vis, final byte[] fft,
			final int samplingRate) {
		Log.d("ZPP", "ONFFT");
	}

}
