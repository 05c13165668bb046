/*
 * Lists album names from the device media store, each shown as its last path segment, and lets the
 * user open or play it. The cursor is queried once in the constructor and read by position in
 * getView. A title tap opens FolderSelected with the row's _id and displayed name. The play icon
 * queries music whose path contains that name, hands the result to PlaybackQueue.playCursor and
 * opens PlayerActivity when any song matched; endMe closes the cursor and drops references.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class FolderNamesAdapter extends BaseAdapter implements View.OnClickListener{

    private Context activity;
    private Cursor cursor;
    private LayoutInflater inflater=null;
	private View.OnClickListener playclick;
    private ViewHolder holder;
	
    public FolderNamesAdapter(Context a, PlaybackService player) {
    	
    	activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Column 0 is the album name and column 1 is _id, sorted by album_key. The title's click
        // handler reads _id back from its tag.
        cursor = activity.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {
                "DISTINCT album", "_id"
            }, null, null, "album_key");
        	playclick = new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Set only when the query ran and matched at least one song, so the player
					// screen does not open for an empty result.
					boolean h = false;
					try {
						// The tag holds the folder name that getView set; its songs are the ones FolderSelected lists.
						Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
								MediaStore.Audio.Media.IS_MUSIC + " =1 AND " + MediaStore.Audio.Media.DATA + " LIKE ?",
								new String[] { "%" + arg0.getTag() + "%" }, MediaStore.Audio.Media.TITLE_KEY);
						// The query matches any music file whose path contains the name, at any
						// position.
						PlaybackQueue.playCursor(player, c);
						h = c.getCount() > 0;
						c.close();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}

					if (h) {
						Intent i = new Intent(activity, PlayerActivity.class);
						// NEW_TASK is set because activity is a plain Context, which may not be an
						// Activity.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(i);	
					}
					
				}
			};
	
    }
    void endMe(){
    	if (cursor != null){ cursor.close();}; 
    	holder = null; 
    	activity = null;
    	playclick = null;
        cursor = null;
        inflater = null;
    }
    @Override
    public int getCount() {
        return ((cursor!=null)?cursor.getCount():0);
    }

    @Override
    public Cursor getItem(int position) {
    	cursor.moveToPosition(position);
        return cursor;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	if(convertView == null){
    		convertView=inflater.inflate(R.layout.row_genres, null);
    		holder = new ViewHolder();
    		holder.title = (TextView)convertView.findViewById(R.id.row1);
     		holder.thumbview=(ImageView)convertView.findViewById(R.id.ImageView_rowplay);
     		holder.title.setTypeface(WPFonts.light);
     		holder.title.setOnClickListener(this);
     		holder.thumbview.setOnClickListener(playclick);	
      
    		convertView.setTag(holder);
    		
        }
        else{
    		holder=(ViewHolder)convertView.getTag();
    		
           }
            
    	cursor.moveToPosition(position);
		// Example: an album value "/a/b/Rock" displays as "Rock"; a name with no slash shows
		// unchanged.
		holder.title.setText(Uri.fromFile(new File(cursor.getString(0))).getLastPathSegment());
		// The play icon's tag is the displayed name that playclick searches for.
		holder.thumbview.setTag(holder.title.getText());//play
        holder.title.setTag(cursor.getString(1));
        
    	return convertView;
    }
    private class ViewHolder {
    	TextView title;
    	ImageView thumbview;
    }

    @Override
    public void onClick(View v) {
 
    	
    	Intent i = new Intent(activity, FolderSelected.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         
        Bundle b = new Bundle();
        // v is the title, whose tag is the _id string. findViewWithTag checks the view itself
        // first, so it returns v and the name is the title's own text.
        b.putInt("id", Integer.valueOf(v.getTag().toString()));
        b.putString("folder", ((TextView) v.findViewWithTag(v.getTag())).getText().toString());
        i.putExtras(b);
		activity.startActivity(i);
    }

}
