/*
 * Starts registration from the dialog's five fields when OK is pressed.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.widget.EditText;

final class RegisterClickListener implements DialogInterface.OnClickListener {
    final SendClickListener sender;
    RegisterClickListener(SendClickListener sender,
                          EditText[] ins) {
        this.sender = sender;
        this.ins = ins;
    }
    private final EditText[] ins;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Fields are indexed in dialog order: first name, username, password, email, twitter. They
        // are reordered to username, password, first name, email, twitter for the task.
        new RegisterUserTask(sender.chatBox).execute(ins[1].getText()
                .toString(), ins[2].getText().toString(),
                ins[0].getText().toString(), ins[3]
                        .getText().toString(),
                ins[4].getText().toString());

    }
}
