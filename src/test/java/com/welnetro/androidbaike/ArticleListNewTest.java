/*
 * Checks the latest-articles tab. The stub data holds 20 articles of this baike, shown ten a page,
 * with a footer row that loads the next page. tapFooter clicks the footer's own view and then
 * settles the worker thread. The tests page to the end, see the footer removed once a page comes
 * back empty, and check that a row opens ArticleShow with its id. Smaller data checks that fewer
 * than ten articles give no footer and that no articles give one placeholder row that opens
 * nothing. A last test checks that a tap without network asks first.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.vallavex.crm.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

/** Latest articles: 20 of this baike in the data, ten a page, newest first. */
public class ArticleListNewTest extends ServerFixture {

	static void tapFooter(ListView list) throws InterruptedException {
		// The footer is the last adapter position; clicking a freshly built view of it loads the
		// next page without going through the list's item click.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		StartApp.settle();
	}

	@Test
	public void pagesOfTenUntilTheEndAndARowOpensItsArticle() throws Exception {
		TabWidget tabs = launch(TabWidget.class, new Intent().putExtra("tab_tag", "artlist_tab"));
		ArticleListNew latest = (ArticleListNew) StartApp.startCurrentTab(tabs);
		ListView list = (ListView) latest.findViewById(R.id.art_list_lv);
		// The adapter count includes the footer, so the first page holds 11 - 1 = 10 rows.
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(Arrays.asList("银杏", "银杏是常见的观赏植物。"), row(list, 0));

		tapFooter(list);
		// After two full pages there are 20 rows, and the footer is still there.
		assertEquals(20, list.getCount() - 1);
		assertEquals(Arrays.asList("牡丹", "牡丹是常见的观赏植物。"), row(list, 18));
		tapFooter(list);
		// the third page is empty: the footer goes
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(20, list.getCount());

		// Position 19, the last row after both pages, must open the article with id 1.
		list.performItemClick(null, 19, 0);
		Intent intent = started(latest);
		assertEquals(ArticleShow.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("artID"));
	}

	@Test
	public void lessThanOnePageHasNoFooter() throws Exception {
		JSONArray articles = server.data.getJSONArray("articles");
		// Removing from the end down to index 5 keeps the first five entries, fewer than a page of
		// ten.
		for (int i = articles.length() - 1; i >= 5; i--) {
			articles.remove(i);
		}
		ListView list = (ListView) launch(ArticleListNew.class, new Intent()).findViewById(R.id.art_list_lv);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(5, list.getCount());
	}

	@Test
	public void noArticlesShowAPlaceholderThatOpensNothing() throws Exception {
		server.data.put("articles", new JSONArray());
		ArticleListNew latest = launch(ArticleListNew.class, new Intent());
		ListView list = (ListView) latest.findViewById(R.id.art_list_lv);
		assertEquals(Collections.singletonList("暂无文章"), row(list, 0));
		list.performItemClick(null, 0, 0);
		assertNull(started(latest));
	}

	@Test
	public void withoutNetworkARowTapAsksAndNoOnlyClosesTheDialog() throws Exception {
		ArticleListNew latest = launch(ArticleListNew.class, new Intent());
		noNetwork();
		ListView list = (ListView) latest.findViewById(R.id.art_list_lv);
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		// The neutral button is the no answer: it closes only the dialog, leaving the list open
		// and starting nothing.
		clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());
		assertFalse(latest.isFinishing());
		assertNull(started(latest));
	}
}
