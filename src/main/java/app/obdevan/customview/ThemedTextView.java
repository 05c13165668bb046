/*
 * TextView that can also act as a touch listener, tinting whichever TextView it is set on. When
 * the "colorify" preference is true, onTouch colours the touched view white on up and accent for
 * any other action. It returns false so the event carries on to normal handling. Preferences are
 * loaded in the constructors, released on detach and reloaded in onTouch when needed.
 */
package app.obdevan.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import app.obdevan.and.wpmusic.ThemeColors;

public class ThemedTextView extends TextView implements OnTouchListener {
	private SharedPreferences prefs;

	public ThemedTextView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    loadPreferences(context);
	}
	
	public ThemedTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    loadPreferences(context);
	}
	
	private void loadPreferences(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		prefs = null;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Reloads the preferences if a detach has released them.
		if (prefs == null) {
			loadPreferences(getContext());
		}
				
		if (prefs.getBoolean("colorify", false)) {
			// Every action other than UP, including down and move, applies the accent colour.
			if (action == MotionEvent.ACTION_UP) {
				((TextView)v).setTextColor(0xFFFFFFFF);
    			  } else {
    				((TextView)v).setTextColor(ThemeColors.accentColor);
    			  }   		  	
		}
		return false;
	  }
}
