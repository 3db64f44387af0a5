/*
 * Shows a top-corner ad image on the article screen and opens the ad's link when it is tapped.
 * findViews binds the ad view and starts a worker thread. That thread reads the ad list, picks the
 * entry whose baikeid matches this app, loads its image and posts the size and bitmap back to the
 * view. The click handler set in createEvent then uses the forward URL stored by that thread. The
 * parsed ad list is kept in a static field, so instances after the first skip reading it again.
 * findViews must run before createEvent, since the listener goes on the view that findViews looks
 * up.
 */
package com.welnetro.androidbaike.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.support.AbstractArticleMenuCustomMethod;
import com.welnetro.androidbaike.support.AbstractArticleMenuResource;
import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.FileTool;
import com.mobclick.android.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代码主要的业务定制,新子类继承AbstractArticleMenuResource实现此功能
 */
public class DefaultMenuManage extends AbstractArticleMenuResource {

	// 缓存左上角广告信息，每次都需要检查、不用每次都解析
	public static JSONObject adDataobject = null;

	/**
	 * Written by the worker thread in restoreAdImage and read on the UI thread by the click
	 * handler; volatile makes that write visible across the two threads.
	 */
	private volatile String adShowUrl; // 广告文件显示后点击的URL
	private ImageView adsButton;

	public DefaultMenuManage() {
		// The base activity gets this object through getCustomMethod and calls its methods by name
		// through reflection.
		customMethod = new DefaultMenuManageCustomMethod();
	}

	@Override
	protected void createEvent(final Context context) {
		final Activity activity = (Activity) context;
		adsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no network the click does nothing, and neither does it while adShowUrl is
				// null because no ad entry matched or the ad data is not read yet.
				if(CommonTool.checkNetWorkStatus(context) && adShowUrl != null)
				{
					  Uri uri = Uri.parse(adShowUrl);
					  Intent intent = new Intent(Intent.ACTION_VIEW, uri);	
					  activity.startActivity(intent);
					  // The ad_top_click event is recorded only after the view intent has been
					  // started.
					  MobclickAgent.onEvent(context, "ad_top_click");
				}
			}

		});

	}

	@Override
	protected void findViews(Context context) {
		final Activity activity = (Activity) context;
		adsButton = (ImageView) activity.findViewById(R.id.adsBtn);
		// The ad data and image are read on a worker thread; restoreAdImage posts what it shows to
		// the ad view.
		new Thread(new Runnable() {
			public void run() {
				restoreAdImage();
			}
		}).start();
	}

	@Override
	protected int getLayout() {
		return R.layout.art_abstract_main;
	}

	@Override
	protected int getChildView() {
		return R.id.abstract_custom;
	}

	public void restoreAdImage()
	{
		  
		String adUrl = adsButton.getContext().getString(R.string.adImageUrl);
		String baikeId = adsButton.getContext().getString(R.string.app_baike_id);

		try {
		  
			String imageSrc = null;
			int adHeight = 0;
			JSONArray adArray = null;

			// 如果不能充文件缓存中取到广告信息，则从网络取
			if (adDataobject == null) {
				// 24 hours is kept when the cache_time_ad string is not a whole number.
				int cacheAd = 24;
				try{
					cacheAd = Integer.parseInt(adsButton.getContext().getString(R.string.cache_time_ad));			
				}
				catch (NumberFormatException e)
				{}
				// With a last argument of 0 the cached result is text, cast to String. A null
				// result leaves adDataobject null, so the next call tries again.
				String jsonDataAd = (String) FileTool.getUpdatedFileCache(adUrl,cacheAd, 0, adsButton.getContext(), 0);
				if (jsonDataAd != null) {
					adDataobject = new JSONObject(jsonDataAd);
				}
			}

			// 广告信息存储
			if (adDataobject != null) {
				// getJSONArray throws JSONException when "value" is missing, which ends the method
				// in the catch below without posting anything to the view.
				adArray = adDataobject.getJSONArray("value");

			}

			if (adArray != null) {
				int n = adArray.length();
				for (int i = 0; i < n; i++) {
					JSONObject jobjectSingle = adArray.getJSONObject(i);
					if (jobjectSingle == null)
						continue;
					// Only the first entry whose baikeid equals this app's id is used; an entry
					// without a baikeid key throws and aborts the whole lookup.
					if (!jobjectSingle.getString("baikeid").equals(baikeId))
						continue;

					// update ad image by density
					int curDensity = CommonTool.getDensity((Activity) adsButton.getContext());
					// Example: density 3 picks image_url_hdpi with height 80; density 2 picks
					// image_url_mdpi with 50; any other value also uses image_url_mdpi but with
					// 20.
					if (curDensity == 3) {
						imageSrc = jobjectSingle.getString("image_url_hdpi");
						adHeight = 80;
					} else if (curDensity == 2) {
						imageSrc = jobjectSingle.getString("image_url_mdpi");
						adHeight = 50;
					} else {
						imageSrc = jobjectSingle.getString("image_url_mdpi");
						adHeight = 20;
					}
					adShowUrl = jobjectSingle.getString("forward_url");
					break;
				}
			}

			// set icon image
			Bitmap b = null;
			// A blank or whitespace-only URL, or no matching entry, skips the image fetch and
			// leaves the bitmap null.
			if (!(imageSrc == null || "".equals(imageSrc.trim()))) {
    		  
				int cacheAdImageHours = 24;
				try{
					cacheAdImageHours = Integer.parseInt(adsButton.getContext().getString(R.string.cache_time_ad_image));			
				}
				catch (NumberFormatException e)
				{}
		  
				// A last argument of 1 makes the cache return a Bitmap.
				b =(Bitmap)FileTool.getUpdatedFileCache(imageSrc, cacheAdImageHours, 0,  adsButton.getContext(), 1);				 
			}
			// the view is changed on the UI thread
			final int height = adHeight;
			final Bitmap bitmap = b;
			adsButton.post(new Runnable() {
				public void run() {
					// height stays 0 when no entry matched, so the view keeps its layout size.
					if (height > 0) {
						adsButton.setMaxHeight(height);
						adsButton.setMinimumHeight(height);
					}
					if (bitmap != null) {
						adsButton.setImageBitmap(bitmap);
					}
				}
			});
		} catch (JSONException e) {
			// The JSON error is only logged, and the view is left as it was.
			Log.e(this.getClass().getName(), e.getMessage(), e);
		}
	}
 
	/**
	 * 自定义方法请写在下面
	 */
	private class DefaultMenuManageCustomMethod extends
			AbstractArticleMenuCustomMethod {

		/**
		 * Called by AbstractArticleMenu.onKeyDown before the default key handling; on Back it
		 * closes the activity.
		 */
		public void onKeyDown(Activity activity, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				activity.finish();
			}
		}
	

	}

}
