/*
 * Starts MainActivity through Robolectric with real rendering and the launcher intent, against a
 * local PromoServer. It runs the main looper until the promo grid shows, then prints the apps that
 * were loaded and draws the window into a PNG file.
 */
package com.dm.apps.night.vision.camera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import promo.PromoServer;

/**
 * The app's start here (README): MainActivity as the launcher starts it, with link pointed at the
 * promo server from stubs/; prints the promoted names and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		PromoServer server = new PromoServer();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment
				.getApplication().getPackageManager().getLaunchIntentForPackage("com.dm.apps.night.vision.camera"));
		// The link is set on the activity before setup() so that onCreate already sends its
		// request to the local server.
		controller.get().link = server.link();
		MainActivity activity = controller.setup().get();
		View promo = activity.findViewById(R.id.staticlink_lay);
		// Waits for the promo grid, and two seconds at least for its icons.
		for (int i = 0; i < 100 && (i < 20 || promo.getVisibility() != View.VISIBLE); i++) {
			Thread.sleep(100);
			// Running the main looper delivers posted work, such as the promo result and the stub
			// ad load, which nothing would run otherwise.
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (linkclass.AdData app : activity.arraydata)
			System.out.println("Promoted: " + app.getApp_name());

		View screen = activity.getWindow().getDecorView();
		// The bitmap is the size of the laid-out decor view, and NATIVE graphics mode makes draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// there.
		FileOutputStream out = new FileOutputStream("target/screenshot.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/screenshot.png");
		server.stop();
	}
}
