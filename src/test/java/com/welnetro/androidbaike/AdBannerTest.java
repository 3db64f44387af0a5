/*
 * Checks the top ad banner on the tab screen and on the article list frame against the stub
 * server's data. launchWithAd creates the activity and checks that the placeholder shows before
 * the worker thread reads the ad. It then runs the rest of the lifecycle and waits through
 * StartApp.settle. assertAdShownAndOpened checks the loaded picture's width and that a tap starts
 * a view intent for this baike's ad link. It also checks that agentCalls records an ad_top_click
 * event. The last two tests remove this baike's entry or the network, and a tap must then start
 * nothing.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.vallavex.crm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The top ad: the entry of this baike (another baike's entry comes first in the data). */
public class AdBannerTest extends ServerFixture {

	/**
	 * Tells the placeholder (48) from the loaded ad (320) by the shown bitmap's pixel width; the
	 * drawable must be a BitmapDrawable.
	 */
	static int adWidth(Activity activity, int adId) {
		ImageView ad = (ImageView) activity.findViewById(adId);
		return ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth();
	}

	/** The ad is read on a worker thread: the screen is created with the placeholder (48). */
	static Activity launchWithAd(Class<? extends Activity> type, int adId) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent()).create();
		// Checked after create only, before settle lets the worker thread and its posts run.
		assertEquals(48, adWidth(controller.get(), adId));
		controller.start().resume().visible();
		StartApp.settle();
		return controller.get();
	}

	static void assertAdShownAndOpened(Activity activity, int adId) {
		// the mdpi picture of this baike's entry is 320 wide
		assertEquals(320, adWidth(activity, adId));
		activity.findViewById(adId).performClick();
		Intent opened = started(activity);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://www.vallavex.com/ad/spring.html", opened.getDataString());
		assertTrue(agentCalls().contains("onEvent ad_top_click"));
	}

	@Test
	public void tabScreenAd() throws Exception {
		assertAdShownAndOpened(launchWithAd(TabWidget.class, R.id.adsTabIndex), R.id.adsTabIndex);
	}

	@Test
	public void articleListFrameAd() throws Exception {
		assertAdShownAndOpened(launchWithAd(ArticleList.class, R.id.adsBtn), R.id.adsBtn);
	}

	@Test
	public void withoutAnEntryForThisBaikeATapOpensNothing() throws Exception {
		// Removing index 1, the entry after the other baike's, leaves the data with no ad for this
		// baike.
		server.data.getJSONArray("ads").remove(1);
		Activity tabs = launch(TabWidget.class, new Intent());
		tabs.findViewById(R.id.adsTabIndex).performClick();
		assertNull(started(tabs));
		Activity list = launch(ArticleList.class, new Intent());
		list.findViewById(R.id.adsBtn).performClick();
		assertNull(started(list));
	}

	@Test
	public void withoutNetworkATapOpensNothing() throws Exception {
		TabWidget tabs = launch(TabWidget.class, new Intent());
		// The network goes only after launch, so this checks the tap itself rather than the
		// loading.
		noNetwork();
		tabs.findViewById(R.id.adsTabIndex).performClick();
		assertNull(started(tabs));
	}
}
