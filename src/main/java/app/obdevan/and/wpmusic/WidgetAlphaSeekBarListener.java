/*
 * Saves the widget alpha chosen on a seek bar only when the user lets go; progress changes during
 * a drag do nothing.
 */
package app.obdevan.and.wpmusic;

import android.widget.SeekBar;

/**
 * The android.widget.SeekBar.OnSeekBarChangeListener for the alpha channel
 * on the widget.
 */
final class WidgetAlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new WidgetAlphaSeekBarListener.
     *
     * @param settings the parent SettingsActivity
     */
    WidgetAlphaSeekBarListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The raw progress is stored under WGT_ALPHA with no scaling, so a slider at 128 saves
        // 128.
        settings.preferences.edit().putInt("WGT_ALPHA", seekBar.getProgress()).commit();
        // The static ThemeColors.defaultAlpha is updated too, so running code sees the new value
        // without reading preferences.
        ThemeColors.defaultAlpha = seekBar.getProgress();
    }
}
