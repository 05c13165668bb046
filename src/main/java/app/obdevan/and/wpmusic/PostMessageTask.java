/*
 * Posts one chat message in the background while the progress view is shown. It passes id, user
 * and text from its three parameters, plus a now-playing string.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

final class PostMessageTask extends AsyncTask<String, Void, Boolean> {
    final ChatBox chatBox;

    PostMessageTask(ChatBox chatBox) {
        this.chatBox = chatBox;
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        Boolean res = true;
        try {

            // Now playing is artist - title from the service. If the service is absent or fails, a
            // single space is sent instead.
            String np;
            try {
                np = chatBox.service.getArtist()
                        + " - "
                        + chatBox.service.getTitle();
            } catch (Exception e) {
                e.printStackTrace();
                np = " ";
            }

            res = chatBox.postMessage(params[0],
                    params[1], params[2], np);
        } catch (Exception e1) {
            e1.printStackTrace();
            res = false;
        }
        return res;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        chatBox.progressView.show();
    }

    @Override
    protected final void onPostExecute(
            Boolean result) {
        super.onPostExecute(result);
        chatBox.progressView.hide();
        chatBox.messageInput.setEnabled(true);

        // The input is cleared only on success, so a failed message stays for resending.
        if (result)
            chatBox.messageInput.setText(null);

    }
}
