/*
 * Subclasses supply a layout id and a child-view id, look up views and attach events for a
 * Context, and may set customMethod for getCustomMethod to return.
 */
package com.welnetro.androidbaike.support;

import android.content.Context;

/**
 * ArticleMenu 的资源：框架布局、放置子布局的控件、控件查找与事件，以及自定义方法
 */
public abstract class AbstractArticleMenuResource {

	protected AbstractArticleMenuCustomMethod customMethod;

	public AbstractArticleMenuCustomMethod getCustomMethod() {
		return customMethod;
	}

	protected abstract void findViews(Context context);

	protected abstract void createEvent(Context context);

	protected abstract int getLayout();

	protected abstract int getChildView();
}
