/*
 * Draws a narrow vertical date marker. It shows either a dotted line down the centre, or a day
 * number with the month above it and the dotted line continuing below. setDate and setColor supply
 * the text and colours, and changes appear on the next draw.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.obdevan.and.wpmusic.AppFonts;

public class EventDate extends View {
	private final Paint  numberPaint = new Paint(),
	monthPaint = new Paint(),
	dotPaint=new Paint();

	private boolean showDots;
	private Rect textBounds;
	private String dayText="0", monthText="";

	public EventDate(Context context) {
		super(context);
		init();
	}

	public EventDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EventDate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.showDots=true;
		this.setBackgroundColor(Color.TRANSPARENT);
		this.textBounds=new Rect();
		
		this.dayText="5";
		this.monthText="XXX";
		
		this.numberPaint.setAntiAlias(true);
		this.numberPaint.setTypeface(AppFonts.headerTypeface);
		
		this.monthPaint.setAntiAlias(true);
		this.monthPaint.setTypeface(AppFonts.boldTypeface);
		
		this.dotPaint.setAntiAlias(true);
		this.dotPaint.setStrokeJoin(Paint.Join.ROUND);
		this.dotPaint.setStrokeCap(Paint.Cap.ROUND);
		this.dotPaint.setStyle(Paint.Style.STROKE);
	}
	
	/**
	 * Expects the month, a space, then the day: "jan 5" gives month "JAN" and day "5". Input with
	 * fewer than two parts throws ArrayIndexOutOfBoundsException.
	 */
	public final void setDate(String dateText){
		String[] parts=dateText.split(" ");
		this.dayText=parts[1];
		this.monthText=parts[0].toUpperCase();
	}

	public final void setShowDots(boolean value) {
		this.showDots = value;
	}

	public final void setColor(int color) {
		this.numberPaint.setColor(color);
		this.monthPaint.setColor(color);

		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		// Dots use the text colour at alpha 150 of 255.
		int a = 150;
		int newColor = Color.argb(a, red, green, blue);
		this.dotPaint.setColor(newColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = this.getWidth();
		int h = this.getHeight();

		int offset;
		float offsetlet;
		float textsize;
		float dotsize;

		if (this.showDots) {
			// w/20 and w/2 are integer divisions; at width 80 the dots are 4 px wide, centred at x
			// 40 and spaced w/4 = 20 px apart.
			dotsize = w/20;
			dotPaint.setStrokeWidth(dotsize);
			offset = 0;

			while (offset < (h)) {
				canvas.drawPoint((w/2), offset, dotPaint);
				offset += (int) (w/4f);
			}
		} else {
			// At width 80 the text size is about 72.7, the day baseline is 145 / 1.3 ≈ 111.5 and
			// the dots start at 135. The month, sized 20, sits on a baseline of about 29.6.
			textsize = (w/1.1f);
			numberPaint.setTextSize(textsize);

			offset = (int) ((2f * textsize));
			numberPaint.getTextBounds(dayText, 0, dayText.length(), textBounds);
			offsetlet=textsize/3;
			// Centres the day by subtracting half the right edge of the measured text bounds.
			canvas.drawText(dayText, (w/2) - (textBounds.right/2),offset/1.3f, numberPaint);
			
			dotsize = w/20;
			dotPaint.setStrokeWidth(dotsize);
			// dotted line continues below the day number
			offset = (int) (offset/1.3f+offsetlet);
			while (offset < (h)) {
				canvas.drawPoint(w/2, offset, dotPaint);
				offset += (int) (w/4f);
			}

			monthPaint.setTextSize(w/4f);
			monthPaint.getTextBounds(monthText, 0, monthText.length(), textBounds);
			canvas.drawText(monthText, w/2 - (textBounds.right/2),(int) (2f * textsize)/4.9f, monthPaint);
		}
		super.onDraw(canvas);
	}
}
