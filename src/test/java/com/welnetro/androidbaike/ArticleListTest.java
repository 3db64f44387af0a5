/*
 * Checks the article list of one category, opened with its query and title as extras. It checks
 * the shown title, ten rows plus a footer, and a short second page that removes the footer. It
 * also checks that a row opens ArticleShow. The exit menu item must restart TabWidget with
 * clear-top, and that TabWidget then finishes at once.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavex.crm.R;

import java.util.Arrays;

import org.junit.Test;

/** A category's articles under the ad frame: 14 in 草本花卉, ten a page. */
public class ArticleListTest extends ServerFixture {

	/**
	 * artListPara is the query for the list and artCatName the title shown; 21 is 草本花卉's id in the
	 * stub data.
	 */
	static final Intent HERBS = new Intent().putExtra("artListPara", "category_id=21").putExtra("artCatName", "草本花卉");

	@Test
	public void categoryArticlesPagedAndARowOpensItsArticle() throws Exception {
		ArticleList articles = launch(ArticleList.class, HERBS);
		assertEquals("草本花卉", ((TextView) articles.findViewById(R.id.art_list_title)).getText().toString());
		ListView list = (ListView) articles.findViewById(R.id.art_list_lv);
		// Ten rows plus the footer.
		assertEquals(11, list.getCount());
		assertEquals(Arrays.asList("菊花", "菊花是常见的观赏植物。"), row(list, 0));

		ArticleListNewTest.tapFooter(list);
		// a short second page of 4: the footer goes
		assertEquals(14, list.getCount());
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(Arrays.asList("凤仙花", "凤仙花是常见的观赏植物。"), row(list, 13));

		list.performItemClick(null, 13, 0);
		Intent intent = started(articles);
		assertEquals(ArticleShow.class.getName(), intent.getComponent().getClassName());
		// Row 13, the last of the 14, is article 16 in the stub data.
		assertEquals("16", intent.getStringExtra("artID"));
	}

	@Test
	public void exitRestartsTabsWhichThenFinish() throws Exception {
		ArticleList articles = launch(ArticleList.class, HERBS);
		selectMenuItem(articles, R.id.item_exit);
		Intent intent = started(articles);
		assertEquals(TabWidget.class.getName(), intent.getComponent().getClassName());
		// The flags must be exactly clear-top, with nothing else set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		assertTrue(launch(TabWidget.class, intent).isFinishing());
	}
}
