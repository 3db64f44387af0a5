/*
 * Checks the recommended-apps tab against the stub server's three apps. It checks the row texts,
 * with a long summary cut, and that the placeholder icon is replaced once the worker thread ends.
 * It also checks that a tap opens the app's address. Two more tests cover a recycled row rebound
 * to an app with no icon, which must keep the placeholder. They also cover an empty list and a
 * stopped server, each of which must show one placeholder row that opens nothing.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.vallavex.crm.R;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;

public class AppListTest extends ServerFixture {

	@Test
	public void appsWithIconsAndCutSummariesAndATapOpensTheApp() throws Exception {
		// The tab_tag extra picks the tab TabWidget opens on; startCurrentTab then builds that
		// tab's activity as the system would.
		TabWidget tabs = launch(TabWidget.class, new Intent().putExtra("tab_tag", "applist_tab"));
		AppList apps = (AppList) StartApp.startCurrentTab(tabs);
		ListView list = (ListView) apps.findViewById(R.id.app_list_lv);
		assertEquals(3, list.getCount());
		assertEquals(Arrays.asList("花草日记", "记录每一盆花的浇水和施肥。"), row(list, 0));
		// longer than app_list_summary_length (20): its first 20 characters and "..."
		assertEquals(Arrays.asList("识花相机", "拍一张照片就能认出花草的名字，还能查看它..."), row(list, 1));
		// a row shows the placeholder (48) at once; the icon (40) is read on a worker thread
		assertEquals(48, iconWidth(list.getAdapter().getView(0, null, list)));
		StartApp.settle();
		assertEquals(40, iconWidth(list.getChildAt(0)));

		// Position 1 is the second app, whose address the view intent must carry.
		list.performItemClick(null, 1, 0);
		Intent intent = started(apps);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://apps.vallavex.com/flower-camera", intent.getDataString());
	}

	static int iconWidth(View row) {
		ImageView icon = (ImageView) row.findViewById(R.id.app_list_img);
		return ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void aRowReusedForAnAppWithoutIconGetsNoLateIconOfTheOldApp() throws Exception {
		ListView list = (ListView) launch(AppList.class, new Intent()).findViewById(R.id.app_list_lv);
		View row = list.getChildAt(0);
		// Binding the row to app 0 starts its icon load. Rebinding it to app 2 before settle
		// checks that the late icon is not written into the reused row.
		list.getAdapter().getView(0, row, list);
		// the third app has no icon
		list.getAdapter().getView(2, row, list);
		StartApp.settle();
		assertEquals(48, iconWidth(row));
	}

	@Test
	public void noAppsOrNoAnswerShowAPlaceholderThatOpensNothing() throws Exception {
		server.data.put("apps", new JSONArray());
		AppList apps = launch(AppList.class, new Intent());
		ListView list = (ListView) apps.findViewById(R.id.app_list_lv);
		assertEquals(Collections.singletonList("暂无APP"), row(list, 0));
		list.performItemClick(null, 0, 0);
		assertNull(started(apps));

		// With the server stopped the next launch gets no answer, which must give the same
		// placeholder as an empty list.
		server.stop();
		list = (ListView) launch(AppList.class, new Intent()).findViewById(R.id.app_list_lv);
		assertEquals(Collections.singletonList("暂无APP"), row(list, 0));
	}
}
