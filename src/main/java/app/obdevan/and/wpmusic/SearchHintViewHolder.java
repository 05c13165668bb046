/*
 * Keeps the hint row's text view, so SearchHintAdapter can refill a recycled row without looking
 * it up again.
 */
package app.obdevan.and.wpmusic;

import android.widget.TextView;

final class SearchHintViewHolder {
    final SearchHintAdapter owner;
    TextView text;

    SearchHintViewHolder(SearchHintAdapter pOwner) {
        owner = pOwner;
    }
}
