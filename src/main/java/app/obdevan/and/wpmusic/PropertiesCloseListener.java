package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.r;

final class PropertiesCloseListener implements DialogInterface.OnClickListener {
    private final r dialog;
    final TrackMenuClickListener owner;

    PropertiesCloseListener(TrackMenuClickListener trackMenuClickListener, r propertiesDialog) {
        this.owner = trackMenuClickListener;
        this.dialog = propertiesDialog;
    }

    /**
     * Dismisses the stored properties dialog, not the dialog passed to this callback.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
