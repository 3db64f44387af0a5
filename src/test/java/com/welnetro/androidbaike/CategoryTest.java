/*
 * Checks the category tab built from the stub data's categories. Groups must come in order with
 * their children, a group without children must get a placeholder child, and no categories must
 * give one placeholder group. tree reads names through the adapter's own views rather than the
 * screen. tapChild expands a group and clicks the child's flat list position. A real child must
 * open ArticleList with the category's query and name, and the placeholder must open nothing.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.vallavex.crm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

public class CategoryTest extends ServerFixture {

	/** Each group's name followed by its children's names. */
	static List<List<String>> tree(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<List<String>> tree = new ArrayList<List<String>>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			List<String> names = new ArrayList<String>();
			// Each call passes no recycled row, so a fresh row is inflated; the cast needs the row
			// layout's root to be the TextView itself.
			names.add(((TextView) adapter.getGroupView(g, false, null, list)).getText().toString());
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				names.add(((TextView) adapter.getChildView(g, c, false, null, list)).getText().toString());
			}
			tree.add(names);
		}
		return tree;
	}

	static void tapChild(ExpandableListView list, int group, int child) {
		list.expandGroup(group);
		// A child's flat position counts every row shown before it, so the group must be expanded
		// first. With only group 1 expanded, its child 0 sits at flat position 2, after groups 0
		// and 1.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(list, position, 0);
	}

	@Test
	public void groupsWithTheirChildrenAndAChildTapOpensItsArticles() throws Exception {
		TabWidget tabs = launch(TabWidget.class, new Intent().putExtra("tab_tag", "cat_tab"));
		ArticleClassifyList categories = (ArticleClassifyList) StartApp.startCurrentTab(tabs);
		ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.articleExpandableListView);
		// 草本花卉 comes before its group in the data; 药用植物 has no child
		assertEquals(Arrays.asList(Arrays.asList("花卉", "草本花卉", "木本花卉"), Arrays.asList("树木", "针叶树", "阔叶树"),
				Arrays.asList("药用植物", "暂无子分类")), tree(list));

		// Group 1, child 0 is 针叶树, id 23 in the stub data.
		tapChild(list, 1, 0);
		Intent intent = started(categories);
		assertEquals(ArticleList.class.getName(), intent.getComponent().getClassName());
		assertEquals("category_id=23", intent.getStringExtra("artListPara"));
		assertEquals("针叶树", intent.getStringExtra("artCatName"));
	}

	@Test
	public void thePlaceholderChildOpensNothing() throws Exception {
		ArticleClassifyList categories = launch(ArticleClassifyList.class, new Intent());
		// Group 2, 药用植物, has only the placeholder child.
		tapChild((ExpandableListView) categories.findViewById(R.id.articleExpandableListView), 2, 0);
		assertNull(started(categories));
	}

	@Test
	public void noCategoriesShowOneGroupWithoutChildren() throws Exception {
		server.data.put("categories", new JSONArray());
		ArticleClassifyList categories = launch(ArticleClassifyList.class, new Intent());
		assertEquals(Arrays.asList(Arrays.asList("暂无分类")),
				tree((ExpandableListView) categories.findViewById(R.id.articleExpandableListView)));
	}
}
