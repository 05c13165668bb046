/*
 * Lists the songs of one genre, given by its media store id, with a title and an artist on each
 * row. The constructor queries the genre's members once, sorted by title, and getView moves the
 * cursor to each position to fill the row; endMe closes the cursor.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class GenrerSelectedLazyAdapter extends BaseAdapter {

	
	private LayoutInflater inflater=null;
    
	private Cursor cursor;
	private ViewHolder holder;

    public GenrerSelectedLazyAdapter(Activity a, int id) {    	
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Columns come in the order _id, title, artist; getView reads indexes 1 and 2 by position.
		cursor = a.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", id), new String[]{"_id","title", "artist"},null,null,"title");
    }
    
    void endMe(){
    	if(cursor!=null)
    		cursor.close();
    	holder = null;    	
    	inflater = null;
    	
    }
    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
    	// Returns the shared cursor moved to this row, so its position changes on the next call or
    	// in getView.
    	cursor.moveToPosition(position);
        return cursor;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	// New rows get their fonts and colour once; recycled rows reuse the holder from the view
    	// tag.
    	if(convertView == null){
    		convertView=inflater.inflate(R.layout.row_artists2, null);
    	
    		holder = new ViewHolder();
    		holder.title = (TextView)convertView.findViewById(R.id.row1);
    		holder.title.setTypeface(WPFonts.light);
    		holder.artist = (TextView)convertView.findViewById(R.id.row2);
    		holder.artist.setTypeface(WPFonts.regular);
    		holder.artist.setTextColor(ColorBank.trans);
    		
    		convertView.setTag(holder);
    		
        }
        else{
		holder=(ViewHolder)convertView.getTag();
		
       }
        
		cursor.moveToPosition(position);
		holder.artist.setText(cursor.getString(2));
        holder.title.setText(cursor.getString(1));
    
        
        return convertView;
    }
    private class ViewHolder {
    	TextView title;
    	TextView artist;
    }

}
