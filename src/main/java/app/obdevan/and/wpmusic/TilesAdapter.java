package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TilesAdapter extends BaseAdapter{
    
    private LayoutInflater inflater=null;
    private Cursor cursor;
    private ViewHolder holder;
    static int spacing=13;
    private int h;
    private int lastpos=0;
    private int lastTile=-1;
    private int horizontalCols=7;
    
    public TilesAdapter(Cursor c, Display display, LayoutInflater infl) {
    	this.cursor=c;
    	 // Seven rows of tiles fill the display height after spacing. A height of 800 gives (800 -
    	 // 91) / 7 = 101 pixels per tile.
    	 h=(display.getHeight()-(horizontalCols*spacing))/horizontalCols;
		 inflater=infl;
	}
    
    @Override
    public int getCount() {
    	// Always 27 tiles; each tile's letter comes from Utils.gridletters(position).
    	return 27;
    }

    @Override
    public Object getItem(int position) {
    	cursor.moveToPosition(position);
        return cursor;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
 
 
    @Override
    public View getView(int position, View vi, ViewGroup parent) {
    	if(vi==null)
        {
        	vi = inflater.inflate(R.layout.jumper_grid_tile, null);
            holder=new ViewHolder();
            holder.tiletext=(TextView)vi.findViewById(R.id.TextView_firstbar);
            holder.tiletext.setBackgroundColor(Color.rgb(20, 20, 20));
            holder.tiletext.setTextColor(Color.DKGRAY);
            holder.tiletext.setTypeface(WPFonts.regular);
            holder.tiletext.setHeight(h);
            // placeholder id for tiles without a matching track
            vi.setId(123456789);
            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();
        vi.setId(123456789);
        holder.tiletext.setBackgroundColor(Color.rgb(20, 20, 20));
        holder.tiletext.setTextColor(Color.DKGRAY);
        // resume the search one row before the last match
        if (lastpos>0 && position>lastTile)
        {
        	// Stepping back one lets moveToNext reread the last match; for example, lastpos 10
        	// resumes at 9 and checks row 10 first. Resuming applies only when tiles are drawn in
        	// order; a tile drawn after a later tile scans from the first row.
        	--lastpos;
        		cursor.moveToPosition(lastpos);
        }
        else
        {
        		// Placing the cursor before the first row makes the first moveToNext read row 0.
        		lastpos=0;
        		cursor.moveToFirst();cursor.moveToPrevious();
        }
        String leta=Utils.gridletters(position);
        while (cursor.moveToNext())
        	{
        	
        	// Matches a title starting with the letter. With no match,
        	// the tile keeps the placeholder id and grey colours.
        	if (Utils.TrimMe(cursor.getString(0)).startsWith(leta))
        		{
        		lastpos=cursor.getPosition();
        		vi.setId(lastpos);
        		 holder.tiletext.setBackgroundColor(ColorBank.getcolor());
                 holder.tiletext.setTextColor(ColorBank.getforecolor());
        		break;
        		}
        	}

        lastTile=position;
        holder.tiletext.setText(leta);
        return vi;
    }
    
    private class ViewHolder {
		public TextView tiletext;
    }
}
