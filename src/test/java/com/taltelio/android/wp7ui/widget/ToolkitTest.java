/*
 * Robolectric tests that build the app's widgets on a live Activity and check what a user would
 * see or set off: pivot header taps, dialog buttons, an options list, a check box, the three-dot
 * drawing and a toast. setUp makes a new activity before every test, and each test creates its own
 * widget on it, so no state passes from one test to the next. The find helper collects views of
 * one class from a view tree, which lets the dialog test reach its message and buttons by type and
 * text.
 */
package com.taltelio.android.wp7ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.obdevan.and.wpmusic.R;
import app.obdevan.customview.ThreeDotsView;
import app.obdevan.customview.ZCheckBox;

@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {
	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so the widgets built on it
		// get a resumed activity as their context.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Adds v before its children, so the result is in pre-order. The same out list is filled at
	 * every level and then returned, and a view that is not a ViewGroup ends that branch.
	 */
	private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v))
			out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	@Test
	public void pivotHeaderTapSwitchesPageAndTellsListeners() {
		final WPPivotControl pivot = new WPPivotControl(activity, null);
		final View page0 = new View(activity), page1 = new View(activity);
		pivot.addView(page0);
		pivot.addView(page1);
		// Called by hand because no inflater calls it on a pivot built in code; it has to come
		// after both addView calls and before setHeader.
		pivot.onFinishInflate();
		pivot.setHeader(0, "albums").setHeader(1, "songs");
		final List<Integer> selected = new ArrayList<>(), reselected = new ArrayList<>();
		pivot.addPageChangeListener(new PageChangeListener() {
			public void onPageScrolled(int x) {}

			public void onPageSelected(int index) {
				selected.add(index);
			}
		});
		pivot.setReselectListener(reselected::add);
		// Reaches the header row as the first child of the pivot's first child. The test depends
		// on this nesting, so changing how the pivot lays out its header strip breaks this line.
		final ViewGroup headers = (ViewGroup) ((ViewGroup) pivot.getChildAt(0)).getChildAt(0);
		assertEquals("songs", ((TextView) headers.getChildAt(1)).getText().toString());
		// Tapping header 1 while page 0 is current must fire onPageSelected once with 1 and leave
		// only page 1 visible.
		headers.getChildAt(1).performClick();
		assertEquals(List.of(1), selected);
		assertEquals(1, pivot.getCurrentPage());
		assertEquals(View.GONE, page0.getVisibility());
		assertEquals(View.VISIBLE, page1.getVisibility());
		((ViewGroup) ((ViewGroup) pivot.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(List.of(1), reselected);
		assertEquals(List.of(1), selected);
	}

	@Test
	public void dialogShowsTitleContentAndButtonsThatReachTheirListeners() {
		final WPDialog dialog = new WPDialog(activity, true);
		final List<String> clicks = new ArrayList<>();
		dialog.setTitle("Delete?");
		dialog.setMessage("It goes for good.");
		dialog.setPositiveButton("yes", (d, w) -> clicks.add("yes"));
		dialog.setNegativeButton(R.string.OK, (d, w) -> clicks.add("no"));
		dialog.show();
		final View root = dialog.getWindow().getDecorView();
		assertEquals("Delete?", ((TextView) root.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, root.findViewById(R.id.buttonview).getVisibility());
		final List<WPTextView> texts = find(root, WPTextView.class, new ArrayList<>());
		assertTrue(texts.stream().anyMatch(t -> t.getText().toString().equals("It goes for good.")));
		final List<WPButtonView> buttons = find(root, WPButtonView.class, new ArrayList<>());
		assertEquals(2, buttons.size());
		// The positive button reaches its listener but leaves the dialog open, as the isShowing
		// check that follows shows.
		buttons.stream().filter(b -> b.getText().toString().equals("yes")).findFirst().get().performClick();
		assertEquals(List.of("yes"), clicks);
		assertTrue(dialog.isShowing());
		// Sets the negative button again, this time with a null listener. The button is then found
		// in the list gathered earlier by its resource text, and a click on it must close the
		// dialog.
		dialog.setNegativeButton(R.string.OK, null);
		buttons.stream().filter(b -> b.getText().toString().equals(activity.getString(R.string.OK))).findFirst().get().performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void optionsDialogEnabledItemReachesListenerThenDismisses() {
		final OptionsDialog options = new OptionsDialog(activity, 0);
		final List<Integer> clicked = new ArrayList<>();
		// Two options, and only the first is enabled. The test finds the clickable view by the id
		// R.string.OK, so it expects each option's view id to be its string id.
		options.addOptions(new int[] {R.string.OK, R.string.cancel}, new boolean[] {true, false}, v -> clicked.add(v.getId()));
		options.show();
		final View root = options.getWindow().getDecorView();
		root.findViewById(R.string.OK).performClick();
		assertEquals(List.of(R.string.OK), clicked);
		assertFalse(options.isShowing());
		// The disabled option must have no view under its id at all.
		assertEquals(null, root.findViewById(R.string.cancel));
	}

	@Test
	public void checkBoxReportsEachNewState() {
		final ZCheckBox box = new ZCheckBox(activity, null);
		final List<Boolean> states = new ArrayList<>();
		box.setOnCheckChangeListener(states::add);
		// Starting unchecked, two clicks must report true and then false, one call for each
		// change.
		box.performClick();
		box.performClick();
		assertEquals(List.of(true, false), states);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void threeDotsLieOnOneStraightLine() {
		final ThreeDotsView dots = new ThreeDotsView(activity);
		// On a 68 by 68 view the dots are expected at x 34, the centre column, and at y 20, 34 and
		// 48, which is the centre and 14 pixels on either side of it.
		dots.layout(0, 0, 68, 68);
		final android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(68, 68, android.graphics.Bitmap.Config.ARGB_8888);
		dots.draw(new android.graphics.Canvas(drawn));
		for (int y : new int[] {20, 34, 48})
			assertEquals("dot at 34," + y, android.graphics.Color.WHITE, drawn.getPixel(34, y));
	}

	@Test
	public void toastShowsItsText() {
		WPToast.makeText(activity, "Added", Toast.LENGTH_SHORT).show();
		// Idles the main looper so any work that show posted has run before the latest toast is
		// read.
		ShadowLooper.idleMainLooper();
		// The cast expects WPToast to give the toast its own view, with a TextView at its root.
		final TextView v = (TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView();
		assertEquals("Added", v.getText().toString());
	}
}
