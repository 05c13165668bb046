/*
 * Caches the two text views and the art view of one search-result row, so getView looks them up
 * only once per inflated row.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.TextView;

final class RowHolder2 {
    private RowHolder2(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    RowHolder2(SearchAdapter adapter, byte unused) {
        this(adapter);
    }
    TextView text;
    TextView text2;
    View art;
    final SearchAdapter adapter;
  }
