/*
 * Shows a list of recommended apps and opens a chosen app's address. onCreate shows a cancelable
 * progress dialog and reads the cache hours, falling back to 24. It then fetches and parses the
 * list JSON on a worker thread and passes the result to setAppListLV. That method posts to the
 * main thread to fill appListData and bind an adapter. The click listener reads appListData, skips
 * the "-1" placeholder row, and starts an ACTION_VIEW intent only when
 * CommonTool.checkCacheAndNetWork returns true.
 */
package com.welnetro.androidbaike;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.adapter.AppListAdapter;
import com.welnetro.androidbaike.model.App;
import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.FileTool;
import com.welnetro.androidbaike.tool.UITool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 应用推荐列表界面
 */
public class AppList extends Activity{
	//用于在主线程中更新页面上的视图
	private Handler handler=new Handler();  
	
	/*
	 * 存放应用列表数据
	 */
	List<Map<String, String>> appListData = null;

	String appListPara="";
	ListView lvAppList=null;
	
	private ProgressDialog progressDialog=null;

	int cacheAppListHours=0;
	int cacheAppListLocation=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//最早的时候需要显示等待
		progressDialog= ProgressDialog.show(this, "提示", "加载中，请稍候...",true);  
		progressDialog.setCancelable(true); 
		
		this.setContentView(R.layout.applist);
		
		//得到缓存小时数 
	    cacheAppListHours=24;
	    try{
	    	// If the resource is not a number, the 24-hour default set just above is kept.
	    	cacheAppListHours = Integer.parseInt(this.getString(R.string.cache_time_newapplist));
        }
     	 catch(NumberFormatException nfe){
        }

	     //缓存位置
	     cacheAppListLocation=0;
		lvAppList= (ListView)this.findViewById(R.id.app_list_lv);	
		
		// Only fetching and parsing run here; every view change goes through setAppListLV, which
		// posts to the main thread.
		new Thread(new Runnable() {  
			public void run() {
				//取缓存，缓存过期会自动取网络数据
				String urlAppList = CommonTool.getIntefaceURL(4,appListPara);
				
				String jsonDataAppList= (String) FileTool.getUpdatedFileCache(urlAppList, cacheAppListHours,cacheAppListLocation,AppList.this,0);
				
				List<App> appList=CommonTool.getAppListData(jsonDataAppList);
				setAppListLV(appList);

				//关闭显示框
				progressDialog.dismiss();
		   }
		}).start();		
		 
		lvAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override 
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				// appListData stays null until the posted runnable in setAppListLV has run, so
				// clicks made before the list loads do nothing.
				if (appListData!= null&& appListData.size() > 0) {
		        	//如果内容错误或者空，不允许点击列表
					if(!TextUtils.equals(appListData.get(position).get("id"),"-1"))
		        	{								
						//需要判断一下有网络且API返回正常再跳转
						final String app_url =appListData.get(position).get("app_url");
							// This check uses its own URL parameter and the cache_time_applist
							// resource; the local cacheAppListHours hides the field of the same
							// name.
							String urlAppList = CommonTool.getIntefaceURL(4,"");
							//得到缓存小时数
							int cacheAppListHours=24;
							try{
								cacheAppListHours = Integer.parseInt(getString(R.string.cache_time_applist));
						    }
						 	 catch(NumberFormatException nfe){
						    }
							//判断是否要进行缓存操作，如果不缓存，就直接返回true
							if(CommonTool.checkCacheAndNetWork(parent.getContext(),urlAppList,cacheAppListHours,1,0))
					    	{
								//打开应用地址
								goToAppShow(app_url); 
					    	}
				}
			}
		 }
	   });
    }
	/**
	 * 跳转到应用下载
	 * */
	public  void goToAppShow(String app_url)	{	
		Uri uri = Uri.parse(app_url);  		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);   				
		startActivity(intent);  
	}

	   /**
	  * 将传入的List<App>数据填充至ListView中
	  * */
	protected void setAppListLV(final List<App> appList){  
		// The handler was created on the main thread with the activity, so this runnable can set
		// the ListView adapter even though the call comes from the worker thread.
		handler.post(new Runnable() {  
			public void run() {   					                  	
				if(appList!= null&& !appList.isEmpty())	{	   
					//摘要长度
					int summary_length=Integer.parseInt(getString(R.string.app_list_summary_length));
					appListData= new ArrayList<Map<String, String>>();                	   				
					
					for(int i = 0; i<appList.size();i++){		
						//截取摘要			
						String title_cut=appList.get(i).app_title;
						String summary_cut=appList.get(i).app_summary;
						// A summary longer than the limit is cut and gets "..."; with a limit of
						// 20, a 30-character summary becomes 23 characters.
						if(summary_cut.length()>summary_length)	{
							summary_cut=summary_cut.substring(0,summary_length)+"...";
						}				   			
						Map<String, String> mApp = new HashMap<String, String>();
	   					// The id is stored as a string so that the click listener can compare it
	   					// with "-1".
	   					mApp.put("id", String.valueOf(appList.get(i).app_id));
	   					mApp.put("category_id", String.valueOf(appList.get(i).app_category_id));
		   				mApp.put("title", title_cut);
		   				mApp.put("summary", summary_cut);	
		   				mApp.put("image_url", appList.get(i).app_icon);
		   				mApp.put("app_url", appList.get(i).app_url);
		   				
		   				appListData.add(mApp);
					}
					
					///将数据绑定到ListView上
					AppListAdapter ala = new AppListAdapter(AppList.this,lvAppList, appListData);
					lvAppList.setAdapter(ala);
				}
				else{
					//如果读取的内容为空则赋予空值
					appListData= new ArrayList<Map<String, String>>();
					Map<String, String> mArt = new HashMap<String, String>();
					// The id "-1" marks this row as a placeholder, and the click listener ignores
					// it.
					mArt.put("id","-1");
					mArt.put("info","暂无APP");
					appListData.add(mArt);
					
					// Only the "info" key is bound, to the app_list_info view in the empty-row
					// layout.
					SimpleAdapter sa = new SimpleAdapter(AppList.this,appListData,
							   R.layout.applist_item_empty,new String[] { "info" }, new int[] { R.id.app_list_info });  
					                   				
					lvAppList.setAdapter(sa);
				}
		      }  
		 }); 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// Capture android device Back button
		boolean isBackPressed = keyCode == KeyEvent.KEYCODE_BACK;
		// Back is handled by UITool, and its boolean is returned as the key result; every other
		// key falls through to the default handling.
		return isBackPressed ? UITool.onBackButtonPressedAtTabIndex(AppList.this) : super.onKeyDown(keyCode, event);
	}
}
