package com.welnetro.androidbaike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;

import com.welnetro.androidbaike.biz.DefaultMenuManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.BaikeServer;

/** Runs each test against the replacement server on the sample data, reached as the app's proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerFixture {

	protected BaikeServer server;

	@Before
	public void startServer() throws Exception {
		// A new server per test, on a free port; as the proxy it receives the app's plain HTTP
		// requests with their URLs unchanged.
		server = new BaikeServer(new File("stubs/data")).useAsProxy();
		// the ad list is kept in a static field once read
		DefaultMenuManage.adDataobject = null;
	}

	@After
	public void stopServer() {
		// The proxy properties keep this stopped server's port until the next test's setup
		// replaces them.
		server.stop();
	}

	/** Creates, starts and resumes the activity, then lets its worker threads answer. */
	static <T extends Activity> T launch(Class<T> type, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		StartApp.settle();
		return activity;
	}

	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The texts of row i as the list's adapter shows it. */
	static List<String> row(ListView list, int i) {
		// No view to reuse is passed, so the adapter must build the row itself.
		return StartApp.texts(list.getAdapter().getView(i, null, list));
	}

	/** What the app handed to the analytics stand-in, one line a call. */
	static List<String> agentCalls() {
		List<String> calls = new ArrayList<String>();
		// Relies on the MobclickAgent stub logging each call under this tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			calls.add(item.msg);
		}
		return calls;
	}

	static void noNetwork() {
		// Null active network info makes ConnectivityManager report no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void clickDialogButton(int which) {
		latestDialog().getButton(which).performClick();
		// Runs what the click posted to the main thread before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the options menu item with the given id, as a tap on it would. */
	static void selectMenuItem(Activity activity, int id) {
		RoboMenu menu = new RoboMenu(activity);
		// The activity must fill the menu first, or findItem gives null.
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		activity.onOptionsItemSelected(item);
	}
}
