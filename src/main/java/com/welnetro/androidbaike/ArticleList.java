/*
 * Lists articles page by page: either the latest articles of the baike, or those of a category
 * passed in from ArticleClassifyList. onCreate picks the request parameters and cache settings
 * from the intent extras. A worker thread then fetches the first page through FileTool's cache,
 * records the total with dealArtAllCount and passes the parsed articles to setArtListLV, which
 * runs on the main thread through the Handler. Tapping the footer fetches the next page, starting
 * after the rows already shown, and setArtListLV appends them to the shared artListData and drops
 * the footer once no more pages are expected. Tapping an article opens ArticleShow when the cache
 * and network check allows it.
 */
package com.welnetro.androidbaike;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.adapter.ArticleListAdapter;
import com.welnetro.androidbaike.model.Article;
import com.welnetro.androidbaike.support.AbstractArticleMenu;
import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.FileTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  生成文章列表
 *
 */
public class ArticleList extends AbstractArticleMenu {
	/**
	 * Rows are only appended, never cleared, so a list position is also an index into this list
	 * for the item click handler.
	 */
	List<Map<String, String>> artListData = null; //该列表的具体数据
	String artListPara = null;
    String artListParaCategory = null;
	String artCatName = null;
	ListView lvArtList = null; //文章列表控件
	
	String app_baike_id = null;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * Cache hours and location are passed to FileTool.getUpdatedFileCache: location 0 is used for
	 * the latest list and 1 for a category list.
	 */
	int cacheArtListHours = 0;
	int cacheArtListLocation = 0;
	int artAllCount = 0;
	
	//read artPagePerCount from R.xml
	static int artPagePerCount = 0;
	/**
	 * Set to null once it has been removed from the list, so the null checks below never remove it
	 * twice.
	 */
	View footerView; //底部控件
	
	ArticleListAdapter ala;
	
	private Handler handler = new Handler();
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
		progressDialog =ProgressDialog.show(this, "提示", "加载中，请稍候...", true);
	    progressDialog.setCancelable(true);
        
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.artlistsingle);
	    
	    app_baike_id = getString(R.string.app_baike_id);
	    
	    //read artPagePerCount from R.xml
	    String artCountStr = getString(R.string.art_list_per_count);
	    artPagePerCount = Integer.parseInt(artCountStr);

		//得到数据
		Bundle bundle = this.getIntent().getExtras();
		
		//get artCatName
		if(bundle != null){
			artCatName = bundle.getString("artCatName");
		}else{
			artCatName = null;
		}
		
		// A missing artCatName selects the latest-articles mode, whose cache hours default to 1
		// when cache_time_newartlist is not a number.
		if(artCatName == null){
			  artListPara = "baike_id="+app_baike_id+"&start="+0+"&limit="+artPagePerCount;
			  cacheArtListHours = 1;
			  try{
			      cacheArtListHours = Integer.parseInt(getString(R.string.cache_time_newartlist));
			  }catch(NumberFormatException e){;}
			  
			  cacheArtListLocation = 0;
		}else{
			// An extra such as "category_id=12" becomes
			// "category_id=12&baike_id=<app_baike_id>&start=0&limit=<page size>".
			artListParaCategory = bundle.getString("artListPara");
			artListPara =  artListParaCategory + "&baike_id="+app_baike_id+"&start="+0+"&limit="+artPagePerCount;
			
			cacheArtListHours = 24*7;
			try{
			   cacheArtListHours = Integer.parseInt(getString(R.string.cache_time_catartlist));
			}catch(NumberFormatException e){;}
			
			cacheArtListLocation = 1;
		}
		//读取标题
		TextView tvArtListTitle = (TextView)this.findViewById(R.id.art_list_title);
		if(artCatName == null){
			tvArtListTitle.setText(R.string.app_artlist_latest_content_title);
		}else{
			tvArtListTitle.setText(artCatName);
		}
		
		//部署lvArtList
		lvArtList = (ListView)this.findViewById(R.id.art_list_lv);
		
        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // The footer is added before any adapter is set, which older Android versions require for
	    // addFooterView to work.
	    footerView = inflator.inflate(R.layout.artlist_lv_footer, null, false);
	    lvArtList.addFooterView(footerView);
	    footerView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				progressDialog =ProgressDialog.show(ArticleList.this, "提示", "加载中，请稍候...", true);
				progressDialog.setCancelable(true);
				
				Thread td1 = new Thread(new Runnable(){
					@Override
					public void run(){
					    // getCount includes the footer, so subtracting one gives the article rows
					    // already shown. With 10 articles plus the footer the count is 11, so the
					    // next request uses start=10.
					    int startCount = lvArtList.getCount() - 1;
					    
					    // Rebuilds the same mode's parameters as onCreate, with only the start
					    // offset changed.
					    if(artCatName == null){
					    	artListPara = "baike_id="+app_baike_id+"&start="+startCount+"&limit="+artPagePerCount;
					    	cacheArtListHours = 1;
					    	try{
							      cacheArtListHours = Integer.parseInt(getString(R.string.cache_time_newartlist));
							}catch(NumberFormatException e){;}
					    	
					    	cacheArtListLocation = 0;
					    }else{
					    	artListPara =  artListParaCategory + "&baike_id="+app_baike_id+"&start="+startCount+"&limit="+artPagePerCount;
					    	
					    	cacheArtListHours = 24*7;
					    	try{
							   cacheArtListHours = Integer.parseInt(getString(R.string.cache_time_catartlist));
						    }catch(NumberFormatException e){;}
					    	
					    	cacheArtListLocation = 1;
					    }
					      
				        String urlArtList = CommonTool.getIntefaceURL(2,artListPara);
				        String jsonDataArtList = (String) FileTool.getUpdatedFileCache(urlArtList,cacheArtListHours,cacheArtListLocation,ArticleList.this,0);
				        
				        //处理文章总数
						dealArtAllCount(jsonDataArtList);
				        
					    List<Article> artList = CommonTool.getArtListData(jsonDataArtList);
					    setArtListLV(artList,startCount);
					    progressDialog.dismiss();
					}
				});
				td1.start();
			}
	    });
	    
	    // Loads the first page, so setArtListLV receives startCount 0.
	    Thread td = new Thread(new Runnable(){
        	@Override
        	public void run(){
        		String urlArtList = CommonTool.getIntefaceURL(2,artListPara);
        		String jsonDataArtList = (String) FileTool.getUpdatedFileCache(urlArtList,cacheArtListHours,cacheArtListLocation,ArticleList.this,0);
		        
        		//处理文章总数
        		dealArtAllCount(jsonDataArtList);
        		
			    List<Article> artList = CommonTool.getArtListData(jsonDataArtList);
			    setArtListLV(artList,0);
	        	progressDialog.dismiss();
        	}
        });
        td.start();
        
        lvArtList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				//for 没有行的时候引起异常
				if(artListData != null && artListData.size() > 0){
					String idstr = artListData.get(position).get("id");
					if(!TextUtils.equals(idstr, "-1")){
					    String artPara = "baike_id="+app_baike_id+"&article_id="+idstr;
					    String urlArtShow = CommonTool.getIntefaceURL(3,artPara);
					    int cacheArtHours = 1;
					    try{
						   cacheArtHours = Integer.parseInt(getString(R.string.cache_time_art));
					    }catch(NumberFormatException e){;}
					    
						Context cxt = adapterView.getContext();
						if(CommonTool.checkCacheAndNetWork(cxt,urlArtShow,cacheArtHours,1,0)){
							goToArtShow(idstr);
						}
					}
				}
			}
        });
        
	}
	
	/**
	 * 找到文章显示的页面
	 * @param artID
	 */
	public void goToArtShow(String artID){
		Intent itent = new Intent();
		itent.setClass(ArticleList.this, ArticleShow.class);
		
		Bundle bundle = new Bundle();
        bundle.putString("artID", artID);
		
		itent.putExtras(bundle);
		
		startActivityForResult(itent, 0);
	}
	
	/**
	 * @param jsonDataArtList
	 * 从json格式的文章数据中，得到该类的文章总数
	 */
	protected void dealArtAllCount(String jsonDataArtList){
		// Reset first, so a null, empty or malformed payload counts as 0. In setArtListLV that
		// zero removes the footer.
		artAllCount = 0;
		
		if(jsonDataArtList != null && !TextUtils.isEmpty(jsonDataArtList)){
		    try{
			    JSONObject jobject = new JSONObject(jsonDataArtList);
			    // The total is read from value.count in the response object.
			    JSONObject jarticleObj = jobject.getJSONObject("value");
			    artAllCount = jarticleObj.getInt("count");
		    }catch(JSONException e){
			    artAllCount = 0;
		    }
		}
	}
	
	protected void setArtListLV(final List<Article> artList,final int startCount){
	     handler.post(new Runnable(){
				@Override
				public void run(){
					// If an adapter already exists, a null page removes the footer while an empty
					// page leaves it in place. If there is no adapter yet, a single "暂无文章" row is
					// shown through a SimpleAdapter, and ala stays null.
					if(null == artList || artList.isEmpty()){
						if(null != ala){
							if(null == artList){
								if(null != footerView){
							        lvArtList.removeFooterView(footerView);
							        footerView = null;
								}
							}
						}else{
					        //add items
							artListData = new ArrayList<Map<String, String>>();
							
					        Map<String, String> mArt = null;
					     
					        mArt = new HashMap<String, String>();
					        mArt.put("id", "-1");
					        mArt.put("info", "暂无文章");
					      
						    artListData.add(mArt);
						    
						    SimpleAdapter sa = new SimpleAdapter(ArticleList.this, 
						    		artListData,
						    		R.layout.artlist_item_empty,
						    		new String[]{"info"}, 
						    		new int[]{R.id.art_list_info}
					    	        );
							lvArtList.setAdapter(sa); 
						}
					}else{
						// New rows are appended after those from earlier pages, which keeps the
						// start offset in step with what is displayed.
						if(null == artListData){
							artListData = new ArrayList<Map<String, String>>();
						}
						int i;
						for(i = 0;i<artList.size();i++){
						    String title_cut = artList.get(i).art_title;
						    String summary_cut = artList.get(i).art_summary;
							
						    //add items
						    Map<String, String> mArt = null;
						    mArt = new HashMap<String, String>();
						    mArt.put("id", String.valueOf(artList.get(i).art_id));
						    mArt.put("title",title_cut);
						    mArt.put("summary", summary_cut);
						    mArt.put("image_url", artList.get(i).art_image_url);
						    artListData.add(mArt);
						}
						
						// The first non-empty page creates the adapter; later pages only notify it
						// of the rows appended to the same list.
						if(null == ala){
							ala = new ArticleListAdapter(ArticleList.this,lvArtList,artListData);
							lvArtList.setAdapter(ala); 
						}else{
			        	    //notify to refresh    			        	    
						    ala.notifyDataSetChanged();
						}
						
						// With a page size of 10 and a second page of 4 articles, getCount is 10 +
						// 4 + 1 footer = 15. That is more than 10, and 4 is less than 10, so the
						// footer goes. A short first page gives a count of at most 10, so it is
						// left to the total-count check below.
						int lvChildCount = lvArtList.getCount();
						int artCurListCount = artList.size();
						if(artCurListCount < artPagePerCount && lvChildCount > artPagePerCount){
							if(null != footerView){
						        lvArtList.removeFooterView(footerView);
								footerView = null;
						    }
						}
					}
					
					//如果文章总数不再满足一个页面时，去掉下边的载入控件
					if(artAllCount < artPagePerCount && null != footerView){
						lvArtList.removeFooterView(footerView);
						footerView = null;
					}
				}
			});
	}
	
}
