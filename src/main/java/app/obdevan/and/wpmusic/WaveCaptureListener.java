/*
 * Visualizer capture listener that forwards each waveform byte array to manager.waveMirror; FFT
 * captures are ignored, so only waveform capture has any effect.
 */
package app.obdevan.and.wpmusic;

import android.media.audiofx.Visualizer;

/**
 * Passes the visualizer's waveform captures on to the equalizer's wave mirror.
 */
final class WaveCaptureListener implements Visualizer.OnDataCaptureListener {
	final EqPresetManager manager;

	WaveCaptureListener(EqPresetManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onWaveFormDataCapture(Visualizer vis, byte[] waveform, int samplingRate) {
		manager.waveMirror.setWaveform(waveform);
	}

	@Override
	public final void onFftDataCapture(Visualizer vis, byte[] fft, int samplingRate) {
	}
}
