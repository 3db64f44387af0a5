/*
 * Plain data holder for one recommended app. It keeps its id, category id, title, summary, icon
 * address and app address in public fields. Each field has a setter that stores its argument with
 * no checks.
 */
package com.welnetro.androidbaike.model;

/**
 * 推荐应用
 */
public class App {
	public long app_id;
	public long app_category_id;
	public String app_title;
	public String app_summary;
	public String app_icon;
	public String app_url;

	public void setApp_id(long app_id) {
		this.app_id = app_id;
	}

	public void setApp_category_id(long app_category_id) {
		this.app_category_id = app_category_id;
	}

	public void setApp_title(String app_title) {
		this.app_title = app_title;
	}

	public void setApp_summary(String app_summary) {
		this.app_summary = app_summary;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}
}
