/*
 * Shows the configured baike's categories as a two-level tree in an ExpandableListView. onCreate
 * opens a cancelable progress dialog and starts a worker thread. That thread runs initData, which
 * reads the category JSON through FileTool's cache and fills the shared group and child lists. It
 * then calls setCatExpandableListLV, which posts adapter setup to the main thread through the
 * Handler, and dismisses the dialog. Tapping a real subcategory opens ArticleList for it, but only
 * if CommonTool.checkCacheAndNetWork returns true for that category's article-list URL.
 */
package com.welnetro.androidbaike;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.adapter.ArticleClassifyListApater;
import com.welnetro.androidbaike.adapter.ArticleClassifyListApater.TreeNode;
import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.FileTool;
import com.welnetro.androidbaike.tool.UITool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  生成二级分类列表，以引用控件形式展现
 *
 */
public class ArticleClassifyList extends Activity {
	/**
	 * group holds the top-level nodes, and child.get(n) holds the subcategories of group.get(n),
	 * so both lists must stay index-aligned; the worker thread fills them and the adapter and
	 * click listener read them.
	 */
	List<TreeNode> group = null;
	List<List<TreeNode>> child = null;
	
	private ProgressDialog progressDialog = null;
	
	ExpandableListView expandList = null;
	
	private Handler handler = new Handler();
	
	final String TAG = "ArticleClassifyList";
	
	//当前百科的id
	String app_baike_id = null;
	String catListPara = null; //得到分类列表的参数串
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        try{
        	//设置成等待态
        	progressDialog =ProgressDialog.show(this, "提示", "加载中，请稍候...", true);
     	    progressDialog.setCancelable(true);
     	    
        	setContentView(R.layout.article_classify_list);
        
            app_baike_id = getString(R.string.app_baike_id);
            
            expandList = (ExpandableListView)this.findViewById(R.id.articleExpandableListView);
            
            // Loading runs off the main thread. setCatExpandableListLV and dismiss run even when
            // initData throws, so the list is built from whatever group and child hold by then.
            Thread td = new Thread(new Runnable(){
            	@Override
            	public void run(){
            		try{
            			initData();
            		}catch(Exception e){
            			Log.e(getClass().getName(),e.getMessage(),e);
            		}
            		setCatExpandableListLV(expandList);
            		progressDialog.dismiss();
            	}
            });
            td.start();
            
        	expandList.setOnGroupClickListener(new OnGroupClickListener(){
    			@Override
    			public boolean onGroupClick(ExpandableListView expandListView, View view, int groupPosition, long id) {
    				expandListView.setSelector(R.drawable.group_selected); //设置被选中元素背景色
    				// Returning false keeps the list's normal expand and collapse behaviour for
    				// the group.
    				return false;
    			}
    		});
        	expandList.setOnChildClickListener(new OnChildClickListener(){
    			@Override
    			public boolean onChildClick(ExpandableListView expandListView, View view, int parent, int children, long id) {
    				
    				// Placeholder rows created in initData have id -1, so the catID > 0 test makes
    				// a tap on "暂无子分类" do nothing.
    				int catID = child.get(parent).get(children).getId();
    				if(catID > 0){
    					//read artCount from R.xml
						String artCountStr = getString(R.string.art_list_per_count);
						int artCount = Integer.parseInt(artCountStr);

    					// For catID 12 and a page size of 10, this gives
    					// "category_id=12&baike_id=<app_baike_id>&start=0&limit=10". The URL built
    					// from it only feeds the cache and network check; ArticleList builds its
    					// own parameters.
    					String artListPara = "category_id="+catID+"&baike_id="+app_baike_id+"&start="+0+"&limit="+artCount;
    					//read cache time from R.xml
						int cacheArtListHours = 24*7; //default is 7days
						try{
							cacheArtListHours = Integer.parseInt(getString(R.string.cache_time_catartlist));
						}catch(NumberFormatException e){;}
						String urlArtList = CommonTool.getIntefaceURL(2,artListPara);
						
						Context cxt = expandListView.getContext();
						// Navigation happens only when this check returns true; otherwise the tap
						// has no visible effect here.
						if(CommonTool.checkCacheAndNetWork(cxt,urlArtList,cacheArtListHours,1,0)){
							String catName = child.get(parent).get(children).getCatname();
							goToArtList(catID,catName);
						}
    				}
    				
    				return false;
    			}
    		});
        	
        }catch(Exception e){
        	Log.e(getClass().getName(),e.getMessage(),e);
        }
	}
	
	private void goToArtList(int catID,String catName){
		Intent articleListIntent = new Intent();
		Bundle bundle = new Bundle();
		articleListIntent.setClass(this, ArticleList.class);
		//artListPara
		bundle.putString("artListPara", "category_id="+catID);
		//artCatName
		bundle.putString("artCatName", catName);
		
		articleListIntent.putExtras(bundle);
		
		startActivityForResult(articleListIntent, 0);
	}

	protected void setCatExpandableListLV(final ExpandableListView expandList){
		// The Handler was created on the main thread when the field was initialised, so the
		// adapter and view changes posted here run on the UI thread.
		handler.post(new Runnable(){
			@Override
			public void run(){
				ArticleClassifyListApater adapter = new ArticleClassifyListApater(ArticleClassifyList.this, ArticleClassifyList.this, group, child);
				expandList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
				expandList.setAdapter(adapter);
				//设置左边group前面的矩形选项
				expandList.setGroupIndicator(getResources().getDrawable(R.drawable.icon_group_indicator)); 
				// Setting null right after the drawable leaves the groups with no indicator at
				// all.
				expandList.setGroupIndicator(null);
				expandList.setSelector(R.drawable.group_selected); //设置被选中元素背景色
				
				expandList.setChildDivider(getResources().getDrawable(R.drawable.xian));
			}
		});
		
	}
	
	/**
	 * 得到分类数据
	 * 用一个HashMap+2个List来表示树形结构，HashMap存放id（父）id以及命令到它所对应的group中的索引，好做父子统一
	 *  group里面存放id（父）
	 *  child里面存放id（子）信息
	 */
	private void initData() {
		
		JSONArray articleClassArray = null;
		
		//没有进行初始化的时候则进行初始化
		if(group == null) { 
			// The lists are created only when they are null, so a second call would append to the
			// existing tree rather than replace it.
			group =  new ArrayList<TreeNode>();
		}
		if(child == null) {
			child = new ArrayList<List<TreeNode>>();
		}
		
       // 分别取出分类下的 groupid groupname  
   	   // childid,childname
		catListPara = "baike_id="+app_baike_id;
		String urlCatList = CommonTool.getIntefaceURL(1,catListPara);
		//read cache time from R.xml
		int cacheCatListHours = 24*7;
		try{
			cacheCatListHours = Integer.parseInt(getString(R.string.cache_time_catlist));
		}catch(NumberFormatException e){;}
		// The result can be null when neither cache nor network yields data; articleClassArray
		// then stays null and the "暂无分类" branch runs.
		String jsonDataCatList = (String) FileTool.getUpdatedFileCache(urlCatList,cacheCatListHours,0,ArticleClassifyList.this,0);
		JSONObject jobject = null;
		
		try{
		    if(jsonDataCatList != null){
		 	   jobject = new JSONObject(jsonDataCatList);
		    }
		    if(jobject != null){
			   articleClassArray = jobject.getJSONArray("value");
		    }
	    }catch(JSONException e){
		    Log.e(TAG,e.getMessage(),e.fillInStackTrace());
	    }

		if(articleClassArray != null && articleClassArray.length() >0){
			// groupIndex counts the groups added so far, so hmGroupIndex maps a category id string
			// to that category's position in group.
			int groupIndex = -1; 
			Map<String,String> hmGroupIndex = new HashMap<String,String>(); // 父的索引 和 在group中的索引 hashmap
			Map<String,String> hmClassArrayIndex = new HashMap<String,String>(); // 父的索引 和 在articleClassArray中的索引 hashmap
			
			for(int i = 0; i < articleClassArray.length(); i++){
				try{
					JSONObject articleClassParent = (JSONObject)articleClassArray.get(i);
				
					//分类parentid
					int catParentID = articleClassParent.getInt("parent_id");
					// categoryname
					String catName = articleClassParent.getString("category_name");
					//id
					int catID = articleClassParent.getInt("id");
					//baike id from server
					int catBaikeID = articleClassParent.getInt("baike_id");
					//status
					int catStatus = articleClassParent.getInt("status");
					
					// Only entries whose parent_id reads as "0" become groups. An entry missing
					// any of the fields read above throws JSONException before this point and is
					// skipped.
					if(articleClassParent.getString("parent_id").equals("0")){
						groupIndex++;
						
						TreeNode treeNodeGroup = new TreeNode();
						treeNodeGroup.setCatname(catName);
						treeNodeGroup.setBaikeId(catBaikeID);
						treeNodeGroup.setId(catID);
						treeNodeGroup.setParentId(catParentID);
						treeNodeGroup.setStatus(catStatus);
						
						group.add(treeNodeGroup);
						
						hmGroupIndex.put(String.valueOf(catID), String.valueOf(groupIndex)); // 增加 记录 
						hmClassArrayIndex.put(String.valueOf(catID), String.valueOf(i));  // 增加 记录 
					}
				}catch(JSONException e){
					 Log.e(TAG,e.getMessage(),e.fillInStackTrace());
				}
			}
			
			// 初始化child  先全部 置空
			List<TreeNode> itemChild ;
			// Adds one placeholder list per recorded group, in the same order, so child.get(k)
			// pairs with group.get(k) and every group expands to at least one row.
			for (int i = 0; i < hmGroupIndex.size(); i++) {
				itemChild = new ArrayList<TreeNode>();
				//设置空节点
				TreeNode treeNodeGroup = new TreeNode();
				treeNodeGroup.setCatname("暂无子分类");
				treeNodeGroup.setBaikeId(-1);
				treeNodeGroup.setId(-1);
				treeNodeGroup.setParentId(-1);
				treeNodeGroup.setStatus(1);
				itemChild.add(treeNodeGroup);
				
				child.add(itemChild);
			}
			
			
			// The second pass attaches each entry whose parent_id is the id of a top-level group.
			// Entries whose parent is itself a subcategory find no match and are dropped, so the
			// tree is never deeper than two levels.
			for(int i = 0; i < articleClassArray.length(); i++){
				try{
					JSONObject articleClassChild = (JSONObject)articleClassArray.get(i);
				
					//分类parentid
					int catParentID = articleClassChild.getInt("parent_id");
					// categoryname
					String catName = articleClassChild.getString("category_name");
					//id
					int catID = articleClassChild.getInt("id");
					//baike id from server
					int catBaikeID = articleClassChild.getInt("baike_id");
					//status
					int catStatus = articleClassChild.getInt("status");

					   String catParentIDStr = String.valueOf(catParentID);
					   String catParentInfo = hmGroupIndex.get(catParentIDStr); //在group中的索引
					   if(catParentInfo != null){
						   int groupIndex1 = Integer.parseInt(catParentInfo);
					   
						   itemChild = child.get(groupIndex1);
						   
						   TreeNode treeNodeChild = new TreeNode();
						   treeNodeChild.setCatname(catName);
						   treeNodeChild.setBaikeId(catBaikeID);
						   treeNodeChild.setId(catID);
						   treeNodeChild.setParentId(catParentID);  // 该类的父亲类id
						   treeNodeChild.setStatus(catStatus);
						   
						   // The first real child replaces the placeholder and later ones are
						   // appended. For example, children B and C of one group produce [B, C],
						   // while a group with no children keeps "暂无子分类".
						   if(itemChild.get(0).getId() == -1){
						     itemChild.set(0, treeNodeChild);
						   }else{
							 itemChild.add(treeNodeChild);
						   }
					   }
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		}else{
			//设置空节点
			TreeNode treeNodeGroup = new TreeNode();
			treeNodeGroup.setCatname("暂无分类");
			treeNodeGroup.setBaikeId(-1);
			treeNodeGroup.setId(-1);
			treeNodeGroup.setParentId(-1);
			treeNodeGroup.setStatus(1);
			group.add(treeNodeGroup);
		}
	}
	
	//返回键交给UITool处理
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is handed to UITool, and its return value is reported as whether the key was
		// consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){   
			return UITool.onBackButtonPressedAtTabIndex(ArticleClassifyList.this);
		}else{
			return( super.onKeyDown(keyCode, event));
		}
	}
    
}
