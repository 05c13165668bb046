/*
 * Lists music genres from JSON pages that are appended over time, with one text row per genre
 * showing its title and a coloured ">> title" line. appendJSONArray adds a page and recomputes the
 * row count, and getView maps a flat position to its page through getjsonobj. Taps on a row or on
 * its title open FMA_GenreSelected with the genre handle and title. A null page that arrives
 * before any data turns the list into a single error row.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMA_GenreLazyAdapter extends BaseAdapter implements View.OnClickListener{

    private Activity activity;
    private JSONArray[] nodelist;
    private LayoutInflater inflater=null;
    private int count;
	private ViewHolder holder;
	private boolean emptylist = true;
	private String errormessage ="";
	
	
    public FMA_GenreLazyAdapter(Activity a, ListView listview_a) {
    	count = 0;
    	activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listview_a.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				
				if (!emptylist){
					Intent i = new Intent(activity.getApplicationContext(), FMA_GenreSelected.class);
					TextView v = ((TextView) arg1.findViewById(R.id.TextView_rowsong));
					i.putExtra("genre_handle", (String) v.getTag());
					i.putExtra("genre_title", v.getText());
					activity.startActivity(i);	
				}
				
				
				
			}
		});
        
    }
    
    /**
     * Drops the activity, pages and inflater; getView and the click handlers need them, so nothing
     * may use the adapter afterwards.
     */
    void endMe(){
    
    	
    	activity = null;
    	count = 0;
    	holder = null;
    	inflater = null;
    	nodelist = null;
    	
    	
    	
    }
    /**
     * Example: pages of 10 and 10, then a page of 5, gives count 25. A null page sets count to 1
     * and the error text only while nothing has loaded; otherwise it just refreshes.
     */
    public void appendJSONArray(JSONArray nl){
    	if (nl != null){
    		if (nodelist !=null){
    			int size = nodelist.length;
    			JSONArray[] tempnodelist = new JSONArray[size+1];
    			count = 0;
    			for(int n=0; n < size; n++){
    				tempnodelist[n] = nodelist[n];
    				count += nodelist[n].length();
    			};
    			tempnodelist[size] = nl;
    			count += nl.length(); 
    			nodelist = tempnodelist;
    		}
    		else{
    			nodelist = new JSONArray[] {nl};
    			count = nodelist[0].length();
    		};
    		
    		emptylist = false;
    	}
    	else {
    		if(count ==0){count = 1;
    		emptylist = true;
    		errormessage = "Connection error. please retry later.";
    		}
    }
    	
    	this.notifyDataSetChanged();
			
    }
    
    /**
     * Subtracts each page length from pos until pos fits. With pages of 10 and 10, pos 12 gives
     * element 2 of page two. Returns null past the end.
     */
    private JSONObject getjsonobj(JSONArray[] jsarr,int pos) throws JSONException
    {
    	JSONObject jsonObject = null;

    	for (int n =0; n < nodelist.length; n++) {
    		if((pos +1) <= nodelist[n].length()){
    			jsonObject = nodelist[n].getJSONObject(pos);
    			break;
    		}
    		else{
    			pos -= nodelist[n].length() ;	
    		}
    	}
    	return jsonObject;
    }
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	if(convertView == null){
    		convertView=inflater.inflate(R.layout.fma_image_row, null);
    	
    		holder = new ViewHolder();
    		holder.title = (TextView)convertView.findViewById(R.id.TextView_rowsong);
    		holder.title.setTypeface(WPFonts.light);
    		holder.artist = (TextView)convertView.findViewById(R.id.TextView_rowartist);
    		holder.artist.setTypeface(WPFonts.regular);
    		holder.artist.setTextColor(ColorBank.trans);
    		holder.title.setOnClickListener(this);  		
    		holder.thumbview=(ImageView)convertView.findViewById(R.id.ImageView_album);
    		// Genre rows have no image, so the thumbnail is hidden and the row padding is zeroed
    		// once, at inflation.
    		holder.thumbview.setVisibility(View.GONE);
    		convertView.findViewById(R.id.LinearLayout04).setPadding(0, 0, 0, 0);
    		
      		convertView.setTag(holder);
    		
        }
        else{
		holder=(ViewHolder)convertView.getTag();
		
       }
        
		if(!emptylist){
        	try {
    			JSONObject jo = getjsonobj(nodelist,position);
    			holder.title.setVisibility(View.VISIBLE);
        		holder.title.setText(jo.getString("genre_title"));
        		// The handle rides on the title's tag, where onClick and the row listener read it.
        		holder.title.setTag(jo.getString("genre_handle"));
        		holder.artist.setText(">> "+jo.getString("genre_title"));
        		try {
        			// Color.parseColor throws IllegalArgumentException for a malformed value,
        			// which falls back to the default colour. A missing genre_color is a
        			// JSONException and goes to the outer catch instead, after the texts are
        			// already set.
        			holder.artist.setTextColor(Color. parseColor( jo.getString("genre_color")));
        		} catch (RuntimeException e) {
        			holder.artist.setTextColor(ColorBank.trans);
        		}
        		
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			// Error mode hides the title and shows errormessage on the second line.
			holder.title.setVisibility(View.GONE);
			holder.artist.setText( errormessage) ;
		}
        
        return convertView;
    }
    private class ViewHolder {
    	TextView title;
    	TextView artist;
    	ImageView thumbview;
    }

    @Override
    public void onClick(View v) {
		if (!emptylist){
    		Intent i = new Intent(activity.getApplicationContext(),FMA_GenreSelected.class);
    		i.putExtra("genre_handle", (String) v.getTag());
    		i.putExtra("genre_title", ((TextView) v).getText());
    		activity.startActivity(i);
    	}
    }
}
