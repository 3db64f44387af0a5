/*
 * Drives the splash activity from a launcher intent. With a network it caches the index answer and
 * the ad list, starts the tab screen and finishes. With no network and no fresh cache it waits on
 * a dialog whose buttons either close it or open the wireless settings.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.FileTool;

import org.junit.Test;

public class LaunchTest extends ServerFixture {

	static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	@Test
	public void launchPrefetchesIndexAndAdsThenOpensTabs() throws Exception {
		LoadImage loadImage = launch(LoadImage.class, LAUNCHER);
		String urlIndex = CommonTool.getIntefaceURL(0, "baike_id=8");
		String adUrl = loadImage.getString(R.string.adImageUrl);
		// The index answer must be fresh within 168 hours and the ad list within 24.
		assertTrue(FileTool.checkFileCache(urlIndex, 168, 0, loadImage, 0));
		assertTrue(FileTool.checkFileCache(adUrl, 24, 0, loadImage, 0));
		assertEquals(TabWidget.class.getName(), started(loadImage).getComponent().getClassName());
		assertTrue(loadImage.isFinishing());
	}

	@Test
	public void withoutNetworkOrCacheTheSplashAsksAndNoClosesIt() throws Exception {
		noNetwork();
		LoadImage loadImage = launch(LoadImage.class, LAUNCHER);
		assertEquals("\u6ca1\u6709\u53ef\u7528\u7684\u7f51\u7edc", shadowOf(latestDialog()).getTitle());
		// While the dialog waits, nothing is started.
		assertNull(started(loadImage));
		clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(loadImage.isFinishing());
	}

	@Test
	public void withoutNetworkYesOpensTheWirelessSettings() throws Exception {
		noNetwork();
		LoadImage loadImage = launch(LoadImage.class, LAUNCHER);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent settings = started(loadImage);
		assertEquals("com.android.settings.WirelessSettings", settings.getComponent().getClassName());
		// Opening the settings leaves the splash running rather than finishing it.
		assertFalse(loadImage.isFinishing());
	}

	@Test
	public void withoutNetworkAFreshCacheStillOpensTabs() throws Exception {
		LoadImage first = launch(LoadImage.class, LAUNCHER);
		// Takes the first launch's started intent off the queue, so the check below sees only the
		// second launch's.
		started(first);
		noNetwork();
		LoadImage again = launch(LoadImage.class, LAUNCHER);
		assertEquals(TabWidget.class.getName(), started(again).getComponent().getClassName());
	}
}
