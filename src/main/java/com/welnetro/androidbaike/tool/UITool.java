/*
 * Fills a screen's index header from a JSON document fetched through FileTool's internal-storage
 * text cache. It parses the creator, domain and expert names, loads the creator's image through
 * the same cache, and writes the results into views found on the Activity. The header icon is
 * wired to reopen TabWidget. The Context given to setIndexViewsUI is cast to Activity, so it must
 * be the Activity showing those views. onBackButtonPressedAtTabIndex offers an exit confirmation
 * dialog.
 */
package com.welnetro.androidbaike.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.TabWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UITool {
	
	/**
	 * Runs a cache lookup, and when the cache is stale a network fetch, on the calling thread. If
	 * the index JSON is absent or cannot be parsed, no view is changed.
	 */
	public static void setIndexViewsUI(final Context context) {
		
		// baike id
		final String app_baike_id = context.getString(R.string.app_baike_id);
		
		final String indexPara = "baike_id=" + app_baike_id;
		
		final String urlIndex = CommonTool.getIntefaceURL(
				0, indexPara);
		
		// 168 hours (seven days) is kept whenever the resource value is not an integer.
		int cacheHoursIndex = 7 * 24;
		try {
			cacheHoursIndex = Integer.parseInt(context.getString(R.string.cache_time_index));
		} catch (NumberFormatException e) {
		}

		// index data: app rom cache, text file
		String jsonDataIndex = (String) FileTool.getUpdatedFileCache(
				urlIndex, cacheHoursIndex, 0, context, 0);
			
		JSONObject jsonIndex = null;
		
		if(jsonDataIndex!=null)
		try {
			jsonIndex = new JSONObject(jsonDataIndex);
		} catch (JSONException e) {
			Log.e(UITool.class.getName(),e.getMessage(),e.fillInStackTrace());
		}
		
		if(jsonIndex!=null){				
		
		// baike creator
		String baike_creator = null;
		// baike expert people
		StringBuffer baike_expert = new StringBuffer("");
		// baike domain
		String baike_domain = ".vallavex.com";
		
		String baike_expert_info = "";
		
		String baike_creator_img = null;

		JSONObject jsonBaikecreator = null;
		JSONArray jsonExperts = null;
		
		try {
			// Fields are read in order: creator username, "secdomain", creator image, then
			// experts. A JSONException stops at the failing key and leaves the later values at
			// their defaults. For example, a missing "secdomain" leaves only the fixed suffix as
			// the domain and no creator image.
			JSONObject jsonArtIndexTemp = jsonIndex.getJSONObject("value");
			jsonBaikecreator = jsonArtIndexTemp.getJSONObject("creater");

			baike_creator = jsonBaikecreator.getString("username");
				
			baike_domain = jsonArtIndexTemp.getString("secdomain") + baike_domain;
			
			baike_creator_img = jsonBaikecreator.getString("image");
			
			// The expert list is skipped both when it is JSON null and when it is the literal
			// string "null".
			if (!jsonArtIndexTemp.isNull("expert") && !TextUtils.equals(jsonArtIndexTemp.getString("expert"),"null")){
				jsonExperts = jsonArtIndexTemp.getJSONArray("expert");
				
				if(jsonExperts!=null){
					
					int expertOriCount = jsonExperts.length();
					int expertCount = expertOriCount;
					
					// At most nine names are shown, separated by spaces, and "等" is appended when
					// there are more. For example, 12 experts show the first nine names followed
					// by "等".
					if(expertCount >9)
						expertCount = 9;
					
					if(expertCount > 0){

						for (int i = 0; i < expertCount; i++) {
								baike_expert.append(jsonExperts.getJSONObject(i).get("username"));
	
								if(i < expertCount -1)
									baike_expert.append(" ");
								
						}
						
						if(expertOriCount > 9)
							baike_expert.append("等");
					}
				}
			}
			
		} catch (JSONException e) {
			Log.e(UITool.class.getName(),e.getMessage(),e.fillInStackTrace());
		}
		
		//baike index info
		TextView tvCreatorInfo = (TextView) 
				((Activity) context).findViewById(R.id.index_baike_creator_info);

		TextView tvCreatorName = (TextView) 
				((Activity) context).findViewById(R.id.index_baike_creator_name);

		TextView tvExpertInfo = (TextView) 
				((Activity) context).findViewById(R.id.index_baike_expert_info);
		
		// The creator image is only requested for a non-blank URL; a null bitmap leaves the
		// ImageView unchanged.
		if(baike_creator_img!=null && !"".equals(baike_creator_img.trim())){
			
			int cacheIndexEIHours = 7*24;
			try {
				cacheIndexEIHours = Integer.parseInt(context.getString(R.string.cache_time_index_baike_creator_image));
			} catch (NumberFormatException e) {
			}			
			
			// creator image: app rom cache, image file
			Bitmap bitmap = (Bitmap) FileTool.getUpdatedFileCache(baike_creator_img,
					cacheIndexEIHours, 0, context, 1);
			
			if(bitmap!=null){					
				
				ImageView imageView = (ImageView) ((Activity) context).findViewById(R.id.index_baike_creator_iv);
				
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}					
				
				
			}					
			
		}

		// set index view ui
		int index_creator_domain_length = Integer.parseInt(context.getString(R.string.index_creator_domain_length));
		
		// Long domains are broken onto two lines at the configured length, e.g. length 10 splits
		// "abcdefghij.vallavex.com" after "abcdefghij".
		if(baike_domain.length() > index_creator_domain_length){
			baike_domain = baike_domain.substring(0, index_creator_domain_length) + "\n" + 
					baike_domain.substring(index_creator_domain_length);
		}
		
		String baike_index_info = "内容来自："+baike_domain;
		
		tvCreatorInfo.setText(baike_index_info);
		
		// If the username was never read, string concatenation shows "null" after the label.
		String baike_creator_name = "主       编："+baike_creator;
		
		tvCreatorName.setText(baike_creator_name);
		
		// With no expert names the expert line is set to an empty string.
		if (!TextUtils.equals("", baike_expert.toString())) {
			baike_expert_info = "行家："+baike_expert.toString();
		}
		
		tvExpertInfo.setText(baike_expert_info);
		
		ImageView ivIndexBaikeIcon = (ImageView) 
				((Activity) context).findViewById(R.id.index_baike_icon);
		
		ivIndexBaikeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent mIntent = new Intent();
				mIntent.setClass(context, TabWidget.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing TabWidget
				// instead of stacking another one; the "tab_tag" extra names the tab to show.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("tab_tag", "cat_tab");
				
				context.startActivity(mIntent);
				
			}
		}) ;				
		
		}
		
	}	

	/**
	 * Always returns true, so the caller can treat the back press as handled. The Activity is
	 * finished only if "是" is chosen; "否" just cancels the dialog.
	 */
	public static boolean onBackButtonPressedAtTabIndex(final Activity activity) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(
				"提示").setMessage("是否退出?");

		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						
						activity.finish();

					}
				})

				.setNeutralButton("否",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								dialog.cancel();

							}
						}).show();
		return true;
	}	
	
}
