/*
 * Draws an indeterminate progress animation of up to five dots sliding left to right across the
 * view's vertical centre. They move 7 px per frame, but only 2 px in the middle third. Each onDraw
 * advances the visible dots and calls invalidate, so frames keep coming. A new dot joins each time
 * the first passes another eighteenth of the width, and once the last dot is past one and a half
 * widths, all of them restart at 0. show() resets the positions, and hide() only makes the view
 * invisible.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ProgL extends View{

	private final float dotRadiusDp = 1.8f;
	/**
	 * X positions in pixels, one per dot, in the order the dots join.
	 */
	private float[] dotOffsets = {-1.8f, -1.8f, -1.8f, -1.8f, -1.8f};
	private int viewWidth = 0;
	private float dotRadius = 0;
	private float segmentWidth = 0,stepSize = 0;
	private final Paint dotPaint = new Paint();
	
	public ProgL(Context context) {
		super(context);	
		initPaint(Color.WHITE);
	}
	
	public ProgL(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(Color.WHITE);		
	}

	public ProgL(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(Color.WHITE);		
	}
	
	public final ProgL setDotColor(int color){
		initPaint(color);
		return this;
	}
	
	private void initPaint(int color){
		dotPaint.setColor(color);
		// The radius is 1.8dp in pixels, for example 5.4 px at density 3.0.
		dotRadius =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotRadiusDp, this.getResources().getDisplayMetrics());
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setAntiAlias(true);
	}
	
	@Override
	protected synchronized void onDraw(final Canvas canvas){
		int totalDots;			
		// The width is read on the first draw, once layout has given the view a size. Integer
		// division applies, so 1080 px gives thirds of 360 and steps of 60.
		if(viewWidth == 0){
			viewWidth = this.getWidth();
			segmentWidth = viewWidth / 3;
			stepSize = viewWidth / 18;
			dotPaint.setStrokeWidth(stepSize/16.0f);
		}
		
		// further dots join as the first one moves right
		if(dotOffsets[0] > stepSize && dotOffsets[0] < stepSize * 2){
			totalDots = 2;
		}else if(dotOffsets[0] > stepSize * 2 && dotOffsets[0] < stepSize * 3){
			totalDots = 3;
		}else if(dotOffsets[0] > stepSize * 3 && dotOffsets[0] < stepSize * 4){
			totalDots = 4;
		}else if(dotOffsets[0] > stepSize * 4){
			totalDots = 5;
		}else{
			totalDots = 1;
		}
		
		for(int i = 0 ; i < totalDots; i++){			
			float offset;
			
			// dots slow down in the middle third
			if(dotOffsets[i] > segmentWidth && dotOffsets[i] < (segmentWidth * 2)){
				offset = 2.0f;
			}else{
				offset = 7.0f;
			}
			
			// When the reset fires, dot i is not advanced that frame, and totalDots drops back to
			// 1 on the next frame.
			if(dotOffsets[dotOffsets.length -1] > (viewWidth * 1.5)){
				for(int e = 0; e < dotOffsets.length ; e++){
					dotOffsets[e] = 0.0f;
				}
			}else{
				dotOffsets[i] += offset;
			}			
			canvas.drawCircle(dotOffsets[i], this.getHeight() / 2, dotRadius, dotPaint);			
		}
		invalidate();
	}
	
	public final void hide(){
		this.setVisibility(View.INVISIBLE);
	}
	
	public final void show(){
		// A fresh array puts every dot just left of the edge before the view reappears.
		dotOffsets = new float[]{-1.8f, -1.8f, -1.8f, -1.8f, -1.8f};
		this.setVisibility(View.VISIBLE);		
	}	
}
