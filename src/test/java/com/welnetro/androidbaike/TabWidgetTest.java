package com.welnetro.androidbaike;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.RadioGroup;

import com.vallavex.crm.R;

import java.util.Arrays;

import org.junit.Test;

public class TabWidgetTest extends ServerFixture {

	@Test
	public void radioButtonsSwitchTheTabs() throws Exception {
		TabWidget tabs = launch(TabWidget.class, new Intent());
		// With no extras the screen opens on the index tab.
		assertEquals("index_tab", tabs.getTabHost().getCurrentTabTag());
		int[] buttons = { R.id.rb_category, R.id.rb_artlist_new, R.id.rb_app_recommend, R.id.rb_index };
		String[] tags = { "cat_tab", "artlist_tab", "applist_tab", "index_tab" };
		// Buttons are clicked in this order so each click changes the tab, ending back on the
		// index tab.
		for (int i = 0; i < buttons.length; i++) {
			tabs.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], tabs.getTabHost().getCurrentTabTag());
		}
	}

	@Test
	public void tabTagSelectsItsTabAndChecksItsButton() throws Exception {
		TabWidget tabs = launch(TabWidget.class, new Intent().putExtra("tab_tag", "applist_tab"));
		assertEquals("applist_tab", tabs.getTabHost().getCurrentTabTag());
		// The checked radio button must match the tab picked by the extra, so the two stay in
		// step.
		assertEquals(R.id.rb_app_recommend, ((RadioGroup) tabs.findViewById(R.id.rg_index)).getCheckedRadioButtonId());
		assertEquals(AppList.class.getName(), StartApp.startCurrentTab(tabs).getClass().getName());
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void exitFlagFinishes() throws Exception {
		// An exit_flag of 1 makes the activity finish during launch.
		assertTrue(launch(TabWidget.class, new Intent().putExtra("exit_flag", 1)).isFinishing());
	}

	@Test
	public void menuOpensAboutSendsFeedbackAndExits() throws Exception {
		TabWidget tabs = launch(TabWidget.class, new Intent());
		selectMenuItem(tabs, R.id.item_about);
		// The About screen must show exactly the app name, version and intro strings, in that
		// order.
		About about = launch(About.class, started(tabs));
		assertEquals(Arrays.asList(about.getString(R.string.app_name), about.getString(R.string.app_ver),
				about.getString(R.string.about_intro)), StartApp.texts(about.findViewById(android.R.id.content)));
		selectMenuItem(tabs, R.id.item_feedback);
		assertTrue(agentCalls().contains("openFeedbackActivity " + TabWidget.class.getName()));
		assertFalse(tabs.isFinishing());
		selectMenuItem(tabs, R.id.item_exit);
		assertTrue(tabs.isFinishing());
	}
}
