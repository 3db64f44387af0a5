/*
 * Plain holder of two strings, each set through its own setter; only the link has a getter.
 */
package com.welnetro.androidbaike.model;

/**
 * 广告：点击后跳转的地址和广告图片地址
 */
public class Ad {
	private String ad_url;
	private String ad_imge_url;

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public void setAd_imge_url(String ad_imge_url) {
		this.ad_imge_url = ad_imge_url;
	}
}
