/*
 * Runs the app end to end under Robolectric with native graphics. It follows each activity the
 * shown screen starts, up to ten hops, then prints the visible texts of the final screen's view
 * tree and draws its decor view into a PNG. The server and the app's static sync engine are
 * stopped in finally whether or not a step failed.
 */
package com.fenrinia.familysafety;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrinia.familysafety.base.ZmApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.FamilyServer;

/**
 * The start program (mvn -B -q test -Dtest=Start): starts the family server stand-in, points the
 * app at it, launches the manifest's launcher activity, follows the screens it opens, prints the
 * screen shown last with its texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		FamilyServer server = new FamilyServer().start(0);
		try {
			// With no @Config application override, the manifest's ZmApplication is used, which
			// the casts below rely on.
			Application app = RuntimeEnvironment.getApplication();
			((ZmApplication) app).getSettings().set("deviceSignupURL", server.getUrl());
			((ZmApplication) app).getSettings().set("geocodeURL", "http://127.0.0.1:" + server.getPort() + "/maps/api/geocode/json");
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = null;
			// The loop ends when no new activity was started or after ten hops, so a chain of
			// screens that keep starting each other cannot run forever.
			for (int hops = 0; intent != null && hops < 10; hops++) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// setup takes the activity through create, start and resume, so its layout exists
				// before the looper is idled.
				screen = Robolectric.buildActivity(type, intent).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
				// getNextStartedActivity removes the intent from the queue, so each hop consumes
				// exactly one started activity.
				intent = shadowOf(app).getNextStartedActivity();
			}
			System.out.println("Screen: " + screen.getClass().getName());
			View root = screen.getWindow().getDecorView();
			printTexts(root);
			// Math.max keeps the bitmap at least 1 by 1, because createBitmap rejects a zero width
			// or height, which a view that was never laid out reports.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Wrote " + png.getAbsolutePath());
		} finally {
			server.stop();
			// syncEngine is static and stays null if the application never started one.
			if (ZmApplication.syncEngine != null) {
				ZmApplication.syncEngine.stop();
			}
		}
	}

	private static void printTexts(View view) {
		// An invisible or gone view skips its whole subtree, so hidden children are never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint, so an empty input field still prints its hint.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
