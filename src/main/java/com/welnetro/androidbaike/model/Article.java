/*
 * Plain data holder for one article row: id, title, summary and image address in public fields.
 * Each field has a setter that stores its argument unchanged.
 */
package com.welnetro.androidbaike.model;

/**
 * 文章列表中的一条文章
 */
public class Article {
	public long art_id;
	public String art_title;
	public String art_summary;
	public String art_image_url;

	public void setArt_id(long art_id) {
		this.art_id = art_id;
	}

	public void setArt_title(String art_title) {
		this.art_title = art_title;
	}

	public void setArt_summary(String art_summary) {
		this.art_summary = art_summary;
	}

	public void setArt_image_url(String art_image_url) {
		this.art_image_url = art_image_url;
	}
}
