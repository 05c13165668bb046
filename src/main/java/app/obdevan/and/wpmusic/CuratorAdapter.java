/*
 * Feeds a grid of curator tiles from JSON pages that arrive one at a time. addPage appends a page
 * and recomputes the total. getView maps a flat grid position back to its page and row, fills the
 * title and starts an image load. Taps on the title or tile open the selected-curator screen.
 * release and cancelLoading let the owner stop image work and drop references.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CuratorAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater = null;
	private int count = 0;
	boolean empty = true;
	Activity activity;
	private JSONArray[] pages;
	private final int tileWidth;
	private final String scheme = "http";
	private final ImageLoader2 imageLoader;

	public CuratorAdapter(Activity activity, GridView grid) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		// Tile width in pixels for 120dp, passed to the image loader as the target size.
		tileWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                activity.getResources().getDisplayMetrics());
		imageLoader = new ImageLoader2(
				this.activity.getApplicationContext());
		grid.setOnItemClickListener(new CuratorItemClickListener(this));
	}
	
	/**
	 * Drops the activity, inflater and pages that getView and onClick rely on, so the adapter must
	 * not be bound or clicked after this.
	 */
	final void release(){
		if (imageLoader != null)
			imageLoader.clearCache();
		activity = null;
		count = 0;
		inflater = null;
		pages = null;
	}

	/**
	 * adds a page to the adapter
	 * 
	 * @param pagonation
	 */
	public final void addPage(JSONArray pagonation) {
		boolean isEmpty = pagonation == null;
		if (!isEmpty) {
			if (pages != null) {
				int oldPageNo = pages.length;
				JSONArray[] newPages = new JSONArray[oldPageNo + 1];
				// count is rebuilt from every page rather than incremented. For example, pages of
				// 10 and 10 plus a new page of 5 give 25.
				count = 0;
				for (int i = 0; i < oldPageNo; i++) {
					newPages[i] = pages[i];
					count += pages[i].length();
				}
				newPages[oldPageNo] = pagonation;
				count += pagonation.length();
				pages = newPages;
			} else {
				pages = new JSONArray[] { pagonation };
				count = pages[0].length();
			}
			empty = false;
		} else {
			// A null page before anything has loaded yields one placeholder row, which getView
			// hides. Once real pages exist, a null page changes nothing.
			if (count == 0) {
				count = 1;
				empty = true;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return "";
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CuratorViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.curator_inv_tiles, parent, false);
			holder = new CuratorViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.TextView_tile);
			holder.title.setTypeface(FontManager.boldTypeface);
			holder.title.setOnClickListener(this);
			holder.image = (ImageView) convertView.findViewById(R.id.ImageView_tile);
			convertView.setTag(holder);
		} else {
			holder = (CuratorViewHolder) convertView.getTag();
		}
		if (!empty) {
			// Any JSON or lookup failure leaves the recycled tile showing whatever it held before.
			try {
				JSONArray pag[] = pages;
				// Walks the pages subtracting each length. With pages of 10 and 10, position 12
				// skips page 0 (rm becomes 2) and reads index 2 of page 1.
				int rm = position;
				JSONObject jayson = null;
				// find the page holding this position
				for (int i = 0; i < pages.length; i++) {
					if (rm + 1 <= pages[i].length()) {
						jayson = pages[i].getJSONObject(rm);
						break;
					} else
						rm -= pages[i].length();
				}

				holder.title.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.VISIBLE);

				holder.title.setText(jayson.getString("curator_title").toUpperCase());
				// The handle is kept in the title's tag so onClick and the item click listener can
				// read it back.
				holder.title.setTag(jayson.getString("curator_handle"));
				try {
					String imgurl = jayson.getString("curator_image_file");
					// Only URLs containing http are loaded. Otherwise the tag becomes the position
					// and the bitmap is cleared, so a recycled tile does not keep an old image.
					if (imgurl.contains("http")) {

						holder.image.setTag(imgurl);
						imageLoader.displayImage(imgurl, holder.image, tileWidth,1);
					} else
						throw new Exception();
				} catch (Exception e) {
					holder.image.setTag(position);
					holder.image.setImageBitmap(null);
				}
			} catch (Exception e) {
			}
		} else {

			holder.title.setVisibility(View.GONE);
			holder.image.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public final void onClick(View v) {
		// Ignored while only the placeholder is shown.
		if (!empty) {
			Intent intent = new Intent(activity.getApplicationContext(),
					FMA_CuratorSelected.class);
			intent.putExtra("curator_handle", (String) v.getTag());
			intent.putExtra("curator_title", ((TextView) v).getText());
			activity.startActivity(intent);
		}
	}
	
	public final void cancelLoading(){
		if(imageLoader != null){
			imageLoader.stopLoading();
		}
	}
}
