/*
 * Shows a top-anchored dialog with a title, replaceable content, an optional progress indicator
 * and up to two buttons, each created lazily in its own row. Both constructors build the view
 * tree, setters fill it, and the first show attaches it to the window. On start, stop and every
 * focus change, the dialog broadcasts its active state together with the theme background and the
 * package name, so other components can tell whether one of these dialogs is in front.
 */
package com.taltelio.android.wp7ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obdevan.and.wpmusic.FontManager;
import app.obdevan.and.wpmusic.ProgL;
import app.obdevan.and.wpmusic.R;
import app.obdevan.and.wpmusic.ThemeColors;

import com.taltelio.android.wp7ui.WPTheme;

public final class WPDialog extends Dialog {
	private LinearLayout dialogView, contentLayout, buttonLayout, buttonLayout1, buttonLayout2;
	private RelativeLayout rootLayout;
	
	private TextView titleView;
	private ProgL progressBar;
	
	private int buttonCount = 0;
	
	/**
	 * buttonsHidden is set only by hideButtons and stops the first show from revealing the button
	 * container; contentSet makes show attach rootLayout only once.
	 */
	private boolean buttonsHidden;
	private boolean fullScreen = false;
	private boolean layoutBuilt = false;
	private boolean contentSet = false;
	private boolean translucentStatusBar = false;
	
	/**
	 * These are handed to WPButtonView.setDialogClickListener together with each button's
	 * listener.
	 */
	private final static int negativeColor = -2445;
	private final static int positiveColor = -1984;
	
	/**
	 * These are the broadcast action and extra keys; receivers must match these exact strings.
	 */
	private final static String actionName = "com.taltelio.android.wp7ui.action.DIALOG";
	private final static String activeKey = "active";
	private final static String backgroundKey = "background";
	private final static String packageKey = "package";
	
	/**
	 * The preference, true when absent, is read twice: once for the theme and once for
	 * fullscreenOption. fullscreenOption must be assigned before buildLayout, which reads it for
	 * the title padding.
	 */
	public WPDialog(Context context) {
        super(context, 
        	PreferenceManager.getDefaultSharedPreferences(context).getBoolean("fullscreen_check", true) ?
	           android.R.style.Theme_Translucent_NoTitleBar_Fullscreen:
	           android.R.style.Theme_Translucent_NoTitleBar 
        );
        this.fullscreenOption = 
        		PreferenceManager.getDefaultSharedPreferences(context).getBoolean("fullscreen_check", true);
        buildLayout(WPTheme.dialogColor);
	}
	
	/**
	 * Lets the caller choose fullscreen directly, bypassing the preference.
	 */
	public WPDialog(final Context context, boolean forceFullScreen){
		super(context, forceFullScreen ?
	           android.R.style.Theme_Translucent_NoTitleBar_Fullscreen:
	           android.R.style.Theme_Translucent_NoTitleBar
        );
		this.fullscreenOption = forceFullScreen;
		buildLayout(WPTheme.dialogColor);
	}
	
	/**
	 * color is the root background in the light theme; the dark theme replaces it with
	 * scaleAccent(2).
	 */
	private void buildLayout(final int color){
		// layoutBuilt is false on a new instance, so this block runs on the single call each
		// constructor makes. requestFeature has to come before any content is set on the window.
		if(!layoutBuilt){
			// should always execute
			final Window w = getWindow();
	        w.requestFeature(Window.FEATURE_NO_TITLE);
	        w.setGravity(Gravity.TOP);
	        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        
	        final WindowManager.LayoutParams lay = w.getAttributes();
	        lay.dimAmount = 0.8f;
	        w.setAttributes(lay);
	        
	        // From KitKat on, the status bar is made translucent, so the window can extend beneath
	        // it.
	        translucentStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	        if(translucentStatusBar){
		        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | 
		        	WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        } else {
	        	w.addFlags(WindowManager.LayoutParams.
	        			FLAG_DIM_BEHIND);
	        }
	        
	        lay.windowAnimations = R.style.YTransLFromTop;
	        layoutBuilt = true;
	    }
		
        final ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
        
        int queryColor = color;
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
        // A non-fullscreen window with a translucent status bar pushes the title down by half the
        // platform status bar height. A 48px bar gives 24px; if the resource is missing, the
        // padding is 0.
        if(!fullscreenOption && translucentStatusBar){
        	int resid = getContext().getResources().getIdentifier(
        			"status_bar_height", "dimen", "android");
        	int abHeight = resid > 0 ? getContext().getResources().getDimensionPixelSize(resid) : 0;
        	titleView.setPadding(0, abHeight / 2, 0, 0); 	
        }
        contentLayout = (LinearLayout)dialogView.findViewById(R.id.maincontent);
        
        buttonLayout = (LinearLayout)dialogView.findViewById(R.id.buttonview);
        buttonLayout1 = (LinearLayout)dialogView.findViewById(R.id.buttonview1);
        buttonLayout2 = (LinearLayout)dialogView.findViewById(R.id.buttonview2);
        
        progressBar = (ProgL)dialogView.findViewById(R.id.progl);
        
        rootLayout.addView(dialogView);
        
	}
	
	public final void showProgress(){
		progressBar.setVisibility(View.VISIBLE);
	}
	public final void hideProgress(){
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Creates the positive button at most once and counts it in buttonCount, which show checks
	 * before revealing the buttons. Both buttons share the single buttonParams object.
	 */
	private void ensurePositiveButton(){
		if(positiveButton == null){
			buttonCount++;
			positiveButton = new WPButtonView(getContext());
			final LinearLayout.LayoutParams lp = buttonParams;
			positiveButton.setDialog(this);
			positiveButton.setLayoutParams(lp);
			buttonLayout1.addView(positiveButton);
		}
	}
	
	
	private void ensureNegativeButton(){
		if(negativeButton == null){
			buttonCount++;
			negativeButton = new WPButtonView(getContext());
			final LinearLayout.LayoutParams lp = buttonParams;
			negativeButton.setDialog(this);
			negativeButton.setLayoutParams(lp);
			buttonLayout2.addView(negativeButton);
		}
	}
	
	/**
	 * Uses INVISIBLE rather than GONE, so the negative row keeps its space.
	 */
	public final void hideNegativeButton(){
		if(negativeButton != null){
			negativeButton.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
    public final void show(){
		// Only the first call sizes the window to full width and attaches rootLayout, with the
		// height following fullScreen. The button container turns visible only if at least one
		// button exists and hideButtons was not called; both ternary branches yield VISIBLE.
		if(!contentSet){
	        final Window window = getWindow();
	        int height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT:
	        	ViewGroup.LayoutParams.WRAP_CONTENT;
	
	        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
	        if(!buttonsHidden && buttonCount > 0)
	        	buttonLayout.setVisibility(fullScreen ? View.VISIBLE : View.VISIBLE);
	        
	        super.setContentView(rootLayout);
	        contentSet = true;
		}
		super.show();
    }
	
	@Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        super.onSaveInstanceState();
    }
	
	/**
	 * The flag stays set, so a first show made after this keeps the buttons hidden. showButtons
	 * reveals them without clearing the flag.
	 */
	public final void hideButtons(){
		buttonsHidden = true;
		buttonLayout.setVisibility(View.GONE);
	}
	
	public final void showButtons(){
		buttonLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Replaces any current content with 15dp white text; setMessageHtml does the same from HTML
	 * markup.
	 */
	public final void setMessage(final CharSequence message){
		WPTextView dialogView = new WPTextView(getContext());
	    dialogView.setText(message);
	    
	    dialogView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	    dialogView.setTextColor(-1);
	    
	    setContent(dialogView);
	}
	
	public final void setMessageHtml(final String message){
		WPTextView dialogView = new WPTextView(getContext());
	    dialogView.setText(Html.fromHtml(message));
	    
	    dialogView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	    dialogView.setTextColor(-1);
	    
	    setContent(dialogView);
	}
	
	/**
	 * All earlier content is removed, so only the latest view shows.
	 */
	public final void setContent(final View view){
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}
	
	@Override
	public final void setTitle(final CharSequence string){
		titleView.setText(string);
		super.setTitle(string);
	}
	
	@Override
	public final void setTitle(final int resid){
		titleView.setText(resid);
		super.setTitle(resid);
	}
	
	/**
	 * Creates the button if needed, labels it and attaches the listener with the negative color.
	 * It returns this so setters can be chained.
	 */
	public final WPDialog setNegativeButton(final String message,
									   final DialogInterface.OnClickListener listener){
		ensureNegativeButton();
		
		ensureNegativeButton();
		negativeButton.setText(message);
		negativeButton.setDialogClickListener(listener, negativeColor);
		return this;
	}
	
	public final WPDialog setNegativeButton(final int resid,
									   final DialogInterface.OnClickListener listener){
		return setNegativeButton(getContext().getResources().getString(resid), listener);
	}
	
	public final WPDialog setPositiveButton(final String message,
									   final DialogInterface.OnClickListener listener){
		ensurePositiveButton();
		
		ensurePositiveButton();
		positiveButton.setText(message);
		// Attaches the listener through setPositiveListener, which can also replace the listener
		// later without changing the label.
		setPositiveListener(listener);
		return this;
	}
	
	public final WPDialog setPositiveButton(final int resid,
									   final DialogInterface.OnClickListener listener){
		return setPositiveButton(getContext().getResources().getString(resid), listener);
	}
	
	public final void setPositiveListener(final DialogInterface.OnClickListener listener){
		ensurePositiveButton();
		positiveButton.setDialogClickListener(listener, positiveColor);
	}
	
	/**
	 * Only the label changes; any listener set earlier on the positive button stays.
	 */
	public final void setSignOutButton(){
		ensurePositiveButton();
		positiveButton.setText(R.string.sign_out);
	}
	
	private boolean fullscreenOption;
	private final LinearLayout.LayoutParams buttonParams = 
			new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);

	private WPButtonView positiveButton, negativeButton;

	@Override
	public final void onWindowFocusChanged(final boolean hasFocus){
		// Gaining or losing focus broadcasts the new state, so a showing dialog that loses focus
		// to another window reports itself inactive.
		super.onWindowFocusChanged(hasFocus);
		broadcastState(hasFocus);
	}
	
	@Override
	protected final void onStop(){
		// onStop reports inactive, and onStart below reports active, bracketing the time the
		// dialog is shown.
		super.onStop();
		broadcastState(false);
	}
	
	@Override
	protected final void onStart(){
		super.onStart();
		broadcastState(true);
	}
	
	// Tells listeners whether a dialog of this package is currently active.
	private void broadcastState(final boolean active){
		// Sends an implicit broadcast that carries WPTheme.background and the context's package
		// name alongside the active flag.
		final Intent i = new Intent(actionName);
		i.putExtra(activeKey, active);
		i.putExtra(backgroundKey, WPTheme.background);
		i.putExtra(packageKey, getContext().getPackageName());
		getContext().sendBroadcast(i);
	}
}
