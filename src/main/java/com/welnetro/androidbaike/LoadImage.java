/*
 * Splash screen that warms the caches for the index data and the ad image, then opens TabWidget.
 * onStart runs a one-off check of both cache entries and the network; only when both pass does a
 * background thread refresh both caches, pause one second if both entries are then cached, and
 * post the switch to TabWidget to the main thread, finishing this activity. The statistics agent
 * is set up in onCreate and told of each resume and pause.
 */
package com.welnetro.androidbaike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.FileTool;
import com.mobclick.android.MobclickAgent;

/**
 * 加载首页，理论上是起始图片或Logo，但此处作显示首页处理
 * 
 */
public class LoadImage extends Activity {

	// 联动进程
	final Handler handler = new Handler();
	// 加载线程已启动，再次onStart时不重复启动
	private boolean loaderStarted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.load_image);
		
		/*----------------------统计服务[begin]------------------------*/
		MobclickAgent.setReportPolicy(4);
		MobclickAgent.update(this);
		MobclickAgent.onError(this);
		/*----------------------统计服务[end]------------------------*/
	}

	@Override
	public void onStart() {
		super.onStart();

		// Initiation
		String app_baike_id = getString(R.string.app_baike_id);
		String indexPara = "baike_id=" + app_baike_id;
		String urlIndex = CommonTool.getIntefaceURL(0, indexPara);
		// Defaults of 168 and 24 hours apply when a configured value is not a number; if the index
		// value fails to parse, the ad value keeps its default too, because parsing stops at the
		// first failure.
		int cacheHoursIndex = 168;
		String adUrl = getString(R.string.adImageUrl);
		int cacheHoursAd = 24;
		try {
			cacheHoursIndex = Integer
					.parseInt(getString(R.string.cache_time_index));
			cacheHoursAd = Integer.parseInt(getString(R.string.cache_time_ad));
		} catch (NumberFormatException e) {
		}

		// loaderStarted stops a second onStart from starting another loader; if either check
		// fails, nothing is started and the splash stays.
		if (!loaderStarted
				&& CommonTool.checkCacheAndNetWork(this, urlIndex, cacheHoursIndex, 0,
				0)
				&& CommonTool
						.checkCacheAndNetWork(this, adUrl, cacheHoursAd, 0, 0)) {
			loaderStarted = true;
			new Thread(new Runnable() {
				public void run() {
					String app_baike_id = getString(R.string.app_baike_id);
					String indexPara = "baike_id=" + app_baike_id;
					String urlIndex = CommonTool.getIntefaceURL(0, indexPara);
					String adUrl = getString(R.string.adImageUrl);
					// A non-numeric cache setting skips the refresh and the pause, but the switch
					// to TabWidget below still happens.
					try {
						int cacheHoursIndex = Integer
								.parseInt(getString(R.string.cache_time_index));
						int cacheHoursAd = Integer
								.parseInt(getString(R.string.cache_time_ad));
						FileTool.getUpdatedFileCache(urlIndex, cacheHoursIndex,
								0, LoadImage.this, 0);
						FileTool.getUpdatedFileCache(adUrl, cacheHoursAd, 0,
								LoadImage.this, 0);

						boolean bIndexDB = FileTool.checkFileCache(urlIndex,
								cacheHoursIndex, 0, LoadImage.this, 0);
						boolean bAdImg = FileTool.checkFileCache(adUrl,
								cacheHoursAd, 0, LoadImage.this, 0);
						if (bIndexDB && bAdImg) {
							// The one-second pause only happens when both entries were cached
							// after the refresh.
							Thread.sleep(1000);
						}
					} catch (NumberFormatException nfe) {
					} catch (InterruptedException e) {
					}

					// The next activity is started on the main thread, and finish removes the
					// splash from the back stack.
					handler.post(new Runnable() {
						public void run() {
							Intent intent = new Intent();
							intent.setClass(LoadImage.this, TabWidget.class);
							startActivity(intent);
							finish();
						}
					});
				}
			}).start();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/*----------------------统计服务[begin]------------------------*/
		MobclickAgent.onResume(this);
		/*----------------------统计服务[end]------------------------*/
	}
	
	@Override
	public void onPause() {
		super.onPause();
		/*----------------------统计服务[begin]------------------------*/
		MobclickAgent.onPause(this);
		/*----------------------统计服务[end]------------------------*/
	}
}
