/*
 * Turns two lists of category nodes into rows of an expandable list. The adapter keeps the
 * caller's lists by reference. It reads counts, items and ids from them by position, with no
 * copying or sorting. Group rows put a node's catname into groupText and child rows into
 * childText. Both reuse the row the list passes in, or inflate a new one. TreeNode is the plain
 * holder of one category's id, parent id, baike id, status and name.
 */
package com.welnetro.androidbaike.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.vallavex.crm.R;

import java.util.List;

/**
 * ArticleClassifyListApater 二级分类列表<br>
 * child.get(i) 存放 group.get(i) 的子分类；没有子分类列表的分组没有子项
 */
public class ArticleClassifyListApater extends BaseExpandableListAdapter {

	private List<TreeNode> group;
	private List<List<TreeNode>> child;
	private LayoutInflater inflater;

	public ArticleClassifyListApater(Context context, Activity activity,
			List<TreeNode> group, List<List<TreeNode>> child) {
		this.group = group;
		this.child = child;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With three groups and two child lists, group 2 gives 0 here instead of reading
		// child.get(2).
		return groupPosition < child.size() ? child.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Unlike getChildrenCount this has no range check, so callers may ask only for positions
		// the counts allowed.
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so child ids repeat across groups: the first child of every
		// group has id 0.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// False tells the list that these position-based ids are not kept across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled row keeps its layout and gets only new text. A new row is inflated with
		// parent for layout parameters but not attached, because the list attaches rows itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.article_classify_list_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.groupText)).setText(group.get(groupPosition).getCatname());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.article_classify_list_child, parent, false);
		}
		((TextView) convertView.findViewById(R.id.childText)).setText(child.get(groupPosition).get(childPosition).getCatname());
		return convertView;
	}

	// 子分类可点击，点击后打开该分类的文章列表
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 分类节点
	 */
	public static class TreeNode {
		private int id;
		private int parentId;
		private int baikeId;
		private int status;
		private String catname;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setParentId(int parentId) {
			this.parentId = parentId;
		}

		public void setBaikeId(int baikeId) {
			this.baikeId = baikeId;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getCatname() {
			return catname;
		}

		public void setCatname(String catname) {
			this.catname = catname;
		}
	}
}
