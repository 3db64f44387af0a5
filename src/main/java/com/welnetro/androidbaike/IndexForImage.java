/*
 * Shows the image tab page: onCreate loads its layout and lets UITool apply the shared index-page
 * UI, and the back key is handed to UITool's tab-level back handling.
 */
package com.welnetro.androidbaike;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.tool.UITool;

/**
 * 主内容页之图片
 * 
 */
public class IndexForImage extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.index_for_image);
			// 图片、非图片页面：UI相关设置
			UITool.setIndexViewsUI(this);
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return UITool.onBackButtonPressedAtTabIndex(IndexForImage.this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
