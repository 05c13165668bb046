/*
 * Renders the chat message list held by ChatBox, one row per parsed message element. Each row
 * shows the message text, a sender subtitle with an optional grey suffix, and an avatar loaded
 * through the chat's image loader. With no list loaded it shows a single placeholder row.
 */
package app.obdevan.and.wpmusic;

import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.obdevan.customview.GIFView;

import org.jsoup.nodes.Element;

final class MessageAdapter extends BaseAdapter {
    final ChatBox chatBox;
    String defaultImageUrl = "http://app.example/zplayer/img/temp.png";
	MessageAdapter(ChatBox chatBox) {
		this.chatBox = chatBox;
	}

	@Override
	public final int getCount() {
        // One row when messages is null, so the placeholder text has somewhere to appear.
        return chatBox.messages != null ? chatBox.messages.size() : 1;
    }

    @Override
    public final Object getItem(int position) {return position;}

    @Override
    public final long getItemId(int position) {return 0;}

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;

        if (convertView == null) {
            // Row views are configured once here, then recycled through the holder kept in their
            // tag.
            convertView = chatBox.getLayoutInflater().inflate(R.layout.lastfm_user_row, parent,false);
            viewHolder = new MessageViewHolder(this);
            viewHolder.title = (TextView) convertView.findViewById(R.id.row1);
            // Wraps up to five lines and cuts off with an ellipsis. Web links, emails, phone
            // numbers and map addresses in the text become tappable.
            viewHolder.title.setMaxLines(5);
            viewHolder.title.setSingleLine(false);
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            viewHolder.title.setTypeface(FontManager.regularTypeface);
            viewHolder.title.setAutoLinkMask(Linkify.WEB_URLS
                    | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS
                    | Linkify.MAP_ADDRESSES);
            viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.subtitle = (TextView) convertView
                    .findViewById(R.id.row2);
            viewHolder.subtitle.setTypeface(FontManager.regularTypeface);
            viewHolder.subtitle.setTextColor(ThemeColors.accentColor);
            viewHolder.image = convertView.findViewById(R.id.img);
            viewHolder.gif = (GIFView) convertView.findViewById(R.id.gif);

            convertView.setTag(viewHolder);

        } else
            // reuse the viewHolder stored in the view
            viewHolder = (MessageViewHolder) convertView.getTag();

        // put content
        if (chatBox.messages != null)
            try {
                // Child tags are read by name: mg is the body, al the subtitle, m an optional
                // suffix and av the avatar URL.
                Element msg = chatBox.messages.get(position);

                viewHolder.title.setText(msg.select("mg").text());
                // For al Bob and m Song the subtitle reads Bob | Song, with the part after Bob in
                // grey. A blank or whitespace-only m adds nothing.
                viewHolder.subtitle
                        .setText(Html
                                .fromHtml(msg.select("al").text()
                                        + (msg.select("m").text().trim().length() > 0 ? "<font color='grey'> | "
                                        + msg.select("m").text()
                                        + "</font>"
                                        : "")));
                chatBox.imageLoader.setArtworkUrl(msg.select("av").text(),
                        viewHolder.image);

            } catch (Exception e) {
                e.printStackTrace();
            }
        else {
            viewHolder.title.setText("no messages.");
            // Cleared so a recycled row does not keep an old sender.
            viewHolder.subtitle.setText(null);
        }
        return convertView;
    }

}
