/*
 * Styles itself in setupView, which the attribute constructors run, with a bold font, no ellipsis
 * and a click listener created once; the listener reference is dropped when the view leaves its
 * window.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text view that opens PlayerActivity when tapped.
 */
public class TopTrackTitle extends TextView {
	private View.OnClickListener clickListener;

	public TopTrackTitle(Context context) {
		super(context);
	}

	public TopTrackTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setupView();
	}

	public TopTrackTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setupView();
	}

	@Override
	public void onDraw(Canvas cXan) {
		super.onDraw(cXan);
	}

	private void setupView() {
		// The null check keeps a single listener instance if setupView runs again.
		if(clickListener == null){
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getContext(), PlayerActivity.class);
		    	getContext().startActivity(i);
			}
		};
	}
		this.setTypeface(AppFonts.boldTypeface);
		// With no ellipsis, text longer than the view is cut off rather than ending in an
		// ellipsis.
		this.setEllipsize(null);
		this.setOnClickListener(clickListener);
	}
	protected void onDetachedFromWindow(){
		this.removeCallbacks(null);
		clickListener = null;
		super.onDetachedFromWindow();
	}
}
