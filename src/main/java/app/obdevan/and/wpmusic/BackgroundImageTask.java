/*
 * Loads a fixed remote image in the background, scaled to the screen's width and height in pixels.
 * On the UI thread it sets that image, wrapped in a BlurDrawable, as the background of the
 * activity's ghjt view.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class BackgroundImageTask extends AsyncTask<Integer, Integer, Bitmap> 
{
	BackgroundImageTask(FMA_Higligths these) 
	{
		activity=these;
	}
	
	final FMA_Higligths activity;
	
	@Override
	protected Bitmap doInBackground(Integer... params)
	{
		try
		{
			int w=activity.getResources().getDisplayMetrics().widthPixels;
			int h= activity.getResources().getDisplayMetrics().heightPixels;
			ArtworkLoader imageLoader=new ArtworkLoader();
			return imageLoader.loadUrlImage(activity.getApplicationContext(),"http://farm9.staticflickr.com/8021/7597268658_dba4650ee9_h.jpg",w,h); 	
				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}       
		// On any exception the stack trace is printed and null is what reaches onPostExecute.
		return null;
	}
             
    @SuppressWarnings("deprecation") @Override
    protected void onPostExecute(Bitmap result)
    {
    	activity.findViewById(R.id.ghjt).setBackground(new BlurDrawable(result));
    }
}
