package com.welnetro.androidbaike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.BaikeServer;

/**
 * The start: runs the app under Robolectric, its host here, against the replacement server on
 * stubs/data (or the folder given as -Dbaike.data), and plays the system's part and no more. It
 * launches LoadImage with the launcher intent, runs the main looper and waits for the app's worker
 * threads, starts the activity the app starts (TabWidget) and the current tab's activity, prints
 * the texts the screen shows and writes target/screenshot.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Answers from the data folder, not a real site; it is stopped at the end.
		BaikeServer server = new BaikeServer(new File(System.getProperty("baike.data", "stubs/data"))).useAsProxy();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup runs create, start, postCreate, resume and visible, as a launch would.
		Activity loadImage = Robolectric.buildActivity(LoadImage.class, launcher).setup().get();
		settle();
		// Robolectric records started activities without launching them, so the one LoadImage
		// asked for is built here.
		TabWidget tabWidget = Robolectric.buildActivity(TabWidget.class,
				shadowOf(loadImage).getNextStartedActivity()).setup().get();
		Activity tab = startCurrentTab(tabWidget);
		// Tab content sits in another activity's window, so TabWidget's views and the tab's views
		// are printed separately.
		for (String text : texts(tabWidget.getWindow().getDecorView())) {
			System.out.println(text);
		}
		for (String text : texts(tab.findViewById(android.R.id.content))) {
			System.out.println(text);
		}
		File png = new File("target/screenshot.png");
		screenshot(tabWidget, tab, png);
		System.out.println("screenshot: " + png.getAbsolutePath());
		server.stop();
	}

	/** Starts the activity of TabWidget's current tab, as the system would, and lets it load. */
	static Activity startCurrentTab(TabWidget tabWidget) throws Exception {
		// The tab spec holds an intent that the tab host here never launches; it is started by
		// hand.
		Intent intent = shadowOf(shadowOf(tabWidget.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Runs the main looper until the app's worker threads have ended and their posts have run. */
	static void settle() throws InterruptedException {
		boolean busy = true;
		while (busy) {
			busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Unnamed threads get the default name "Thread-N"; only those count as the app's
				// workers, so named threads such as JavaBridge are never joined here.
				if (thread.getName().startsWith("Thread-") && thread.isAlive()) {
					// Any live worker means another round, because the posts it leaves may start
					// more workers.
					thread.join(20000);
					busy = true;
				}
			}
			// Runs what the workers posted to the main thread; the main looper does not run on its
			// own here.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The texts of the shown text views under view, in screen order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden or gone view hides its whole subtree, so none of it is collected.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Empty texts are left out of the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Draws TabWidget with the tab's content in its tab area, as the tab host shows it. */
	static void screenshot(TabWidget tabWidget, Activity tab, File png) throws Exception {
		View decor = tabWidget.getWindow().getDecorView();
		// Needs the decor already laid out; a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		View area = tabWidget.findViewById(android.R.id.tabcontent);
		View content = tab.findViewById(android.R.id.content);
		// The tab's content is not attached to TabWidget's window, so it is measured and laid out
		// at the tab area's exact size by hand.
		content.measure(View.MeasureSpec.makeMeasureSpec(area.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(area.getHeight(), View.MeasureSpec.EXACTLY));
		content.layout(0, 0, area.getWidth(), area.getHeight());
		int[] at = new int[2];
		area.getLocationInWindow(at);
		// Moves the origin to the tab area, so the content is drawn where the tab host shows it.
		canvas.translate(at[0], at[1]);
		content.draw(canvas);
		// Creates target if it is missing, so the stream can open.
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			// The quality value has no effect on PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
