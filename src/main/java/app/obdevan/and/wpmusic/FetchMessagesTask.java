/*
 * Downloads the chat message list in the background and hands it to the chat screen, which redraws
 * and may scroll. The page at serverUrl plus /Message is parsed with Jsoup, and its en elements
 * under mgs become the message list.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

final class FetchMessagesTask extends AsyncTask<Void, Void, Elements>{
    final ChatBox chatBox;

    FetchMessagesTask(ChatBox chatBox) {
        this.chatBox = chatBox;
    }

    @Override
    protected final Elements doInBackground(
            Void... params) {
        Elements result = null;
        try {
            Document doc = Jsoup.connect(chatBox.serverUrl
                    + "/Message").get();
            result = doc.select("mgs").select("en");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final void onPostExecute(
            Elements result) {
        super.onPostExecute(result);
        // True on the first load, when the list jumps straight to the end instead of animating.
        Boolean flag = chatBox.messages == null;
        chatBox.messages = result;
        chatBox.messageAdapter
                .notifyDataSetChanged();

        try {
            // scroll chat to bottom
            if (chatBox.messages != null
                    && chatBox.messageList
                    .getLastVisiblePosition() == chatBox.messages
                    .size() - 1)
                if (flag)
                    chatBox.messageList.setSelection(chatBox.messages.size());
                else
                    chatBox.messageList
                            .smoothScrollToPosition(chatBox.messages.size());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
