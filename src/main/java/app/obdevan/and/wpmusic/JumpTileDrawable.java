/*
 * A View that draws a single text label with an anti-aliased Paint whose size, colour and typeface
 * are set by callers. The label's baseline position is set from given extents as fixed fractions
 * of them.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class JumpTileDrawable extends View {
    private Paint paint = new Paint();
    private float textX, textY;
    private String text;

    public JumpTileDrawable(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPaint();
    }

    public JumpTileDrawable(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public JumpTileDrawable(Context context) {
        super(context);
        initPaint();
    }

    /**
     * All three constructors call this method, so antialiasing is on however the view is created.
     */
    private void initPaint()
    {
        paint.setAntiAlias(true);
    }

    public final void setPaintTextSize(float size)
    {
        this.paint.setTextSize(size);
    }

    public final void setPaintColor(int color)
    {
        this.paint.setColor(color);
    }

    public final void setLabel(String label)
    {
        this.text = label;
    }

    /**
     * x is 14% of xmax and the baseline y is 85% of ymax. For example, 100 and 100 put the text at
     * (14, 85).
     */
    public final void setTextPosition(float xmax, float ymax)
    {
        this.textX = xmax * 0.14f;
        this.textY = ymax * 0.85f;
    }

    public final void applyTypeface()
    {
        this.paint.setTypeface(FontManager.boldTypeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setLabel must be called before the first draw, because drawText needs a non-null string.
        canvas.drawText(this.text, textX, textY, this.paint);
    }
}
