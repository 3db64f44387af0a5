/*
 * Checks CommonTool's JSON parsing and URL building on small inline strings. Each list parser must
 * return the entries of value's list. It must return null for text that is not JSON, for a list
 * given as JSON null or as the string "null", and for a list where any entry lacks a field. The
 * URL check expects the list action when the parameters carry category_id and the new action
 * otherwise.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.*;

import com.welnetro.androidbaike.model.App;
import com.welnetro.androidbaike.model.Article;
import com.welnetro.androidbaike.tool.CommonTool;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing rules the lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonToolTest {

	/**
	 * image_url is an empty string, which still counts as a present field.
	 */
	static final String ARTICLE = "{\"id\":7,\"title\":\"t\",\"summary\":\"s\",\"image_url\":\"\"}";
	static final String APP = "{\"id\":3,\"category_id\":1,\"title\":\"t\",\"summary\":\"s\",\"image_url\":\"i\",\"app_url\":\"u\"}";

	@Test
	public void articleListGivesNullForBadJsonNoListOrAnIncompleteEntry() {
		List<Article> articles = CommonTool.getArtListData("{\"value\":{\"count\":1,\"articlelist\":[" + ARTICLE + "]}}");
		assertEquals(7, articles.get(0).art_id);
		assertEquals("t", articles.get(0).art_title);
		assertNull(CommonTool.getArtListData("not json"));
		// A JSON null list and the string "null" below must both give null rather than an empty
		// list.
		assertNull(CommonTool.getArtListData("{\"value\":{\"count\":0,\"articlelist\":null}}"));
		assertNull(CommonTool.getArtListData("{\"value\":{\"count\":0,\"articlelist\":\"null\"}}"));
		// The second entry lacks summary and image_url, so the whole list is rejected, not just
		// that entry.
		assertNull(CommonTool.getArtListData("{\"value\":{\"articlelist\":[" + ARTICLE + ",{\"id\":8,\"title\":\"x\"}]}}"));
	}

	@Test
	public void appListGivesNullForBadJsonNoListOrAnIncompleteEntry() {
		List<App> apps = CommonTool.getAppListData("{\"value\":{\"applist\":[" + APP + "]}}");
		assertEquals("u", apps.get(0).app_url);
		assertNull(CommonTool.getAppListData("{"));
		assertNull(CommonTool.getAppListData("{\"value\":{\"applist\":null}}"));
		assertNull(CommonTool.getAppListData("{\"value\":{\"applist\":\"null\"}}"));
		// The second app has only an id, which rejects the whole list.
		assertNull(CommonTool.getAppListData("{\"value\":{\"applist\":[" + APP + ",{\"id\":4}]}}"));
	}

	@Test
	public void articleListUrlIsTheCategoryListOnlyWithACategoryId() {
		// Type 2 with category_id gives the list action followed by the parameters as given.
		assertTrue(CommonTool.getIntefaceURL(2, "category_id=3&baike_id=8").contains("&a=list&category_id=3"));
		// Without category_id the same type gives the new action instead.
		assertTrue(CommonTool.getIntefaceURL(2, "baike_id=8&start=0").contains("&a=new&baike_id=8"));
	}
}
