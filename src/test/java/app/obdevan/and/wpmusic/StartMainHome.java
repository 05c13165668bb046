/*
 * Mounts storage, starts MediaLibrary and WebStandIn and registers a real PlaybackService for
 * binding before any activity exists. The activity class is loaded by name from the launch intent,
 * so it follows the manifest rather than a fixed class. After the main looper has been pumped, the
 * visible view tree is printed as text and drawn into a bitmap, with any showing dialog drawn over
 * its centre.
 */
package app.obdevan.and.wpmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import webstandin.WebStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start (not a test): launches the manifest's LAUNCHER activity as a launcher would, prints
 * what its screen shows and writes target/start.png; the media library and web stand-ins are up.
 * Run: mvn -o -q test -Dtest=StartMainHome -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartMainHome {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaLibrary.install();
		WebStandIn.start();
		Context context = RuntimeEnvironment.getApplication();
		PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
		// Mapped by component name, so any bind intent aimed at PlaybackService gets this binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context, PlaybackService.class), service.onBind(new Intent(context, PlaybackService.class)));
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launch target is not an Activity.
		Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(home, launch).setup().get();
		// About two seconds of real time in 100 ms steps lets background threads post their
		// results; each idle() runs whatever has arrived.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + home.getSimpleName());
		print(screen);
		// The qualifiers give a 360×640 dp hdpi screen at 1.5 px per dp, so a full-screen decor
		// view yields 540×960 pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View d = dialog.getWindow().getDecorView();
			System.out.println("== dialog over the screen:");
			print(d);
			// Centres the dialog by half the size difference; a 480 px wide dialog on 540 px
			// shifts right by 30.
			canvas.translate((screen.getWidth() - d.getWidth()) / 2f, (screen.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		FileOutputStream out = new FileOutputStream("target/start.png");
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screen written to target/start.png");
	}

	/**
	 * Hidden subtrees are skipped whole. ListView is tested before ViewGroup so its adapter items
	 * are printed, including rows off screen, under its resource name or "list". Empty TextViews
	 * print nothing.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "list";
			System.out.println(name + ":");
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				System.out.println("  " + list.getAdapter().getItem(i));
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText().toString().replace('\n', ' '));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
		}
	}
}
