/*
 * A general list adapter whose rows are added one at a time as five-slot arrays: title, caption,
 * image address, click listener and tag. Each add refreshes the list at once. The image loader
 * exists only when images were asked for, and every image call checks for it. Callers pause the
 * loader, clear its cache or release both the loader and the rows as the screen's lifecycle needs.
 */
package app.obdevan.and.wpmusic;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows of text (title, caption), a tapped row handing its tag to its listener; with images, a row may show a map. */
final class EventDetailAdapter extends BaseAdapter {
	private final MediaActivity activity;
	private final ImageLoader3 images;
	/**
	 * Each entry holds title, caption, image address, click listener and tag, in that order;
	 * getView and getItem index into it.
	 */
	private final List<Object[]> rows = new ArrayList<>();

	EventDetailAdapter(MediaActivity activity, boolean withImages) {
		this.activity = activity;
		// Thumbnails are sized at 80 dp, converted to pixels for this screen's density.
		images = withImages ? new ImageLoader3(activity, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				activity.getResources().getDisplayMetrics())) : null;
	}

	void add(String title, String caption, String imageUrl, View.OnClickListener listener, Object tag) {
		rows.add(new Object[] { title, caption, imageUrl, listener, tag });
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the row's tag, slot 4, not its text.
		return rows.get(position)[4];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null)
			row = activity.getLayoutInflater().inflate(R.layout.chart_row, parent, false);
		Object[] r = rows.get(position);
		TextView title = (TextView) row.findViewById(R.id.row1), caption = (TextView) row.findViewById(R.id.row2);
		title.setText((String) r[0]);
		caption.setText((String) r[1]);
		caption.setTextColor(ThemeColors.accentColor);
		ImageView image = (ImageView) row.findViewById(R.id.img);
		// The image shows only when there is both a loader and an address; otherwise it is hidden,
		// so a recycled row loses its old picture.
		image.setVisibility(images != null && r[2] != null ? View.VISIBLE : View.GONE);
		if (images != null && r[2] != null)
			images.show((String) r[2], image);
		row.setTag(r[4]);
		row.setOnClickListener((View.OnClickListener) r[3]);
		// Setting a listener makes a view clickable, so clickability is reset afterwards; a row
		// with no listener then neither takes taps nor shows press feedback.
		row.setClickable(r[3] != null);
		return row;
	}

	void pause() {
		if (images != null)
			images.pause();
	}

	void clearCache() {
		if (images != null)
			images.release();
	}

	void release() {
		// Releasing clears the image cache first and then empties the rows.
		clearCache();
		rows.clear();
	}
}
