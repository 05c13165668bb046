/*
 * Registers a chat user in the background from username, password, first name, email and twitter,
 * with the progress view shown.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

final class RegisterUserTask extends AsyncTask<String, Void, Boolean> {
    final ChatBox chatBox;

    RegisterUserTask(ChatBox chatBox) {
        this.chatBox = chatBox;
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        return chatBox.registerUser(params[0], params[1], params[2], params[3], params[4]).booleanValue();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        chatBox.progressView.show();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        chatBox.progressView.hide();

        // The text still in the input is posted only if the enable preference is true once
        // registration returns. The id and user come from the same preferences.
        if (chatBox.prefs
                .getBoolean("ZPLMSNGR_ENABLE", false)) {
            String id = chatBox.prefs.getString(
                    "ZPLMSNGR_ID", null);
            String usr = chatBox.prefs.getString(
                    "ZPLMSNGR_USER", null);

            String text = chatBox.messageInput.getText().toString();
            new PostMessageTask(chatBox)
                    .execute(id, usr, text);
        }
    }
}
