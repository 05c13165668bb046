/*
 * Draws a three-line menu icon and, on each click, slides a menu panel (the target view) in from
 * the right or back out to the right over 250 ms. menuOpen changes only when an animation ends or
 * in the hide methods, so it decides which way the next click slides. setTargetView must be called
 * before any click, since performClick reads the panel's width. The first open looks up the
 * panel's labels and sets their fonts, texts and click listeners; every open then applies accent
 * colours if the colorify preference is on.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TopMenuButton extends ImageButton{
	private final Paint paint = new Paint();
	/**
	 * True only once the slide-in has finished; during either 250 ms slide a click still sees the
	 * previous state.
	 */
	boolean menuOpen = false;
	private final int animationDuration = 250;
	/**
	 * Cleared after the first open so the panel's labels and listeners are looked up and attached
	 * just once.
	 */
	boolean needsInit = true;
	TopMenuCallback menuListener;
	View targetView;
	private LinearLayout forePanel;
	private LinearLayout backPanel;
	private TextView homeLabel;
	private TextView musicLabel;
	private TextView videosLabel;
	private TextView podcastsLabel;
	private TextView radioLabel;
	private TextView settingsLabel;
	private SharedPreferences prefs;
	/**
	 * When true the icon lines are drawn in the theme accent instead of iconColor.
	 */
	boolean highlighted = false;
	private int iconColor = Color.WHITE;

	public TopMenuButton(Context context) {
		super(context);
	}

	public TopMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initPaint();
	}

	public TopMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPaint();
	}

	private void initPaint() {
		this.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		paint.setColor(iconColor);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
	}
	protected void onDetachedFromWindow(){
		this.removeCallbacks(null);
		this.setOnTouchListener(null);
		menuListener = null;
		targetView = null;
		super.onDetachedFromWindow();
	}
	public final void setTargetView(View v) {
		this.targetView = v;
	}
	/**
	 * An open menu is closed through performClick so it slides out; otherwise the panel is just
	 * hidden.
	 */
	public final void dismiss() {
		if (menuOpen)
			performClick();
		else {
			menuOpen = false;
			if (targetView != null)
			targetView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides the panel at once, cancelling any slide still running.
	 */
	public final void hideWithoutAnimation() {
		menuOpen = false;
		if (targetView != null) {
			targetView.clearAnimation();
			targetView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean performClick() {
		// Width is 0 until the panel has been laid out; each branch then falls back to 300 px.
		int width = targetView.getWidth();
		if (menuOpen) {
			targetView.clearAnimation();
			if (width == 0) {
				width = 300;
			}
			// Closing slides the panel from its place one width to the right, e.g. 480 px for a
			// 480 px panel, and hides it when the slide ends.
			TranslateAnimation transAnimation = new TranslateAnimation(0, width,
					0, 0);
			transAnimation.setDuration(animationDuration);
			transAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					menuOpen = false;
					targetView.setVisibility(View.INVISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationStart(Animation animation) {}

			});
			targetView.startAnimation(transAnimation);
		} else {
			targetView.clearAnimation();
			// Made visible before the slide starts so the animation is drawn.
			targetView.setVisibility(View.VISIBLE);
			View v = targetView;
			if (needsInit) {
				prefs = PreferenceManager
						.getDefaultSharedPreferences(this.getContext());
				forePanel = (LinearLayout) v
						.findViewById(R.id.fore);
				backPanel = (LinearLayout) v
						.findViewById(R.id.back);
				// Only swaps the back panel's background between the pressed drawable and
				// transparent; returning false leaves the touch to the panel's normal handling.
				final View.OnTouchListener t = new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case (MotionEvent.ACTION_DOWN):
							backPanel.setBackgroundResource(R.drawable.back_pressed);
							break;
						case (MotionEvent.ACTION_UP):
						case (MotionEvent.ACTION_CANCEL):
							backPanel.setBackgroundColor(Color.TRANSPARENT);
							break;

						default: break;
						}
						return false;
					}
				};
				backPanel.setOnTouchListener(t);
				homeLabel = (TextView) v
						.findViewById(R.id.TextView_home_choose);
				homeLabel.setTypeface(AppFonts.regularTypeface);
				homeLabel.setText("home");
				homeLabel.setOnClickListener(new TopMenuHomeClickListener(this));
				musicLabel = (TextView) v
						.findViewById(R.id.TextView_music_choose);
				musicLabel.setTypeface(AppFonts.regularTypeface);
				musicLabel.setText(R.string.music);
				musicLabel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View part1) {
						Intent i = new Intent(getContext(), AlbumBrowser.class);
				    	getContext().startActivity(i);
					}
				});
				videosLabel = (TextView) v
						.findViewById(R.id.TextView_videos_choose);
				videosLabel.setTypeface(AppFonts.regularTypeface);
				videosLabel.setText(R.string.videos);
				videosLabel.setOnClickListener(new TopMenuVideoClickListener(this));
				radioLabel = (TextView) v
						.findViewById(R.id.TextView_music_radio);
				radioLabel.setTypeface(AppFonts.regularTypeface);
				radioLabel.setText(R.string.radio);
				radioLabel.setOnClickListener(new TopMenuRadioClickListener(this));
				podcastsLabel = (TextView) v
						.findViewById(R.id.TextView_podcasts_choose);
				podcastsLabel.setTypeface(AppFonts.regularTypeface);
				podcastsLabel.setText(R.string.podcasts);
				podcastsLabel.setOnClickListener(new TopMenuPodcastClickListener(this));
				settingsLabel = (TextView) v
						.findViewById(R.id.TextView_plus);
				settingsLabel.setTypeface(AppFonts.regularTypeface);
				settingsLabel.setText(getContext().getString(R.string.settings).toLowerCase());
				settingsLabel.setOnClickListener(new TopMenuSettingsClickListener(this));
			}
			needsInit = false;
			// Read on every open, so while the preference is true a changed theme accent shows the
			// next time the menu opens.
			if(prefs.getBoolean("colorify", false)){
				forePanel.setBackgroundColor(ThemeColors.accentColor);
				homeLabel.setTextColor(ThemeColors.defaultTextColor);
				musicLabel.setTextColor(ThemeColors.defaultTextColor);
				videosLabel.setTextColor(ThemeColors.defaultTextColor);
				podcastsLabel.setTextColor(ThemeColors.defaultTextColor);
				radioLabel.setTextColor(ThemeColors.defaultTextColor);
				settingsLabel.setTextColor(ThemeColors.defaultTextColor);
			}
			// The start offset is the negated width: a 480 px panel gives -480, so the slide runs
			// from x 480 to 0 and enters from the right; an unmeasured panel starts 300 px to the
			// right.
			if (width == 0) {
				width = -300;
			} else {
				width = -width;
			}
			TranslateAnimation transAnimation = new TranslateAnimation(-width,
					0, 0, 0);
			transAnimation.setDuration(animationDuration);
			transAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Only here does the menu count as open.
					menuOpen = true;
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationStart(Animation animation) {}

			});
			targetView.startAnimation(transAnimation);
		}
		return true;
	}

	public final void setMenuListener(TopMenuCallback listener) {
		this.menuListener = listener;
	}

	// Draws the three-line menu icon
	@Override
	protected void onDraw(Canvas canvas) {
		getWidth();
		// Sizes the icon to the smaller side: for a 68 px square the radius is 34 and the stroke 4
		// px, giving lines at y 23.8, 34 and 44.2; all end at x 40.8, the middle one starting
		// further left at 20.4 and the outer ones at 30.6.
		final float availSpace = Math.min(getWidth(), getHeight());
		final float radius = availSpace / 2f;
		paint.setStrokeWidth(availSpace / 17);
		if (highlighted) {
			paint.setColor(ThemeColors.accentColor);
		} else
			paint.setColor(iconColor);
		canvas.drawLine(radius * 0.9f, radius * 0.7f, radius * 1.2f, radius
				* 0.7f, paint);
		canvas.drawLine(radius * 0.6f, radius, radius * 1.2f, radius, paint);
		canvas.drawLine(radius * 0.9f, radius * 1.3f, radius * 1.2f, radius
				* 1.3f, paint);
		// Called after the lines, so any image the button holds is drawn over them.
		super.onDraw(canvas);
	}
}
