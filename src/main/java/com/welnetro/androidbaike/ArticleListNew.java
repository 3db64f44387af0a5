/*
 * Shows a paged list of articles for the configured id and opens one when it is tapped. Each page
 * is fetched on a worker thread through a cached interface URL. The rows are then built on the UI
 * thread through the handler. The footer view loads the next page: its start offset is the number
 * of rows already shown. The rows list, adapter, footer and progress dialog are shared fields that
 * these threads and listeners read and replace.
 */
package com.welnetro.androidbaike;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.adapter.ArticleListAdapter;
import com.welnetro.androidbaike.model.Article;
import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.FileTool;
import com.welnetro.androidbaike.tool.UITool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListNew extends Activity {

	/**
	 * Static, so every instance of this activity shares it. It is read from a string resource in
	 * onCreate and used both as the page limit and as the threshold for dropping the footer.
	 */
	static int artPagePerCount = 0; // 文章列表每次加载数
	
	ArticleListAdapter ala;
	View footerView;    //ListView 底部视图（如果增加 Footer 时有效）

	final Handler handler = new Handler();
	
	/**
	 * Row maps hold the keys id, title, summary and image_url, or only id "-1" and info for the
	 * empty placeholder. The click handler reads rows by ListView position, which matches here
	 * because the only extra view is the footer at the end.
	 */
	List<Map<String, String>> artListData = null;
	
	String artListPara = null;

	ListView lvArtList = null;
	
	String app_baike_id = null;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * Defaults to 1 hour when the resource is not an integer. Both values are passed straight to
	 * FileTool.getUpdatedFileCache.
	 */
	int cacheArtListHours = 0;
	int cacheArtListLocation = 0;
	
	/**
	 * Set from value.count of the most recent response. It is 0 when that response is empty or not
	 * valid JSON.
	 */
	int artAllCount = 0; // 文章总数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 在新建 Activity 时， 显示加载框
		progressDialog = ProgressDialog.show(this, "提示", "加载中，请稍候...", true);
		progressDialog.setCancelable(true);
		
		setContentView(R.layout.artlist);
		
		// 百科ID
		app_baike_id = this.getString(R.string.app_baike_id);
		
		// 文章列表每页的记录条数
		String artCountStr = this.getString(R.string.art_list_per_count);
		artPagePerCount = Integer.parseInt(artCountStr);
		// The first load always starts at 0. For example, with a per-page count of 10 the string
		// ends in "&start=0&limit=10".
		artListPara = "baike_id=" + app_baike_id + "&start=0&limit=" + artPagePerCount;

		// 文章列表缓存时间及存储位置
		cacheArtListHours = 1;
		try {
			cacheArtListHours = Integer.parseInt(this.getString(R.string.cache_time_newartlist));
		} catch(NumberFormatException nfe) {}
		cacheArtListLocation = 0;
		
		// 获取文章列表控件
		lvArtList = (ListView) findViewById(R.id.art_list_lv);
		
		// 用于ListView底部增加“加载更多”视图
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		footerView = inflater.inflate(R.layout.artlist_lv_footer, null, false); 
		// The footer is added before any adapter is set, which older Android versions require for
		// footer views.
		lvArtList.addFooterView(footerView); 
		footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 在加载更多文章时， 显示加载框
				progressDialog = ProgressDialog.show(ArticleListNew.this, "提示", "加载中，请稍候...", true);
				progressDialog.setCancelable(true);

				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// 当前已显示的文章条数（不含底部视图）
						int startCount = lvArtList.getCount() - 1;
						// 获取文章列表内容
						artListPara = "baike_id=" + app_baike_id + "&start=" + startCount + "&limit=" + artPagePerCount;
						String urlArtList = CommonTool.getIntefaceURL(2, artListPara);
						String jsonDataArtList = (String) FileTool.getUpdatedFileCache(urlArtList, cacheArtListHours, cacheArtListLocation, ArticleListNew.this, 0);
						
						// 获取文章条数
						dealArtAllCount(jsonDataArtList);

						List<Article> artList = CommonTool.getArtListData(jsonDataArtList);
						
						// 文章列表显示
						setArtListLV(artList, startCount);
						progressDialog.dismiss();
					}
				}).start();
				
			}
		});
		
		// 读取文章列表
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 获取文章列表内容
				String urlArtList = CommonTool.getIntefaceURL(2, artListPara);
				String jsonDataArtList = (String) FileTool.getUpdatedFileCache(urlArtList, cacheArtListHours, cacheArtListLocation, ArticleListNew.this, 0);
				
				// 获取文章条数
				dealArtAllCount(jsonDataArtList);
				
				List<Article> artList = CommonTool.getArtListData(jsonDataArtList);
				
				// 文章列表显示
				setArtListLV(artList, 0);
				progressDialog.dismiss();
			}
		}).start();
		
		// ListView 对象添加单击事件
		lvArtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        if (null != artListData && artListData.size() > 0) {
		            String artId = artListData.get(position).get("id");
		            
		        	// "-1" marks the placeholder row, so tapping "no articles" does nothing.
		        	if(!TextUtils.equals(artId, "-1")) {
		        		// 检查是否存在缓存或网络 
				    	String artPara = "baike_id=" + app_baike_id + "&article_id=" + artId;
						String urlArtShow = CommonTool.getIntefaceURL(3, artPara);
						// 文章详细内容缓存时间（0 表示无需保存缓存）
						int cacheArtHours = 1;
						try {
							cacheArtHours = Integer.parseInt(ArticleListNew.this.getString(R.string.cache_time_art));
						} catch(NumberFormatException nfe) {}
				    
						// The article screen is opened only when this check returns true;
						// otherwise the tap is ignored here.
						if(CommonTool.checkCacheAndNetWork(parent.getContext(), urlArtShow, cacheArtHours, 1, 0)) {
							// 文章内容显示
							goToArtShow(artId);
						}
		        	}
		        }
		    }
		}); 
		
	}
	
	// 获取文章总数
	protected void dealArtAllCount(String jsonDataArtList) {
		if(null == jsonDataArtList || TextUtils.isEmpty(jsonDataArtList)) {
			artAllCount = 0;
		} else {
			try {
				JSONObject jObjArtList = new JSONObject(jsonDataArtList);
				// Expects an object shaped like {"value":{"count":n}}. A missing key or a
				// non-integer value throws JSONException, and the count falls back to 0.
				JSONObject jObjArtListValue = jObjArtList.getJSONObject("value");
				artAllCount = jObjArtListValue.getInt("count");
			} catch (JSONException e) {
				artAllCount = 0;
			}
		}
	}
	
	public void goToArtShow(String artID) {
		Intent itent = new Intent();
        itent.setClass(this, ArticleShow.class);
        //Bundle意为“捆，扎”，即用于捆捆把把，你可以把它理解为传递包裹的背包
        Bundle bundle = new Bundle();
        bundle.putString("artID", artID);
        //攒背包，把包裹装入背包
        itent.putExtras(bundle);
        this.startActivityForResult(itent, 0);
	}
		
	protected void setArtListLV(final List<Article> artList, final int startCount) {
		
        // Called from worker threads, so all ListView and adapter changes are posted to the UI
        // thread.
        handler.post(new Runnable() {
            public void run() {
            //生成Map集合，将标题和副标题存入，注意键的名字一定要记住，在后面设置适配器的时候会用到
            //每一个Map映射对应着List中的一个项
            if(null != artList && !artList.isEmpty()) {
            	// Created once, so every later page appends to the same list the adapter already
            	// holds.
            	if(null == artListData) {
        			artListData = new ArrayList<Map<String, String>>();
        		}
            	
    			for (int i = 0; i < artList.size(); i++) {
        			String title_cut = artList.get(i).art_title;
    				String summary_cut = artList.get(i).art_summary;
    				 Map<String, String> mArt = new HashMap<String, String>();
    				 mArt.put("id", String.valueOf(artList.get(i).art_id));
    				 mArt.put("title", title_cut);
    				 mArt.put("summary", summary_cut);
    				 mArt.put("image_url", artList.get(i).art_image_url);
    				 artListData.add(mArt);
    			}
    			
            	// The first non-empty page creates the adapter. Later pages only mutate the shared
            	// list and notify the adapter.
            	if(null == ala) {
                	// 生成适配器的Item和动态数组对应的元素
            		ala = new ArticleListAdapter(ArticleListNew.this, lvArtList, artListData);
					// 获取 ListView 对象，通过调用 setAdapter 方法为 ListView 设置适配器
                	lvArtList.setAdapter(ala);
                	
                } else {
                	ala.notifyDataSetChanged();
                }
            	
            	// 如果本次取到的文章条数小于每次显示的文章条数，并且现有文章列表条数大于每页查出的条数
            	// 说明已无更多文章，移除底部的增加更多文章按钮
            	int lvChildCount = lvArtList.getCount();
            	int artCurListCount = artList.size();
            	// For example, with a per-page count of 10, a second page of 4 gives 14 rows plus
            	// the footer, so getCount is 15. Since 4 < 10 and 15 > 10, the footer is removed
            	// and set to null so it is not removed twice.
            	if(artCurListCount < artPagePerCount && lvChildCount > artPagePerCount && null != footerView) {
        			lvArtList.removeFooterView(footerView);
        			footerView = null;
        		}
            	
            } else if(null != ala) {
            	// 加载失败时移除底部的增加更多文章按钮
            	if((null == artList) && (null != footerView)) {
        			// A null list means the load failed. An empty but non-null list leaves the
        			// footer in place.
        			lvArtList.removeFooterView(footerView);
        		}
            } else {
            	// With no adapter yet and no articles, a single placeholder row is shown through a
            	// SimpleAdapter that maps info to the text view.
            	artListData = new ArrayList<Map<String, String>>();
            	Map<String, String> mArt = new HashMap<String, String>();
 				mArt.put("id", "-1");
 				mArt.put("info", "暂无文章");
 				artListData.add(mArt);
            	
            	SimpleAdapter sa = new SimpleAdapter(ArticleListNew.this, artListData, R.layout.artlist_item_empty,   
                        new String[]{"info"},  
                        new int[]{R.id.art_list_info});
             	// 通过调用 setAdapter 方法为 ListView 设置适配器
            	lvArtList.setAdapter(sa);
            }
            
            // If the server's total is below one page, no further page exists. For example, a
            // count of 7 with 10 per page removes the footer after the first load.
            if(artAllCount < artPagePerCount && null != footerView) {
    			lvArtList.removeFooterView(footerView);
    			footerView = null;
    		}
		}
	});	
}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is handed to UITool, whose return value decides whether the event
			// counts as consumed.
			return UITool.onBackButtonPressedAtTabIndex(ArticleListNew.this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
