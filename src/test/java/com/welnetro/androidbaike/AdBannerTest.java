package com.welnetro.androidbaike;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.vallavex.crm.R;

import org.junit.Test;

/** The top ad: the entry of this baike (another baike's entry comes first in the data). */
public class AdBannerTest extends ServerFixture {

	static void assertAdShownAndOpened(Activity activity, int adId) {
		ImageView ad = (ImageView) activity.findViewById(adId);
		// the mdpi picture of this baike's entry is 320 wide; the placeholder is 48
		assertEquals(320, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
		ad.performClick();
		Intent opened = started(activity);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://www.vallavex.com/ad/spring.html", opened.getDataString());
		assertTrue(agentCalls().contains("onEvent ad_top_click"));
	}

	@Test
	public void tabScreenAd() throws Exception {
		assertAdShownAndOpened(launch(TabWidget.class, new Intent()), R.id.adsTabIndex);
	}

	@Test
	public void articleListFrameAd() throws Exception {
		assertAdShownAndOpened(launch(ArticleList.class, new Intent()), R.id.adsBtn);
	}

	@Test
	public void withoutNetworkATapOpensNothing() throws Exception {
		TabWidget tabs = launch(TabWidget.class, new Intent());
		noNetwork();
		tabs.findViewById(R.id.adsTabIndex).performClick();
		assertNull(started(tabs));
	}
}
