/*
 * Walks the app's screens one at a time. Each pass builds the activity that the previous one
 * started, draws its decor view into a bitmap, writes it as a PNG and then follows the next intent
 * that activity started. The run ends on the first activity that starts nothing.
 */
package com.pellaria;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Runs the app in its host, Robolectric (`mvn -q -B test -Pstart`): with the stand-in servers up it
 * launches the manifest's launcher activity and follows each activity the app starts, writing a
 * picture of every screen to target/screens/<n>-<Activity>.png and printing its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started before the first activity is built, so requests sent from any screen's setup
		// find it.
		StandInServer.start();
		Context app = RuntimeEnvironment.getApplication();
		// This is null when the manifest names no launcher activity, and then the loop never runs.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The screens.dir system property overrides the default output folder.
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		for (int n = 1; intent != null; n++) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			View decor = activity.getWindow().getDecorView();
			// The size comes from the decor after setup has laid it out; createBitmap throws if
			// either side is zero.
			Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(picture));
			// n numbers the files in the order shown, e.g. 1-WelcomeActivity.png, so a repeated
			// activity doesn't overwrite an earlier picture.
			File png = new File(dir, n + "-" + screen.getSimpleName() + ".png");
			FileOutputStream out = new FileOutputStream(png);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("showing " + screen.getName() + " (" + png + ")");
			// Only the first intent the activity started is followed, because
			// getNextStartedActivity takes it off the queue.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}
}
