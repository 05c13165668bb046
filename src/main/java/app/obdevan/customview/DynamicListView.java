/*
 * Extends ListView so a row can be dragged to a new position. While dragging is set, a bitmap copy
 * of the mobile row follows the finger. Whenever that copy crosses the upper or lower neighbour,
 * the two rows are swapped in both itemIds and the ReorderAdapter. Package-visible fields hold the
 * drag state shared with the helper listeners; aboveItemId, mobileItemId and belowItemId are
 * adapter ids, and itemIds must be set through setItemIds before a swap. On release the copy
 * animates onto the row's slot, or the drop waits while pendingAnimations is nonzero.
 */
package app.obdevan.customview;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.obdevan.and.wpmusic.ReorderAdapter;
import app.obdevan.and.wpmusic.ThemeColors;

public class DynamicListView extends ListView {
	private final int scrollThresholdDp = 20;
	final private int animDuration = 150;

	private static final TypeEvaluator<Rect> boundsEvaluator = new BoundsEvaluator();
	final private int defaultOffset = 0;

	private OnTouchListener touchListener;
	BitmapDrawable hoverDrawable;
	Rect viewBounds;
	Rect hoverBounds;
	private int lastTouchY = -1;
	int downY = -1, downX = -1;
	int offsetY = 0;
	boolean dragging = false;
	boolean autoScrolling = false;
	private int autoScrollSpeed = 0;

	private final int emptyId = -1;
	long aboveItemId = emptyId;
	long mobileItemId = emptyId;
	long belowItemId = emptyId;
	public long[] itemIds;

	private final int invalidValue = -1;
	private int activePointerId = invalidValue;

	boolean dropPending = false;
	/**
	 * Counts swap animations still running; a drop requested while this is nonzero is deferred.
	 */
	int pendingAnimations = 0;

	AdapterView.OnItemLongClickListener longClickListener = new LongClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

	public DynamicListView(Context context) {
		super(context);
		init(context);
	}

	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchListener = new TouchListener(this);
		setOnItemLongClickListener(longClickListener);
		setOnScrollListener(scrollListener);

		// The scroll step is 20 divided by the display density, truncated, so density 2.0 gives 10
		// px.
		autoScrollSpeed = (int) (scrollThresholdDp / context.getResources().getDisplayMetrics().density);
	}

	public final OnTouchListener getTouchListener() {
		return touchListener;
	}

	/**
	 * Snapshot of the given row with lines along its top and bottom edges,
	 * placed over the row's current position.
	 */
	final BitmapDrawable createHoverDrawable(View view) {
		int width = view.getWidth();
		int height = view.getHeight();
		int top = view.getTop();
		int left = view.getLeft();

		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));

		Canvas canvas = new Canvas(bitmap);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		// Edge lines are a twelfth of the row height thick, so a 96 px row gets 8 px lines.
		paint.setStrokeWidth(rect.bottom / 12);
		paint.setColor(ThemeColors.faintWhite);

		Path topLine = new Path();
		topLine.moveTo(0, 0);
		topLine.lineTo(rect.right, 0);
		Path bottomLine = new Path();
		bottomLine.moveTo(0, rect.bottom);
		bottomLine.lineTo(rect.right, rect.bottom);
		canvas.drawPath(topLine, paint);
		canvas.drawPath(bottomLine, paint);
		canvas.drawBitmap(bitmap, 0, 0, paint);

		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		// viewBounds keeps the row's original place, while hoverBounds is a separate Rect that
		// moves during the drag.
		viewBounds = new Rect(left, top, width + left, height + top);
		hoverBounds = new Rect(viewBounds);
		drawable.setBounds(hoverBounds);
		return drawable;
	}

	final void updateNeighbors(long mobileId) {
		long prevId = emptyId;
		long nextId = emptyId;
		View mobileView = findViewForId(mobileId);

		int itemNum = (mobileView == null) ? -1 : getPositionForView(mobileView);

		ListAdapter adapter = getAdapter();
		// Neighbour ids are the adapter ids one position before and one after the mobile row.
		prevId = adapter.getItemId(itemNum - 1);
		nextId = adapter.getItemId(itemNum + 1);

		aboveItemId = prevId;
		belowItemId = nextId;
	}

	public final View findViewForId(long mobileId) {
		View v;
		int firstPosition = getFirstVisiblePosition();

		// Only visible children are searched, so an id whose row is scrolled off screen yields
		// null.
		for (int i = 0; i < getChildCount(); i++) {
			v = getChildAt(i);
			int position = firstPosition + i;
			long itemId = getAdapter().getItemId(position);
			if (itemId == mobileId) {
				return v;
			}
		}
		return null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (hoverDrawable != null) {
			hoverDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				downX = (int) event.getX();
				downY = (int) event.getY();
				activePointerId = event.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_UP:
				finishDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				resetDrag();
				break;
			case MotionEvent.ACTION_POINTER_UP: {
				// Finds which pointer went up; the drag ends only if it is the pointer recorded at
				// ACTION_DOWN.
				int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					finishDrag();
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (activePointerId == invalidValue) {
					break;
				}
				int pointerIndex = event.findPointerIndex(activePointerId);
				lastTouchY = (int) event.getY(pointerIndex);
				int deltaY = lastTouchY - downY;

				if (dragging) {
					// Copy top is the original top plus offsetY plus finger travel; a row at 200
					// with offsetY 0 and the finger 35 px below downY moves to 235.
					hoverBounds.offsetTo(viewBounds.left, viewBounds.top + offsetY + deltaY);

					if (hoverDrawable != null) {
						hoverDrawable.setBounds(hoverBounds);
					}
					invalidate();
					swapIfNeeded();
					autoScrolling = false;
					autoScroll();
					// Returning before super keeps ListView from scrolling or selecting on this
					// move.
					return false;
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	final void swapIfNeeded() {
		int deltaY = lastTouchY - downY;
		int belowBoundary = viewBounds.top + offsetY + deltaY;
		View belowView = findViewForId(belowItemId);
		View mobileView = findViewForId(mobileItemId);
		View aboveView = findViewForId(aboveItemId);
		// True when the copy's top has passed the top of the lower neighbour, or risen above the
		// top of the upper one.
		boolean isBelow = (belowView != null) && (belowBoundary > belowView.getTop());
		boolean isAbove = (aboveView != null) && (belowBoundary < aboveView.getTop());

		if (isBelow || isAbove) {
			final long switchId = isBelow ? belowItemId : aboveItemId;
			View switchView = isBelow ? belowView : aboveView;

			final int originalItem = getPositionForView(mobileView);

			if (switchView == null) {
				updateNeighbors(mobileItemId);
				return;
			}

			// Repeats in itemIds the same position swap that is passed to the adapter.
			long[] switcher = itemIds;
			int xView = getPositionForView(switchView);
			long xlong = switcher[originalItem];
			switcher[originalItem] = switcher[xView];
			switcher[xView] = xlong;
			((ReorderAdapter) getAdapter()).swapItems(originalItem, getPositionForView(switchView));
			((ReorderAdapter) getAdapter()).notifyDataSetChanged();

			// Restarts finger travel from here, so later comparisons measure from the new slot.
			downY = lastTouchY;
			int switchViewStartTop = switchView.getTop();

			mobileView.setVisibility(View.VISIBLE);
			switchView.setVisibility(View.INVISIBLE);

			updateNeighbors(mobileItemId);

			final ViewTreeObserver observer = getViewTreeObserver();
			// The listener receives the displaced row's id, the travel and its old top, and runs
			// before the next draw after the adapter change.
			observer.addOnPreDrawListener(new SwapPreDrawListener(this, observer, switchId, deltaY, switchViewStartTop));
		}
	}

	public final void finishDrag() {
		View mobileView = findViewForId(mobileItemId);

		if (dragging || dropPending) {
			dragging = false;
			dropPending = false;
			autoScrolling = false;
			activePointerId = invalidValue;

			// Defers the drop by setting dropPending; a later call enters through dropPending
			// alone and finishes it.
			if (pendingAnimations != 0) {
				dropPending = true;
				return;
			}

			if (mobileView != null) {

				// The target is the row's current slot; the animator moves the drawable's bounds
				// from where they are now to there, interpolated by BoundsEvaluator.
				hoverBounds.offsetTo(viewBounds.left, mobileView.getTop());

				final ObjectAnimator hoverViewAnimator = ObjectAnimator
						.ofObject(hoverDrawable, "bounds", boundsEvaluator, hoverBounds);
				hoverViewAnimator.addUpdateListener(new HoverUpdateListener(this));
				hoverViewAnimator.addListener(new HoverAnimatorListener(this, mobileView));

				hoverViewAnimator.start();
			} else {
				aboveItemId = emptyId;
				mobileItemId = emptyId;
				belowItemId = emptyId;
				hoverDrawable = null;
				invalidate();
			}
		} else {
			resetDrag();
		}

	}

	private void resetDrag() {
		View mobileView = findViewForId(mobileItemId);
		// Ids and the copy are cleared only if a drag was in progress; the flags are reset either
		// way.
		if (dragging) {
			aboveItemId = emptyId;
			mobileItemId = emptyId;
			belowItemId = emptyId;
			if (mobileView != null) {
				mobileView.setVisibility(View.VISIBLE);
			}
			hoverDrawable = null;
			invalidate();
		}
		dragging = false;
		autoScrolling = false;
		activePointerId = invalidValue;

	}

	final void autoScroll() {
		Rect hoverViewBounds = hoverBounds;
		int scrollOffset = computeVerticalScrollOffset();
		int height = getHeight();
		int scrollExtent = computeVerticalScrollExtent();
		int scrollRange = computeVerticalScrollRange();
		int hoverViewTop = hoverViewBounds.top;
		int hoverHeight = hoverViewBounds.height();

		// Scrolls up while the copy touches the top edge and content lies above, and down while
		// its bottom reaches the bottom edge and content lies below; with height 800, a copy at
		// top 760 and 60 tall reaches 820 and scrolls down.
		if (hoverViewTop <= 0 && scrollOffset > 0) {
			smoothScrollBy(-autoScrollSpeed, 0);
			autoScrolling = true;
		} else if (hoverViewTop + hoverHeight >= height && (scrollOffset + scrollExtent) < scrollRange) {
			smoothScrollBy(autoScrollSpeed, 0);
			autoScrolling = true;
		} else {
			autoScrolling = false;
		}
	}

	/**
	 * The array is stored without copying and is swapped in place during drags, so the caller sees
	 * the new order.
	 */
	public final void setItemIds(long[] itemIds) {
		this.itemIds = itemIds;
	}
}
