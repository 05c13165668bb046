/*
 * Shows a bottom-anchored dialog whose text rows slide up one after another. Enabled rows
 * highlight while touched and, when clicked, pass the click to the caller's listener and dismiss
 * the dialog. The constructor configures the window and builds the view tree, addOptions appends
 * rows to it, and the first show attaches the tree. The "fullscreen_check" preference picks the
 * theme, and the padding argument decides the fullscreen flags.
 */
package com.taltelio.android.wp7ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdevan.and.wpmusic.FontManager;
import app.obdevan.and.wpmusic.ProgL;
import app.obdevan.and.wpmusic.R;
import app.obdevan.and.wpmusic.ThemeColors;

public final class OptionsDialog extends Dialog {
	
	private LinearLayout dialogView, contentLayout;
	private RelativeLayout rootLayout;
	
	private TextView titleView;
	private ProgL progressBar;
	
	/**
	 * built guards the one-time window setup, and shown makes show attach rootLayout only on its
	 * first call.
	 */
	private boolean fullScreen = false, built = false, shown = false;
	
	/**
	 * padding becomes the content area's bottom padding, and any non-zero value also makes the
	 * window fullscreen with translucent navigation.
	 */
	public OptionsDialog(Context context, int padding) {
        // The preference defaults to true. When it is on, KitKat and later use the app's player
        // theme, and older releases use the platform translucent fullscreen theme.
        super(context,
        	PreferenceManager.getDefaultSharedPreferences(context).getBoolean("fullscreen_check", true) ?
    			(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ?
					 R.style.Theme_PlayerScreen : 
					 android.R.style.Theme_Translucent_NoTitleBar_Fullscreen):
	           android.R.style.Theme_Translucent_NoTitleBar
        );
        
    	if (!built){
    	    final Window w = getWindow();
            w.requestFeature(Window.FEATURE_NO_TITLE);
            w.setGravity(Gravity.BOTTOM);
    		final WindowManager.LayoutParams lay = w.getAttributes();
            lay.dimAmount = 0.5f;
	        w.setAttributes(lay);
	    			
	        if(padding != 0){
	        	w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
	        		| WindowManager.LayoutParams.FLAG_FULLSCREEN
	        		| WindowManager.LayoutParams.FLAG_DIM_BEHIND
        		);
	        } else {
	        	w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
	        }
	        lay.windowAnimations = R.style.YTransLFromBottom;
    		
        	built = true;
        }
	        
        final ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
        
        int queryColor = ThemeColors.dimWhite;
        if (ThemeColors.useDarkTheme){
        	queryColor = ThemeColors.scaleAccent(2);
        }
        
        rootLayout = new RelativeLayout(getContext());
        rootLayout.setLayoutParams(lp);
        rootLayout.setBackgroundColor(queryColor);
        
        dialogView = (LinearLayout)View.inflate(getContext(),
        		R.layout.wpdialog, null);
        dialogView.setLayoutParams(
        		new ViewGroup.LayoutParams(
        				ViewGroup.LayoutParams.MATCH_PARENT,
        				ViewGroup.LayoutParams.WRAP_CONTENT)
        		);
        
        titleView = (TextView)dialogView.findViewById(R.id.title);
        titleView.setTypeface(FontManager.boldTypeface);
        titleView.setVisibility(View.GONE);
        
        contentLayout = (LinearLayout)dialogView.findViewById(R.id.maincontent);
        contentLayout.setPadding(0, 0, 0, padding);
        
        progressBar = (ProgL)dialogView.findViewById(R.id.progl);
        
        rootLayout.addView(dialogView);

        // These convert dp to pixels for the display density, so 8dp at density 2.0 gives 16px.
        // They pad each option row. Field initializers run before this constructor body, so these
        // values replace the zeros declared below.
        verticalPadding = (int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 8, 
          getContext().getResources().getDisplayMetrics()
        );
        
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14, 
                getContext().getResources().getDisplayMetrics()
        );
        
	}
	
	@Override
    public final void show(){
		// Every call vibrates for 8 ms, which needs the VIBRATE permission. Only the first call
		// sets full width and attaches rootLayout.
		if (!shown){
	        final Window window = getWindow();
	        int height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT:
	        	ViewGroup.LayoutParams.WRAP_CONTENT;
	
	        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
	        
	        super.setContentView(rootLayout);
	        shown = true;
		}
		((Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(8);
		super.show();
    }
	
	@Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        super.onSaveInstanceState();
    }
	
	@Override
	public final void setTitle(final CharSequence string){
		// The title starts hidden and only becomes visible once a title is set.
		titleView.setText(string);
		titleView.setVisibility(View.VISIBLE);
		super.setTitle(string);
	}
	
	@Override
	public final void setTitle(final int resid){
		titleView.setText(resid);
		titleView.setVisibility(View.VISIBLE);
		super.setTitle(resid);
	}
	
	/**
	 * These listeners are shared by every enabled row. itemClickListener is read at click time, so
	 * the latest addOptions listener serves all rows, including rows added earlier.
	 */
	private View.OnClickListener clickListener = new DismissingClickListener(this);
	private View.OnTouchListener touchListener = new HighlightTouchListener(this);
	View.OnClickListener itemClickListener;
	
	private int verticalPadding = 0, horizontalPadding = 0;
	/**
	 * enabled must be at least as long as stringIDs. Each enabled row's view ID is its string
	 * resource ID, so the listener can identify the clicked option with getId.
	 */
	public final void addOptions(int[] stringIDs, boolean[] enabled, final View.OnClickListener listener){
		this.itemClickListener = listener;
		
		for(int i = 0; i < stringIDs.length; i++){
			TextView option = new TextView(getContext());
			option.setText(stringIDs[i]);
			
			option.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			option.setTypeface(FontManager.regularTypeface);
			option.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			
			option.setSingleLine(true);
			
			// Each row slides up 500px over 150 ms, delayed by 20 ms per index. For example, row 3
			// starts at 60 ms.
			TranslateAnimation trans = 
					new TranslateAnimation(0, 0, 500, 0);
			trans.setInterpolator(new DecelerateInterpolator());
			trans.setDuration(150);
			trans.setStartOffset(i * 20);
			option.setAnimation(trans);
			trans.start();
			
			if(enabled[i]){
				option.setTextColor(Color.WHITE);
				option.setId(stringIDs[i]);
				
				option.setOnTouchListener(touchListener);
				option.setOnClickListener(clickListener);
			} else {
				option.setTextColor(Color.DKGRAY);
			}
			contentLayout.addView(option);
		}	
	}
}
