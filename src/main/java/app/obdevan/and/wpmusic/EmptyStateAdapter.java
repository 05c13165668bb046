/*
 * Fills the album grid with a single tile that shows a fixed check-back-later message in a dotted
 * asset font. It is used when the album page cannot be loaded.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class EmptyStateAdapter extends BaseAdapter
{
	final AlbumWall albumWall;
	private Typeface typeface;
	
	@Override
	public int getCount()
	{
		return 1;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int id)
	{
		return 0;
	}

	private final String emptyMessage;
	public EmptyStateAdapter (AlbumWall caller)
	{
		super();
		albumWall = caller;
		emptyMessage = ":( \nPleasE ChecK BacK LateR";
    	// The font is loaded from assets once per adapter, not once per view.
    	typeface = 
    		Typeface.createFromAsset(caller.getAssets(), "fonts/BPdots.otf");
	}
	@Override
	public View getView(int position, View view, ViewGroup query)
	{
		EmptyStateHolder holder;
		if (view == null)
		{
			view = albumWall.getLayoutInflater().inflate(R.layout.biographyholder,query, false);
			holder = new EmptyStateHolder(this);
			holder.text = (TextView)view.findViewById(R.id.text1);
			holder.text.setTextColor(ThemeColors.faintWhite);
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,70);
			// Left, right and top padding are each an eighth of the screen width, for example 90
			// px on a 720 px screen; bottom padding is 0.
			final int p = albumWall.screenWidth / 8;
			holder.text.setPadding(p, p, p, 0);
			holder.text.setTypeface(typeface);
			view.setTag(holder);
		}else
		{
			 holder = (EmptyStateHolder)view.getTag();
		}
		holder.text.setText(emptyMessage);
		return view;
	}
}
