/*
 * Shows an animated Movie scaled over the view, redrawing itself every frame while a movie is
 * present. loadGif stores the source and label, then either clears the movie and matrix and
 * redraws (null source) or starts a background thread running a GifLoader built from this view.
 * onDraw draws nothing of its own until the package-visible movie field is non-null. resetState,
 * also run on detach, drops the movie and the cached matrix so that the next draw rebuilds the
 * matrix.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GIFView extends View {
    Movie movie;
    String source;
    String label;
    private long startTime;
    private Matrix matrix;

    public GIFView(Context context)
    {
        super(context);
        initLayerType();
    }

    public GIFView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayerType();

    }

    public GIFView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLayerType();

    }

    /**
     * Movie drawing happens in a software layer from Honeycomb on; older versions skip the call.
     */
    private void initLayerType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null); // disable hardware acceleration
    }
    final void resetState() {
        movie = null;
        matrix = null;
    }
    public final void loadGif(String source, String label) {
        this.source = source;
        this.label = label;
        if (this.source == null) {
            this.resetState();
            this.invalidate();
        }
        else {
            Thread t = new Thread(new GifLoader(this));
            // Priority 4 is one below Thread.NORM_PRIORITY (5).
            t.setPriority(4);
            t.start();
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetState();
    }

    @Override protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();

        // startTime is set once, on the first draw, and resetState does not clear it, so elapsed
        // time keeps counting across movies.
        if (startTime == 0)   // first time
        {
            startTime = (int) now;
        }
        if (movie != null)
        {

            try {
                // Frame time is elapsed time wrapped into the movie's length: started at 1000 ms,
                // now 3500 ms, duration 1000 ms gives 500 ms. A zero duration throws
                // ArithmeticException, which the empty catch swallows, leaving the frame time
                // unchanged.
                int rdys = (int) ((now - startTime) % movie.duration());
                movie.setTime(rdys);
            }catch (Exception e){

            }

            double scaleX = (double) getWidth() / movie.width();
            double scaleY = (double) getHeight() /movie.height();
            // Built once and kept until resetState: shift left by half the movie width, scale by
            // the larger factor so the movie covers the view, then shift to the view's horizontal
            // center. For a 100x50 movie in a 300x300 view the factors are 3 and 6, so s is 6.
            if (matrix == null) {
                // make the GIF fill this view, using proper aspect ratio
                double s = Math.max(scaleX, scaleY);
                matrix = new Matrix();
                matrix.setTranslate(-movie.width() / 2, 0);
                matrix.postScale((float) s, (float) s);
                matrix.postTranslate(getWidth() / 2, 0);

            }
            canvas.setMatrix(matrix);
            movie.draw(canvas, (float) scaleX, (float) scaleY);
            // Requesting another draw each time keeps the animation advancing for as long as movie
            // is set.
            invalidate();
        }

    }

}
