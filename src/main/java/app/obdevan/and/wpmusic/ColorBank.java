/*
 * Holds the app-wide accent and text colours as synchronized static state, with a blue accent and
 * white text by default. putcolor also sets the shared paint, so it stays in step with getcolor.
 * getfaintcolor derives the accent at alpha 140, and trans and transdeep are white at alpha 150
 * and 80.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.graphics.Paint;

public class ColorBank 
{
	private static int current_color=Color.rgb(27, 161, 226);
	static final int trans=Color.argb(150,255,255,255);
	static final int transdeep=Color.argb(80,255,255,255);

	private static int current_fore_color=Color.WHITE;
	
	public static Paint paint=new Paint();
	
	public static synchronized void putcolor(int color)
	{
		current_color=color;
		paint.setColor(color);
	}
	
	public static synchronized int getcolor()
	{
		return current_color;
	}
	
	public static synchronized int getfaintcolor()
	{
		return Color.argb(140, Color.red(current_color), Color.green(current_color), Color.blue(current_color));		
	}
	
	public static synchronized void putforecolor(int color)
	{
		current_fore_color=color;
	}
	
	public static synchronized int getforecolor()
	{
		return current_fore_color;
	}
}
