/*
 * Handles the send button. If the messenger preference marks the user as signed in, non-empty text
 * from an enabled input is posted at once. Otherwise a registration dialog opens, whose OK button
 * registers and then sends.
 */
package app.obdevan.and.wpmusic;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.obdevan.customview.CustomInputDialog;

final class SendClickListener implements View.OnClickListener {
    final ChatBox chatBox;
    SendClickListener(ChatBox chatBox) {this.chatBox = chatBox;}
    @Override
    public final void onClick(View v) {
        EditText[] ins;
        String text = chatBox.messageInput.getText().toString();
        // Empty text or a disabled input makes the tap do nothing.
        if (text.length() > 0 && chatBox.messageInput.isEnabled())
            if (chatBox.prefs.getBoolean("ZPLMSNGR_ENABLE", false)) {
                String id = chatBox.prefs.getString("ZPLMSNGR_ID", null);
                String usr = chatBox.prefs.getString("ZPLMSNGR_USER", null);
                Log.d("ZPP", "SIGNED IN");
                new PostMessageTask(chatBox).execute(id, usr, text);
            } else {
                Log.d("ZPP", "NOT SIGNED IN");
                CustomInputDialog dlg;
                // Below Honeycomb the one-argument dialog constructor is used; newer versions pass
                // an extra byte argument.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    dlg = new CustomInputDialog(chatBox);
                else
                    dlg = new CustomInputDialog(chatBox,
                            (byte) 0x0);
                dlg.setTitle("REGISTER NEW USER");
                // Field order fixes the indices RegisterClickListener reads: 0 first name, 1
                // username, 2 password, 3 email, 4 twitter. All five start with empty text.
                ins = dlg.addInputFields(new String[] {
                        "", "", "", "", ""
                }, new String[] {
                        "firstname (optional)", "username", "password",
                        "email (optional)", "twitter"
                }, new boolean[] {
                        true, true, true, true, true
                });
                dlg.setPositiveButton(chatBox.getString(R.string.OK),
                        new RegisterClickListener(this, ins));
                dlg.show();
            }
    }
}
