/*
 * Caches a message row's views. image is a plain View handed to the image loader, and the holder
 * lives in the row's tag.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.TextView;

import app.obdevan.customview.GIFView;

final class MessageViewHolder {
    TextView title;
    TextView subtitle;
    View image;
    GIFView gif;
    final MessageAdapter adapter;
    MessageViewHolder(MessageAdapter adapter){
        this.adapter = adapter;
    }
}
