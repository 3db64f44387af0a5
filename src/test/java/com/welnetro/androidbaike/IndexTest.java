/*
 * Checks the home tab against the server's sample baike: the wrapped creator domain, the editor
 * name, an expert line capped at nine names, the creator picture, and the icon leading back to the
 * tab screen.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavex.crm.R;

import org.json.JSONObject;
import org.junit.Test;

public class IndexTest extends ServerFixture {

	static String text(IndexForImage index, int id) {
		return ((TextView) index.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsDomainCreatorExpertsAndPicture() throws Exception {
		TabWidget tabs = launch(TabWidget.class, new Intent());
		// The tab screen opens on the index tab, so its current tab activity is the home page.
		IndexForImage index = (IndexForImage) StartApp.startCurrentTab(tabs);
		// "botany.vallavex.com" split after index_creator_domain_length (15) characters
		assertEquals("内容来自：botany.vallavex\n.com", text(index, R.id.index_baike_creator_info));
		assertEquals("主       编：林清和", text(index, R.id.index_baike_creator_name));
		// 11 experts in the data: the first 9, then 等
		assertEquals("行家：周明远 吴秋萍 郑海涛 王晓燕 冯志刚 陈雨桐 褚建华 卫思琪 蒋文博等",
				text(index, R.id.index_baike_expert_info));
		ImageView creator = (ImageView) index.findViewById(R.id.index_baike_creator_iv);
		// Reading the width from the view's bitmap shows a decoded picture was set, not an empty
		// drawable.
		assertEquals(64, ((BitmapDrawable) creator.getDrawable()).getBitmap().getWidth());

		index.findViewById(R.id.index_baike_icon).performClick();
		Intent intent = started(index);
		assertEquals(TabWidget.class.getName(), intent.getComponent().getClassName());
		// The flags must be exactly CLEAR_TOP, with no other flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		assertEquals("cat_tab", intent.getStringExtra("tab_tag"));
	}

	@Test
	public void exactlyNineExpertsGetNoEllipsis() throws Exception {
		JSONObject baike = server.data.getJSONArray("baikes").getJSONObject(0);
		// Index 10 goes first so that index 9 still names the tenth expert; in the other order
		// index 10 would be out of range after the first removal.
		baike.getJSONArray("expert").remove(10);
		baike.getJSONArray("expert").remove(9);
		assertTrue(text(launch(IndexForImage.class, new Intent()), R.id.index_baike_expert_info).endsWith("蒋文博"));
	}

	@Test
	public void noExpertsGiveAnEmptyLine() throws Exception {
		// A JSON null expert list must give an empty string, without even the 行家： prefix.
		server.data.getJSONArray("baikes").getJSONObject(0).put("expert", JSONObject.NULL);
		assertEquals("", text(launch(IndexForImage.class, new Intent()), R.id.index_baike_expert_info));
	}
}
